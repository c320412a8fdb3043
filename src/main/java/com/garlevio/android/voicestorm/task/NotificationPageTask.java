package com.garlevio.android.voicestorm.task;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

/**
 * Loads a page of the user's notifications into the cache. The notification listeners get the
 * page (or the failed response) under requestCode.
 */
public class NotificationPageTask extends ApiTask<DsApiUserNotifications> {

    private final int requestCode;
    private final Long before;
    private final Long after;
    private final int limit;

    /**
     * @param before the cursor of the page before which to load, or null for the newest page
     * @param after  the cursor of the page after which to load, or null
     * @param tag    lets the queue cancel the task when its screen stops
     */
    public NotificationPageTask(Context context, int requestCode, Long before, Long after, int limit, String tag) {
        super(context, new Params(1).addTags(tag));
        this.requestCode = requestCode;
        this.before = before;
        this.after = after;
        this.limit = limit;
    }

    @Override
    protected DsApiResponse<DsApiUserNotifications> performRequest() {
        return DsApiUtilities.logResponseErrors("NotificationPageTask", "getNotifications",
                DsApiEndpoints.getNotifications(null, null, before, after, limit));
    }

    @Override
    protected void onSuccess() {
        if (getResponse().result != null && getResponse().result.notifications != null) {
            ContentCache.cacheNotifications(getResponse(), requestCode);
        }
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyNotificationResponse(getResponse(), requestCode, null);
    }
}
