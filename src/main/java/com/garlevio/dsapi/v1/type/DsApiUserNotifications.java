package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/notifications: one page of notifications and the cursors around it.
 */
public class DsApiUserNotifications {
    public List<DsApiUserNotification> notifications;
    public DsApiCursors cursors;
}
