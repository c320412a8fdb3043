package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A broadcast as GET broadcast/{id} and GET broadcasts return it.
 */
public class DsApiBroadcastInfo {
    public long id;
    public String headline;
    public String customMessage;
    public Date sentDate;
    public Date readConfirmationDate;
    public boolean readConfirmationRequested;
    public String priority;
    public DsApiUserOverview senderInfo;
    public ArrayList<DsApiDocumentInfo> documents;
    public Map<String, DsApiImageInfo> images;
    public List<DsApiPost> posts;
    public ArrayList<Long> surveyIds;
    public List<String> newsletterIds;

    /**
     * The constant named by {@link #priority}; null when it names none.
     */
    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return DsApiEnums.parse(DsApiEnums.UserNotificationPriorityEnum.class, priority);
    }
}
