/*
 * Runs the broadcast screens' network calls off the main thread. Each public method queues an
 * ApiTask or a PostBroadcastTask on the app's API client, and the finished response goes to the
 * caller's Callback along with the host activity. Results pass through runWhenAttached instead of
 * calling the callback directly. getOrCreate adds the fragment with no view and retained, so it
 * outlives activity recreation while jobs run. Most loaders forward the response on success and on
 * failure alike, leaving each callback to inspect it, while searchUsers drops failures.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.search.SearchHelper;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import java.util.List;

public class BroadcastComposeTaskFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG = BroadcastComposeTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Pairs the image-upload response with the broadcast-info response; the constructor sets only
     * those two, so params must be assigned separately.
     */
    public static class ComposeResponses {
        BroadcastComposeHelper.PostBroadcastParams params;
        DsApiResponse<DsApiUploadBroadcastImage> imageResponse;
        DsApiResponse<DsApiBroadcastInfo> infoResponse;
        ComposeResponses(DsApiResponse<DsApiUploadBroadcastImage> imageResponse, DsApiResponse<DsApiBroadcastInfo> infoResponse) {
            this.imageResponse = imageResponse;
            this.infoResponse = infoResponse;
        }
    }

    /**
     * Queues the post job from runWhenAttached, giving it this fragment along with the params and
     * the callback.
     */
    public void postBroadcast(BroadcastComposeHelper.PostBroadcastParams params, final Callback callback) {
        runWhenAttached(() -> VoiceStormApp.getInstance().getApiClient().addJobInBackground(
                new PostBroadcastTask(BroadcastComposeTaskFragment.this, params, callback)));
    }

    /**
     * Uploads a broadcast attachment image read from a content or file Uri.
     */
    @WorkerThread
    final DsApiResponse<DsApiUploadBroadcastImage> uploadImage(Uri imageUri) {
        // A content Uri is read through FileUtils.readBytes and a file Uri by its path. Any other
        // scheme leaves imageBytes null, so nothing is uploaded, a warning is logged and null is
        // returned, which callers must handle.
        String uriScheme = imageUri.getScheme();
        byte[] imageBytes = null;
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uriScheme)) {
            imageBytes = FileUtils.readBytes(getContext(), imageUri);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uriScheme)) {
            imageBytes = FileUtils.readFileBytes(getContext(), imageUri.getPath());
        }
        DsApiResponse<DsApiUploadBroadcastImage> uploadResponse = null;
        if (imageBytes != null) {
            // The MIME type falls back to "image/jpeg" when the resolver reports none.
            String mimeType = getContext().getContentResolver().getType(imageUri);
            uploadResponse = DsApiEndpoints.uploadBroadcastImage(imageBytes, mimeType != null ? mimeType : "image/jpeg");
            DsApiUtilities.logResponseErrors(FRAGMENT_TAG, "putPostImage", uploadResponse);
        } else {
            Log.w(FRAGMENT_TAG, "postPost: unable to process Uri scheme: " + uriScheme);
        }
        return uploadResponse;
    }

    /**
     * Two requests run one after the other in the same background job. The permissions response
     * becomes the task's own response, and the divisions response is carried in a field. Success
     * and failure both pass both responses to the callback, so the callback must check each one.
     */
    public void loadPermissionsInfo(final Callback callback) {
        final ApiTask<DsApiUserPermissionsInfo> apiTask = new ApiTask<DsApiUserPermissionsInfo>(getActivity()) {

            DsApiResponse<DsApiDivisions> divisions;

            @Override
            public DsApiResponse<DsApiUserPermissionsInfo> performRequest() {
                DsApiResponse<DsApiUserPermissionsInfo> response = DsApiEndpoints.getUserPermissions(DsApiCurrentUser.getInstance().getUserId());
                divisions = DsApiEndpoints.getDivisions();
                return response;
            }

            @Override
            protected void onSuccess() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisions));}

            @Override
            protected void onFailure() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisions));}
        };
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(apiTask);
    }

    /**
     * Reuses the fragment registered under FRAGMENT_TAG, or else adds a new retained one with no
     * view. commit is asynchronous, so the new instance is returned before its transaction has
     * run.
     */
    public static BroadcastComposeTaskFragment getOrCreate(FragmentManager fragmentManager) {
        BroadcastComposeTaskFragment fragment = (BroadcastComposeTaskFragment) fragmentManager.findFragmentByTag(BroadcastComposeTaskFragment.FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new BroadcastComposeTaskFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, BroadcastComposeTaskFragment.FRAGMENT_TAG).commit();
        }
        return fragment;
    }

    /**
     * Searches only tags and groups, through SearchHelper, from within runWhenAttached.
     */
    public void searchTagsAndGroups(List<Long> selectedTagIds, String searchText, final Callback cb) {
        runWhenAttached(() -> SearchHelper.search(getHostActivity(), searchText, selectedTagIds,
                cb, DsApiEnums.SearchRequestResponseType.Tag, DsApiEnums.SearchRequestResponseType.Group));
    }

    /**
     * Failures are ignored, so the callback only sees successful results. It also receives the
     * original searchText, so it can tell which query the results belong to.
     */
    public void searchUsers(final String searchText, final Callback cb) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiTypeAhead>(getContext()) {
            @Override
            public DsApiResponse<DsApiTypeAhead> performRequest() {
                return DsApiEndpoints.searchManageTypeahead(null, searchText, DsApiEnums.SearchRequestType.User, 10, true, true, true, true, true, 0x21, true);
            }

            @Override
            protected void onFailure() {}

            @Override
            protected void onSuccess() {runWhenAttached(() -> cb.perform(BroadcastComposeTaskFragment.this.getActivity(), searchText, getResponse().result.results));}
        });
    }

    /**
     * Page and page size are boxed so a caller can pass null; both go to getBroadcasts unchanged.
     */
    public void loadManagerBroadcasts(final Callback callback, final Integer page, final Integer pageSize) {
        final ApiTask<DsApiBroadcastInfoList> apiTask = new ApiTask<DsApiBroadcastInfoList>() {

            @Override
            public DsApiResponse<DsApiBroadcastInfoList> performRequest() {
                DsApiResponse<DsApiBroadcastInfoList> response = DsApiEndpoints.getBroadcasts(page, pageSize);
                DsApiUtilities.logResponseErrors("BroadcastComposeTaskFragment", "getManagerBroadcasts", response);
                return response;
            }

            @Override
            protected void onSuccess() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}

            @Override
            protected void onFailure() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}
        };
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(apiTask);
    }

    public void loadBroadcastDetails(final long broadcastId, final Callback callback) {
        final ApiTask<DsApiBroadcastDetails> apiTask = new ApiTask<DsApiBroadcastDetails>() {

            @Override
            public DsApiResponse<DsApiBroadcastDetails> performRequest() {
                DsApiResponse<DsApiBroadcastDetails> response = DsApiEndpoints.getBroadcastDetails(broadcastId);
                DsApiUtilities.logResponseErrors("BroadcastComposeTaskFragment", "getManagerBroadcast", response);
                return response;
            }

            @Override
            protected void onSuccess() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}

            @Override
            protected void onFailure() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}
        };
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(apiTask);
    }

    /**
     * Offset and limit page through the recipient list, and the four Boolean flags pick which
     * recipient kinds to include. All are passed to getBroadcastRecipients as given, nulls
     * included.
     */
    public void loadBroadcastRecipients(final long broadcastId, final int offset, final int limit, final Boolean includeUsers, final Boolean includeDivisions,
                                        final Boolean includeGroups, final Boolean includeTags, final Callback callback) {
        final ApiTask<DsApiBroadcastRecipientList> apiTask = new ApiTask<DsApiBroadcastRecipientList>() {

            @Override
            public DsApiResponse<DsApiBroadcastRecipientList> performRequest() {
                DsApiResponse<DsApiBroadcastRecipientList> response = DsApiEndpoints.getBroadcastRecipients(broadcastId, offset, limit, includeUsers, includeDivisions, includeGroups, includeTags);
                DsApiUtilities.logResponseErrors("BroadcastComposeTaskFragment", "getManagerBroadcastRecipients", response);
                return response;
            }

            @Override
            protected void onSuccess() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}

            @Override
            protected void onFailure() {runWhenAttached(() -> callback.perform(BroadcastComposeTaskFragment.this.getActivity(), getResponse()));}
        };
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(apiTask);
    }
}
