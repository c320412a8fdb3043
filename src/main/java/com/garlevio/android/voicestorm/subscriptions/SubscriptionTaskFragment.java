/*
 * Runs the subscription and category API calls from a headless fragment that getOrCreate shares by
 * tag and that is retained across configuration changes. Each request method queues an ApiTask on
 * the app's API client. performRequest calls the endpoint and logs any errors, and both onSuccess
 * and onFailure pass the task's response to the caller's Callback through runWhenAttached.
 * getActivity() is read inside the queued runnable, not when the request starts. Two helpers
 * search a category list by id.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

import java.util.List;

public class SubscriptionTaskFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG = SubscriptionTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looks the fragment up by tag. If it is absent, the method creates one with
     * setRetainInstance(true) and adds it without a view; commitAllowingStateLoss lets the add go
     * ahead even after the activity has saved its state.
     */
    public static SubscriptionTaskFragment getOrCreate(FragmentManager fm) {
        SubscriptionTaskFragment fragment = (SubscriptionTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SubscriptionTaskFragment();
            fragment.setRetainInstance(true);
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void getUserSubscriptions(Callback callback, long userId) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategories>() {
            @Override
            public DsApiResponse<DsApiCategories> performRequest() {
                DsApiResponse<DsApiCategories> response = DsApiEndpoints.getUserSubscriptions(userId);
                DsApiUtilities.logResponseErrors("SubscriptionTaskFragment", "getUserSubscriptions", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Success and failure pass the same one-element array, so the receiving method
                // must check the response itself, as the callers here do with hasResult.
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }

            @Override
            protected void onFailure() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }
        });
    }

    /**
     * Linear scan of the given list only, not of each entry's childCategories. It returns null
     * when no id matches and throws if categories is null.
     */
    public DsApiCategory findCategoryById(List<DsApiCategory> categories, long id) {
        for (DsApiCategory category : categories) {
            if (id == category.id) {
                return category;
            }
        }
        return null;
    }

    public void getCategories(Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategories>() {
            @Override
            public DsApiResponse<DsApiCategories> performRequest() {
                DsApiResponse<DsApiCategories> response = DsApiEndpoints.getCategories();
                DsApiUtilities.logResponseErrors("ManageFeedSubscriptionFragment", "getCategories", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }

            @Override
            protected void onFailure() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }
        });
    }

    /**
     * categoryIds is the caller's list reference, read when the background job runs.
     * CategorySubscriptionFragment passes its static selectedCategoryIds.
     */
    public void putCategories(Callback callback, long userId, List<Long> categoryIds) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategories>() {
            @Override
            public DsApiResponse<DsApiCategories> performRequest() {
                DsApiResponse<DsApiCategories> response = DsApiEndpoints.updateUserSubscriptions(userId, categoryIds);
                DsApiUtilities.logResponseErrors("SubscriptionTaskFragment", "putCategories", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }

            @Override
            protected void onFailure() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }
        });
    }

    public void getPostsCategories(Callback callback, long onBehalfUserId, int categoryId, Boolean includeComments, Integer limit,
                                   Integer offset) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostStream>() {
            @Override
            public DsApiResponse<DsApiPostStream> performRequest() {
                // includeComments, limit and offset are boxed values that may be null; they are
                // passed to the endpoint unchanged.
                DsApiResponse<DsApiPostStream> response = DsApiEndpoints.getCategoryPosts(onBehalfUserId, categoryId, includeComments, limit,
                        offset);
                DsApiUtilities.logResponseErrors("SubscriptionTaskFragment", "getPostsCategories", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }

            @Override
            protected void onFailure() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response}));
            }
        });
    }

    /**
     * Returns the first index whose id matches, or -1 if none does. Example: ids [7, 12, 30] with
     * searchedId 12 give 1, and 99 gives -1.
     */
    public int indexOfCategory(List<DsApiCategory> list, long searchedId) {
        for (int i = 0; i < list.size(); i++) {
            long id = list.get(i).id;
            if (searchedId == id) {
                return i;
            }
        }
        return -1;
    }

    public void getLandingPageDefaultCategory(Callback callback, long userId) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategory>() {
            @Override
            public DsApiResponse<DsApiCategory> performRequest() {
                DsApiResponse<DsApiCategory> response = DsApiEndpoints.getCategory(userId);
                DsApiUtilities.logResponseErrors("SubscriptionTaskFragment", "getLandingPageDefaultCategory", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Unlike the other calls, the callback array carries the userId, boxed as a Long,
                // as a second element after the response.
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response, Long.valueOf(userId)}));
            }

            @Override
            protected void onFailure() {
                SubscriptionTaskFragment.this.runWhenAttached(() -> callback.perform(SubscriptionTaskFragment.this.getActivity(), new Object[]{response, Long.valueOf(userId)}));
            }
        });
    }
}
