package com.garlevio.android.voicestorm.shares;

import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's share comments, grouped by post. Groups keep the order in which their posts first
 * arrived, and comments keep their order within a group.
 */
class CommentStore {
    private final Map<String, DsApiPostComments> commentsByPost = new LinkedHashMap<>();
    private boolean stale = true;

    /**
     * An emptied store is stale until the next load marks it fresh.
     */
    void clear() {
        commentsByPost.clear();
        stale = true;
    }

    boolean isStale() {
        return stale;
    }

    void setStale(boolean stale) {
        this.stale = stale;
    }

    void putComment(DsApiPostComment comment) {
        DsApiPostComments group = commentsByPost.get(comment.postId);
        if (group == null) {
            group = new DsApiPostComments();
            group.comments = new ArrayList<>();
            commentsByPost.put(comment.postId, group);
        }
        group.comments.add(comment);
    }

    /**
     * A new list, one entry per post.
     */
    List<DsApiPostComments> getComments() {
        return new ArrayList<>(commentsByPost.values());
    }
}
