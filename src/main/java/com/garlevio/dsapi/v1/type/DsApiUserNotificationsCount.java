package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * Answer of GET user/notifications/count: the count of each state, by state name.
 */
public class DsApiUserNotificationsCount {
    public Map<String, Integer> totals;
}
