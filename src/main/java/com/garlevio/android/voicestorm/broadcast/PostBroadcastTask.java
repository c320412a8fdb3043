package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;

/**
 * Sends a composed broadcast: uploads the attached image first, when there is one, and then
 * creates the broadcast. The callback gets the ComposeResponses of both requests (with the params)
 * whether they succeeded or not.
 */
class PostBroadcastTask extends ApiTask<DsApiBroadcastInfo> {
    private final BroadcastComposeTaskFragment taskFragment;
    private final BroadcastComposeHelper.PostBroadcastParams params;
    private final Callback callback;
    private DsApiResponse<DsApiUploadBroadcastImage> imageResponse;

    PostBroadcastTask(BroadcastComposeTaskFragment taskFragment, BroadcastComposeHelper.PostBroadcastParams params, Callback callback) {
        super(taskFragment.getContext());
        this.taskFragment = taskFragment;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected DsApiResponse<DsApiBroadcastInfo> performRequest() {
        String imageIdentifier = null;
        if (params.attachmentUri != null) {
            imageResponse = taskFragment.uploadImage(params.attachmentUri);
            // Without the uploaded image the broadcast is not sent; the failed upload is reported.
            if (!DsApiUtilities.hasResult(imageResponse)) {
                return null;
            }
            imageIdentifier = imageResponse.result.imageIdentifier;
        }

        // An organization search type names whose reports the broadcast goes to; the manager is
        // the one picked, or else the current user (see BroadcastSelectOrganizationFragment).
        DsApiOrganizationalHierarchy hierarchy = null;
        DsApiEnums.OrganizationalSearchTypeEnum searchType = DsApiEnums.parse(DsApiEnums.OrganizationalSearchTypeEnum.class, params.searchText);
        if (searchType != null) {
            hierarchy = new DsApiOrganizationalHierarchy();
            hierarchy.searchType = searchType;
            hierarchy.userId = params.scheduledTime > 0 ? params.scheduledTime : DsApiCurrentUser.getInstance().getUserId();
        }

        // Channel flags: 0 in-app, 1 email, 2 mobile, 3 Facebook, 4 SMS; null for a hidden channel.
        // A sender of -1 stands for the organization, which the server uses when none is sent.
        return DsApiEndpoints.createBroadcast(
                params.message,
                params.message,
                params.title,
                params.message,
                params.notifyFlags[3] != null && params.notifyFlags[3] ? params.message : null,
                params.notifyFlags[4] != null && params.notifyFlags[4] ? params.message : null,
                params.hasUsers() ? params.userIds : null,
                params.hasGroups() ? params.groupIds : null,
                params.hasDivisions() ? params.divisionIds : null,
                params.notifyFlags[2],
                params.notifyFlags[1],
                params.notifyFlags[3],
                params.notifyFlags[4],
                params.scheduledDate,
                params.waitUntilReady,
                params.getPriority(),
                params.sendNow,
                params.hasTags() ? params.tagIds : null,
                params.senderId != null && params.senderId > 0 ? params.senderId : null,
                hierarchy,
                null,
                imageIdentifier,
                params.postId,
                null);
    }

    @Override
    protected void onComplete(boolean success) {
        BroadcastComposeTaskFragment.ComposeResponses responses = new BroadcastComposeTaskFragment.ComposeResponses(imageResponse, getResponse());
        responses.params = params;
        taskFragment.runWhenAttached(() -> callback.perform(taskFragment.getActivity(), responses));
    }
}
