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
    private int pagedAt;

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
        pagedAt = 0;
        sharedComments = repository.getUserComments();
    }

    /**
     * Loads the next page when the last one added comments; a page that added none ends the
     * paging until the list is loaded again.
     */
    public void loadMore() {
        int shown = 0;
        for (DsApiPostComments group : sharedComments.getValue()) {
            shown += group.comments.size();
        }
        if (shown > pagedAt) {
            pagedAt = shown;
            repository.loadUserComments(true);
        }
    }

    /**
     * Loads the first page again, after a failure.
     */
    public void reload() {
        pagedAt = 0;
        repository.loadUserComments(false);
    }

    /**
     * Marks the comments out of date and loads the first page, after the user shared again.
     */
    public void refresh() {
        pagedAt = 0;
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
