/*
 * Sends a like or an unlike for one comment, chosen by the like flag, and logs errors under the
 * matching endpoint name. The cache changes only after the server accepts the change. onSuccess
 * toggles the comment in ContentCache by post, parent and comment id, and onFailure passes the
 * failed response to that thread's observers. parentCommentId is used only as a cache key and is
 * never sent to the server.
 */
package com.garlevio.android.voicestorm.tasks;

import android.app.Activity;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Likes or unlikes a comment. On success the cached comment changes with it; a failed response
 * goes to the thread's observers under requestCode.
 */
public class LikeCommentTask extends ApiTask<DsApiSuccess> {

    private final int requestCode;
    private final String postId;
    /**
     * Not sent with the request; it only locates the comment's thread in ContentCache.
     */
    private final long parentCommentId;
    private final long commentId;
    private final boolean like;

    public LikeCommentTask(Activity activity, int requestCode, String postId, long parentCommentId, long commentId, boolean like) {
        super(activity);
        this.requestCode = requestCode;
        this.postId = postId;
        this.parentCommentId = parentCommentId;
        this.commentId = commentId;
        this.like = like;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> performRequest() {
        // Both endpoints take the same arguments and differ only in the call. For example,
        // like=false calls unlikeDiscussionComment with the same post and comment ids.
        DsApiResponse<DsApiSuccess> response = like
                ? DsApiEndpoints.likeDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null)
                : DsApiEndpoints.unlikeDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null);
        // The logged name follows the same flag as the call above, so errors name the request that
        // was actually made.
        return DsApiUtilities.logResponseErrors("LikeCommentTask", like ? "likeDiscussionComment" : "unlikeDiscussionComment", response);
    }

    @Override
    protected void onSuccess() {
        ContentCache.likeComment(postId, parentCommentId, commentId, like);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, postId, parentCommentId, getResponse());
    }
}
