package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET manage/user/{id}/permissions.
 */
public class DsApiUserPermissionsInfo {
    public List<Long> editBroadcast;
}
