package com.garlevio.android.voicestorm.tracking;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Records in the background that the user viewed a post and its discussion (POST
 * post/{id}/discussion), with the reason that brought them there.
 */
public class UserActivityTracker {

    /**
     * detail may be null.
     */
    public static void trackPostActivity(String postId, DsApiEnums.UserActivityReasonEnum reason, String detail) {
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new BaseJob() {
            @Override
            public void onRun() {
                DsApiResponse<DsApiSuccess> response = DsApiEndpoints.recordDiscussionView(postId, userId,
                        DsApiEnums.UserActivitySourceEnum.Android, reason, detail);
                DsApiUtilities.logResponseErrors("UserActivityTracker", "recordDiscussionView", response);
            }
        });
    }
}
