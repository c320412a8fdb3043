package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.List;

/**
 * The shares-history screen's view of ScheduledShareRepository: the user's share comments,
 * grouped by post.
 */
public class SharesViewModel extends ViewModel {
    private final ScheduledShareRepository repository = ScheduledShareRepository.getInstance();
    private LiveData<List<DsApiPostComments>> sharedComments;

    /**
     * True when this model already loaded the comments of this user.
     */
    public boolean isLoaded(long userId) {
        return !repository.setUserId(userId) && sharedComments != null;
    }

    /**
     * Loads the first page.
     */
    public void load() {
        sharedComments = repository.getUserComments();
    }

    /**
     * Loads the first page again, after a failure.
     */
    public void reload() {
        repository.loadUserComments(false);
    }

    /**
     * Marks the comments out of date and loads the first page, after the user shared again.
     */
    public void refresh() {
        repository.invalidateComments();
        repository.loadUserComments(false);
    }

    public LiveData<List<DsApiPostComments>> getSharedComments() {
        if (sharedComments == null) {
            load();
        }
        return sharedComments;
    }

    public LiveData<DsApiError> getErrors() {
        return repository.getErrors();
    }

    /**
     * The row text of each group: the title of the group's post, empty when it is not cached.
     */
    public List<String> extractTexts(List<DsApiPostComments> groups) {
        List<String> texts = new ArrayList<>(groups.size());
        for (DsApiPostComments group : groups) {
            DsApiPost post = group.comments.isEmpty() ? null : ContentCache.getPost(group.comments.get(0).postId);
            texts.add(post != null && post.title != null ? post.title : "");
        }
        return texts;
    }
}
