/*
 * Lists the user's notification ids grouped by priority, each entry holding one priority's ids.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET user/notifications/summary.
 */
public class DsApiUserNotificationsSummary {
    public List<DsApiUserNotificationsPrioritySummary> notifications;
}
