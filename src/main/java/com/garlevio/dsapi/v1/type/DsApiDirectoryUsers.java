package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of POST directory/search.
 */
public class DsApiDirectoryUsers {
    public List<DsApiUser> users;
    public int total;
}
