package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/{id}/notifications/preferences and POST user/{id}/notifications/preferences.
 */
public class DsApiUserNotificationPreferences {
    public List<DsApiUserNotificationPreference> preferences;
}
