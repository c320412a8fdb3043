package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET post/{id}/discussion/{id}/like/list and GET post/{id}/like/list: one page of users
 * and the cursors around it.
 */
public class DsApiContinuableUserOverview {
    public List<DsApiUserOverview> users;
    public DsApiCursors cursors;
}
