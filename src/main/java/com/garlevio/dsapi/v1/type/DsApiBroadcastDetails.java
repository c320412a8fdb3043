/*
 * Holds a sent broadcast with nested sender, recipient, statistics, division, document, image and
 * post data; callers read the public fields directly, and priority only through getPriority.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Answer of GET manage/broadcast/{id}: a sent broadcast with its recipients and statistics.
 */
public class DsApiBroadcastDetails {
    public long id;
    public String headline;
    public String customMessage;
    public Date sentDate;
    public boolean readConfirmationRequested;
    public DsApiUserOverview senderInfo;
    public DsApiBroadcastRecipients recipients;
    public DsApiBroadcastStats stats;
    public ArrayList<DsApiDivision> divisions;
    public ArrayList<DsApiDocumentInfo> documents;
    public Map<String, DsApiImageInfo> images;
    public List<DsApiPost> posts;
    /**
     * Kept as the enum and returned as is, unlike DsApiBroadcastInfo, which stores priority as a
     * string and parses it on each read.
     */
    private DsApiEnums.UserNotificationPriorityEnum priority;

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return priority;
    }
}
