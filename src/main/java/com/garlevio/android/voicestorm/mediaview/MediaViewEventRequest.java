/*
 * Sends one media view event for a post through the job queue, tagged as coming from Android with
 * the caller's reason and event data; only a failed response is acted on, by logging its errors.
 */
package com.garlevio.android.voicestorm.mediaview;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Records a media view event of a post (such as a live stream starting or stopping) for the
 * current user. A failure is only logged.
 */
public class MediaViewEventRequest extends ApiTask<DsApiSuccess> {
    private static final String TAG = "MediaViewEventRequest";

    private final String postId;
    private final DsApiEnums.MediaViewEventTypeEnum eventType;
    private final DsApiEnums.UserActivityReasonEnum activityReason;
    private final String eventData;

    public MediaViewEventRequest(Context context, String postId, DsApiEnums.MediaViewEventTypeEnum eventType,
                                 DsApiEnums.UserActivityReasonEnum activityReason, String eventData) {
        super(context);
        this.postId = postId;
        this.eventType = eventType;
        this.activityReason = activityReason;
        this.eventData = eventData;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> performRequest() {
        // The current user's id is looked up when the job runs, not when the task is constructed,
        // so it is whoever is signed in at that moment.
        return DsApiEndpoints.trackMediaView(postId, eventType, DsApiCurrentUser.getInstance().getUserId(),
                DsApiEnums.UserActivitySourceEnum.Android, activityReason, eventData);
    }

    @Override
    protected void onFailure() {
        // getResponse supplies the failed response, whose errors go to the log under this class's
        // tag.
        DsApiUtilities.logResponseErrors(TAG, "trackMediaView", getResponse());
    }
}
