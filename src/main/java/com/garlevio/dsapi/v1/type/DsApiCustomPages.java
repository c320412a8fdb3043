package com.garlevio.dsapi.v1.type;

import java.util.HashMap;

/**
 * Answer of GET pages: the custom page of each role, by role.
 */
public class DsApiCustomPages {
    public HashMap<String, String> roles;
}
