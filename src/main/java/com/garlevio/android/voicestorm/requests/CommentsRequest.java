package com.garlevio.android.voicestorm.requests;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

/**
 * Loads a page of a discussion thread: the post's comments (parentCommentId 0) or the replies to
 * one comment. Without a before cursor the page replaces the cached thread; with one it is the
 * next older page and is appended. A failed response goes to the thread's observers under requestCode.
 */
public class CommentsRequest extends ApiTask<DsApiDiscussionComments> {

    private final int requestCode;
    private final String postId;
    private final long parentCommentId;
    private final Long before;
    private final Long after;
    private final Integer limit;

    public CommentsRequest(Context context, int requestCode, String postId, long parentCommentId,
                           Long before, Long after, Integer limit) {
        super(context);
        this.requestCode = requestCode;
        this.postId = postId;
        this.parentCommentId = parentCommentId;
        this.before = before;
        this.after = after;
        this.limit = limit;
    }

    @Override
    protected DsApiResponse<DsApiDiscussionComments> performRequest() {
        Long parent = parentCommentId != 0 ? parentCommentId : null;
        return DsApiUtilities.logResponseErrors("CommentsRequest", "getDiscussionComments",
                DsApiEndpoints.getDiscussionComments(postId, parent, before, after, limit));
    }

    @Override
    protected void onSuccess() {
        DsApiDiscussionComments page = getResponse().result;
        DsApiCursors cursors = page.cursors != null ? page.cursors : new DsApiCursors();
        if (before == null) {
            ContentCache.setDiscussionComments(postId, parentCommentId, page, cursors);
        } else {
            ContentCache.appendComments(postId, parentCommentId, page.comments, cursors);
        }
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, postId, parentCommentId, getResponse());
    }
}
