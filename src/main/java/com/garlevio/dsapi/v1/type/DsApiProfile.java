package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/profile.
 */
public class DsApiProfile {
    public List<DsApiIUserDetails> details;
}
