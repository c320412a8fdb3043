/*
 * Supplies only performRequest, which records a discussion view for the current user with Android
 * as the source and Organic as the reason. Errors are logged under this class's name.
 */
package com.garlevio.android.voicestorm.activity;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Tells the server that the user has viewed the discussion of a post; the outcome is only logged.
 */
class SuccessRequest extends ApiTask<DsApiSuccess> {

    private final String discussionGuid;

    /**
     * Only the fragment's context is passed on to the base. This class stores nothing of the
     * fragment itself.
     */
    SuccessRequest(MediaPickerFragment fragment, String discussionGuid) {
        super(fragment.getContext());
        this.discussionGuid = discussionGuid;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> performRequest() {
        // The user id is read from DsApiCurrentUser when the request is performed, not when the
        // task is created.
        return DsApiUtilities.logResponseErrors("SuccessRequest", "recordDiscussionView",
                DsApiEndpoints.recordDiscussionView(discussionGuid, DsApiCurrentUser.getInstance().getUserId(),
                        DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null));
    }
}
