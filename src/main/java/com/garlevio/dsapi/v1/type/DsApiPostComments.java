package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/comments: one page of the user's shares.
 */
public class DsApiPostComments {
    public List<DsApiPostComment> comments;
}
