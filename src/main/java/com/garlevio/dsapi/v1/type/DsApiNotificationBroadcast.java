/*
 * A broadcast notification with its headline, its sender, its images by size name, and the post,
 * newsletter or survey it points to.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * The broadcast of a notification.
 */
public class DsApiNotificationBroadcast {
    public long applicationNotificationId;
    public long broadcastId;
    public String headline;
    public DsApiUserOverview senderInfo;
    public Map<String, DsApiImageInfo> images;
    public DsApiPost post;
    public DsApiNotificationNewsletter newsletter;
    public DsApiNotificationSurvey survey;
}
