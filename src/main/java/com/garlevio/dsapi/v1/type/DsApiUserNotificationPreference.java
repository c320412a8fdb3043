package com.garlevio.dsapi.v1.type;

/**
 * One notification setting of the user.
 */
public class DsApiUserNotificationPreference {
    public String id;
    public String category;
    public String displayName;
    public String description;
    public boolean enabled;
}
