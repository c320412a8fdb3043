/*
 * Holds one grouped notification: the ids it covers, its grouped dates, its read-confirmation
 * state and a separate field for each kind of payload, with type and priority read through
 * getters.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;
import java.util.List;

/**
 * A notification of the user; several alike are grouped into one.
 */
public class DsApiUserNotification {
    public List<Long> notificationIds;
    public Date groupedCreatedDate;
    public Date groupedReadDate;
    public Date readConfirmationDate;
    public boolean readConfirmationRequested;
    public DsApiNotificationBroadcast broadcast;
    public DsApiNotificationLikeOnComment likeOnComment;
    /**
     * mention and replyToComment share the type DsApiNotificationComment, so only the field, not
     * the payload's type, tells the two kinds apart.
     */
    public DsApiNotificationComment mention;
    public DsApiNotificationComment replyToComment;
    public DsApiPost postApproved;
    private DsApiEnums.NotificationEventType notificationType;
    private DsApiEnums.UserNotificationPriorityEnum priority;

    public DsApiEnums.NotificationEventType getNotificationType() {
        return notificationType;
    }

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return priority;
    }
}
