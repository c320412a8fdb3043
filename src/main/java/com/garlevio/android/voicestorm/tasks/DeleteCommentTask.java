/*
 * Runs two requests in the background step: it deletes the comment and, only if that succeeded,
 * fetches the comment's thread again. onSuccess writes that fresh thread into ContentCache under
 * the post and parent ids, reusing the cursors already cached there. onFailure passes the delete
 * response to ContentCache's notifier. The refetched thread is kept in a field so the background
 * step can hand it to the callback.
 */
package com.garlevio.android.voicestorm.tasks;

import android.app.Activity;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Deletes one of the user's comments, then loads the comment's thread again so the cached thread
 * no longer holds it. A failed response goes to the thread's observers under requestCode.
 */
public class DeleteCommentTask extends ApiTask<DsApiSuccess> {

    private final int requestCode;
    private final DsApiDiscussionComment comment;
    /**
     * Left null when the delete failed or returned no response, and then nothing is written to the
     * cache.
     */
    private DsApiResponse<DsApiDiscussionComments> thread;

    public DeleteCommentTask(Activity activity, int requestCode, DsApiDiscussionComment comment) {
        super(activity);
        this.requestCode = requestCode;
        this.comment = comment;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> performRequest() {
        DsApiResponse<DsApiSuccess> response = DsApiUtilities.logResponseErrors("DeleteCommentTask", "deleteDiscussionComment",
                DsApiEndpoints.deleteDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, null));
        // A null response, or one without success, skips the refetch.
        if (response != null && response.success) {
            // A parentCommentId of 0 is sent as a null parent. For example, 0 requests the post's
            // top-level comments, and 42 requests the replies under comment 42.
            Long parent = comment.parentCommentId != 0 ? comment.parentCommentId : null;
            thread = DsApiUtilities.logResponseErrors("DeleteCommentTask", "getDiscussionComments",
                    DsApiEndpoints.getDiscussionComments(comment.postId, parent, null, null, null));
        }
        return response;
    }

    @Override
    protected void onSuccess() {
        if (DsApiUtilities.hasResult(thread)) {
            // The cache key uses the raw parentCommentId, 0 included, even though the request sent
            // null. The cursors already cached for this thread are passed back along with the new
            // comments.
            ContentCache.setDiscussionComments(comment.postId, comment.parentCommentId, thread.result,
                    ContentCache.getDiscussionCursors(comment.postId, comment.parentCommentId));
        }
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, comment.postId, comment.parentCommentId, getResponse());
    }
}
