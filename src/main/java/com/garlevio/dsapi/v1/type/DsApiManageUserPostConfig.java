/*
 * Holds a user's post defaults, two lists of category permissions, the target permissions and the
 * auto-notification status from the GET answer.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET manage/user/{id}/post/config.
 */
public class DsApiManageUserPostConfig {
    public DsApiUserDefaults defaults;
    public List<DsApiCategorySelectOverview> openCategoryPermissions;
    public List<DsApiCategorySelectOverview> managedCategoryPermissions;
    public List<DsApiTargetDefPermissions> targetPermissions;
    /**
     * Only Enabled exists, so any other status reads as null.
     */
    private DsApiEnums.PostAutoNotificationStatusEnum postAutoNotification;

    public DsApiEnums.PostAutoNotificationStatusEnum getPostAutoNotification() {
        return postAutoNotification;
    }
}
