package com.garlevio.android.voicestorm.jobs;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Tells the server that the user viewed a post, shown in full in the app or opened in the
 * browser; the request runs on the app's job queue and its outcome is only logged.
 */
public final class MediaViewEventSender {

    private MediaViewEventSender() {
    }

    public static void logView(final String postId, final DsApiEnums.UserActivityReasonEnum reason, @Nullable final String activityDetail) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiUtilities.logResponseErrors("MediaViewEventSender", "trackPostView",
                        DsApiEndpoints.trackPostView(postId, null, null, DsApiEnums.UserActivitySourceEnum.Android, reason, activityDetail));
            }
        });
    }
}
