/*
 * A headless fragment, set to be retained, that issues the public feed's API calls as background
 * jobs on the app's API client. Each job makes one endpoint call and logs any response errors. The
 * posts and pages loaders hand the response to the caller's Callback through runWhenAttached, on
 * success and on failure alike, so the receiver must check for a result itself. The custom-links
 * loader has no callback and only writes a successful result into ContentCache.
 */
package com.garlevio.android.voicestorm.publicfeed;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPages;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

public class PublicFeedTask extends RunnableQueueFragment {

    public static final String FRAGMENT_TAG = PublicFeedTask.class.getSimpleName() + ".FRAGMENT_TAG";

    /**
     * Looks the fragment up by tag and adds a new retained one if none is found. The add is
     * committed with commitAllowingStateLoss, so it may run even after the activity has saved its
     * state.
     */
    public static PublicFeedTask getInstance(FragmentManager fm) {
        PublicFeedTask fragment = (PublicFeedTask) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // No retained fragment, so it hasn't been started yet. Start it and tag it.
            fragment = new PublicFeedTask();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Failures are only logged in performRequest. Only success touches ContentCache, so earlier
     * cached links stay in place when a fetch fails.
     */
    public void pollPendingTask() {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCustomLinks>() {
            @Override
            public DsApiResponse<DsApiCustomLinks> performRequest() {
                DsApiResponse<DsApiCustomLinks> apiResponse = DsApiEndpoints.getCustomLinks();
                DsApiUtilities.logResponseErrors("PublicFeedFragment", "getCustomLinks", apiResponse);
                return apiResponse;
            }

            @Override
            protected void onFailure() {

            }

            @Override
            protected void onSuccess() {
                ContentCache.setCustomLinks(getResponse().result);
            }
        });
    }

    /**
     * The nullable Boolean and Integer parameters pass through to the endpoint unchanged, so null
     * means "not specified" for sorting and for either date bound.
     */
    public void loadPublicPosts(final int streamID, final Boolean sortOldestFirst, final Integer startDate, final Integer endDate, final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostStream>() {
            @Override
            public DsApiResponse<DsApiPostStream> performRequest() {
                DsApiResponse<DsApiPostStream> apiResponse = DsApiEndpoints.getPublicPosts(streamID, sortOldestFirst, startDate, endDate);
                DsApiUtilities.logResponseErrors("PublicFeedTaskFragment", "getPostsPublic", apiResponse);
                return apiResponse;
            }

            @Override
            protected void onFailure() {
                // Failure and success deliver the same thing, the response, as the callback's
                // single argument. Delivery is deferred through runWhenAttached and uses this
                // fragment's current activity.
                PublicFeedTask.this.runWhenAttached(() -> callback.perform(PublicFeedTask.this.getActivity(), new Object[]{getResponse()}));
            }

            @Override
            protected void onSuccess() {
                PublicFeedTask.this.runWhenAttached(() -> callback.perform(PublicFeedTask.this.getActivity(), new Object[]{getResponse()}));
            }
        });
    }

    public void loadPages(final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCustomPages>() {
            @Override
            public DsApiResponse<DsApiCustomPages> performRequest() {
                DsApiResponse<DsApiCustomPages> apiResponse = DsApiEndpoints.getCustomPages();
                DsApiUtilities.logResponseErrors("PublicFeedFragment", "getPages", apiResponse);

                return apiResponse;
            }

            @Override
            protected void onFailure() {
                PublicFeedTask.this.runWhenAttached(() -> callback.perform(PublicFeedTask.this.getActivity(), new Object[]{getResponse()}));
            }

            @Override
            protected void onSuccess() {
                PublicFeedTask.this.runWhenAttached(() -> callback.perform(PublicFeedTask.this.getActivity(), new Object[]{getResponse()}));
            }
        });
    }
}
