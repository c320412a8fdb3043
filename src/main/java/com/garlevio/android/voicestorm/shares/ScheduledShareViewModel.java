package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The scheduled-shares screen's view of ScheduledShareRepository. A share stands for its whole
 * group: rescheduling or deleting it acts on every share of the same post and time.
 */
public class ScheduledShareViewModel extends ViewModel {
    private final ScheduledShareRepository repository = ScheduledShareRepository.getInstance();
    private LiveData<List<DsApiScheduledShares>> scheduledShares;
    private String currentPostId;

    /**
     * False when the user is the same as before, so the data already held is theirs.
     */
    public boolean setUserId(long userId) {
        return repository.setUserId(userId);
    }

    public void loadShares() {
        repository.loadScheduledShares();
    }

    public void reloadShares() {
        repository.invalidateShares();
        repository.loadScheduledShares();
    }

    public LiveData<List<DsApiScheduledShares>> getScheduledShares() {
        scheduledShares = repository.getScheduledShares();
        return scheduledShares;
    }

    public LiveData<DsApiError> getErrors() {
        return repository.getErrors();
    }

    public DsApiScheduledShare getShare(long shareId) {
        return repository.getShare(shareId);
    }

    /**
     * The post whose menu was used last.
     */
    public void setCurrentPostId(String postId) {
        currentPostId = postId;
    }

    public String getLastPostId() {
        return repository.getLastPostId();
    }

    /**
     * The ids of the group that holds the share; just the share's id when no group shown holds it.
     */
    public long[] getShareIds(long shareId) {
        List<DsApiScheduledShares> groups = scheduledShares != null ? scheduledShares.getValue() : null;
        if (groups != null) {
            for (DsApiScheduledShares group : groups) {
                for (DsApiScheduledShare share : group.shares) {
                    if (share.id == shareId) {
                        return getShareIds(group);
                    }
                }
            }
        }
        return new long[]{shareId};
    }

    public long[] getShareIds(DsApiScheduledShares group) {
        long[] ids = new long[group.shares.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = group.shares.get(i).id;
        }
        return ids;
    }

    /**
     * Null for the date deletes the shares.
     */
    public void scheduleShares(long[] shareIds, Date date) {
        repository.scheduleShares(shareIds, date);
    }

    public void deleteShare(long shareId) {
        repository.scheduleShares(getShareIds(shareId), null);
    }

    /**
     * The points the post gives for a share; 0 when the post is not cached.
     */
    public int getPoints(String postId) {
        DsApiPost post = postId != null ? ContentCache.getPost(postId) : null;
        return post != null ? post.sharePoints : 0;
    }

    /**
     * The row text of each group: the title of the group's post, empty when it is not cached.
     */
    public List<String> getCommentTexts(List<DsApiScheduledShares> groups) {
        List<String> texts = new ArrayList<>(groups.size());
        for (DsApiScheduledShares group : groups) {
            DsApiPost post = group.shares.isEmpty() ? null : ContentCache.getPost(group.shares.get(0).postId);
            texts.add(post != null && post.title != null ? post.title : "");
        }
        return texts;
    }
}
