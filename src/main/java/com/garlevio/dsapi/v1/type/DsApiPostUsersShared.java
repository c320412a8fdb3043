package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET post/{id}/shares/users: one page of users who shared a post; next is the skip of
 * the next page.
 */
public class DsApiPostUsersShared {
    public List<DsApiUserOverview> users;
    public int next;
    public int total;
}
