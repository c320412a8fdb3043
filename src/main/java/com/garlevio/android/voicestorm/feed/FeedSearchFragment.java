/*
 * Runs post searches on the app's background API client from a headless fragment retained across
 * configuration changes, and hands each response back to the caller's FragmentCallback.
 * getOrCreate returns the fragment already registered under FRAGMENT_TAG_NAME or adds a new
 * retained one. searchPosts then queues a request whose outcome, success or failure, is delivered
 * through runWhenAttached.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSearch;

/**
 * Headless, retained Fragment that runs post search requests.
 */
public class FeedSearchFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG_NAME = FeedSearchFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looks the fragment up by tag first, so repeated calls reuse one instance instead of adding
     * another.
     */
    public static FeedSearchFragment getOrCreate(FragmentManager fragmentManager) {
        FeedSearchFragment result = (FeedSearchFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_NAME);
        if (result == null) {
            result = new FeedSearchFragment();
            result.setRetainInstance(true);
            fragmentManager.beginTransaction()
                    .add(result, FRAGMENT_TAG_NAME)
                    .commit();
        }
        return result;
    }

    public void searchPosts(final String query, final FragmentCallback callback, final int offset, final int limit) {
        VoiceStormApp app = VoiceStormApp.getInstance();
        app.getApiClient().addJobInBackground(new ApiTask<DsApiSearch>() {
            @Override
            public DsApiResponse<DsApiSearch> performRequest() {
                // Searches posts sorted by relevance, paged by offset and limit, and logs any
                // errors in the response before returning it.
                DsApiResponse<DsApiSearch> response = DsApiEndpoints.search(query, DsApiEnums.SearchRequestType.Post, DsApiEnums.ArticleSearchSortModeEnum.Relevance, offset, limit, 465);
                DsApiUtilities.logResponseErrors("FeedTaskFragment", "postSearch", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Delivery goes through runWhenAttached, and getActivity is read only when the
                // callback actually runs.
                FeedSearchFragment.this.runWhenAttached(() -> callback.perform(FeedSearchFragment.this.getActivity(), query, getResponse()));
            }

            @Override
            protected void onFailure() {
                // A failed request reports in the same shape as a completed one, so the caller
                // is notified either way.
                FeedSearchFragment.this.runWhenAttached(() -> callback.perform(FeedSearchFragment.this.getActivity(), query, getResponse()));
            }
        });
    }
}
