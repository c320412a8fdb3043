package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The ids of the user's notifications of one priority.
 */
public class DsApiUserNotificationsPrioritySummary {
    public List<Long> ids;
    private DsApiEnums.UserNotificationPriorityEnum priority;

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return priority;
    }
}
