/*
 * Queued API job whose request, success and failure hooks ApiTask calls; the draft carries the
 * post, the comment id and the new text. On success the cache update is keyed by post only, while
 * a failure is routed with the draft's parent id so the right thread's observers hear of it.
 */
package com.garlevio.android.voicestorm.request;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Saves the edited text of a comment. The cached comment is replaced; a failed response goes to the
 * thread's observers under requestCode.
 */
public class EditCommentRequest extends ApiTask<DsApiDiscussionComment> {

    private final int requestCode;
    private final DsApiDiscussionComment draft;

    public EditCommentRequest(Context context, int requestCode, DsApiDiscussionComment draft, String tag) {
        // Priority 1, tagged with the caller's tag so the queue can find or cancel this job by it.
        super(context, new Params(1).addTags(tag));
        this.requestCode = requestCode;
        this.draft = draft;
    }

    @Override
    protected DsApiResponse<DsApiDiscussionComment> performRequest() {
        // The response passes through logResponseErrors, so a failed call is logged before
        // onFailure runs.
        return DsApiUtilities.logResponseErrors("EditCommentRequest", "updateDiscussionComment",
                DsApiEndpoints.updateDiscussionComment(draft.postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, draft.commentId, draft.commentText,
                        draft.commentTextWithEntities, null));
    }

    @Override
    protected void onSuccess() {
        ContentCache.updateComment(draft.postId, getResponse().result);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, draft.postId, draft.parentCommentId, getResponse());
    }
}
