package com.garlevio.android.voicestorm.approved;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a user that were approved, loaded a page at a time. Each loaded page is added to
 * the posts; a refresh starts over from the first page.
 */
public class ApprovedPostViewModel extends ViewModel {

    private static final int PAGE_SIZE = 20;
    /** Post data to include: statistics, images and share info. */
    private static final int INCLUDE = 465;

    private final MutableLiveData<List<DsApiPost>> posts = new MutableLiveData<>();
    private final MutableLiveData<DsApiError> errors = new MutableLiveData<>();
    private final List<DsApiPost> loaded = new ArrayList<>();
    private boolean loading;
    private boolean lastPageLoaded;
    private int generation;

    /**
     * Starts with no posts loaded.
     */
    public void initialize() {
        generation++;
        loaded.clear();
        loading = false;
        lastPageLoaded = false;
    }

    /**
     * The approved posts loaded so far; every load gives the whole list again.
     */
    public LiveData<List<DsApiPost>> getApprovedPosts(long userId) {
        if (posts.getValue() == null && !loading) {
            loadApprovedPosts(userId);
        }
        return posts;
    }

    public LiveData<DsApiError> getErrors() {
        return errors;
    }

    /**
     * Loads the next page, unless one is loading or the last page was reached.
     */
    public void loadApprovedPosts(final long userId) {
        if (loading || lastPageLoaded) {
            return;
        }
        loading = true;
        final int skip = loaded.size();
        final int requestGeneration = generation;
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostsWithSocialComments>() {
            @Override
            protected DsApiResponse<DsApiPostsWithSocialComments> performRequest() {
                return DsApiUtilities.logResponseErrors("ApprovedPostViewModel", "getUserApprovedPosts",
                        DsApiEndpoints.getUserApprovedPosts(userId, INCLUDE, skip, PAGE_SIZE));
            }

            @Override
            protected void onComplete(boolean success) {
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                if (success && getResult() != null) {
                    List<DsApiPost> page = getResult().posts != null ? getResult().posts : new ArrayList<>();
                    ContentCache.cachePosts(page);
                    loaded.addAll(page);
                    lastPageLoaded = page.size() < PAGE_SIZE;
                    posts.setValue(new ArrayList<>(loaded));
                } else {
                    errors.setValue(getResponse() != null ? getResponse().error : null);
                }
            }
        });
    }

    /**
     * Loads the posts again from the first page.
     */
    public void refreshApprovedPosts(long userId) {
        initialize();
        loadApprovedPosts(userId);
    }
}
