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
 * Posts a new comment (or a reply, when the draft has a parent comment) to a post's discussion.
 * The new comment is added to the cached thread; a failed response goes to the thread's observers under
 * requestCode.
 */
public class AddCommentRequest extends ApiTask<DsApiDiscussionComment> {

    private final int requestCode;
    private final DsApiDiscussionComment draft;

    /**
     * @param tag lets the queue cancel the request when the screen that made it goes away
     */
    public AddCommentRequest(Context context, int requestCode, DsApiDiscussionComment draft, String tag) {
        super(context, new Params(1).addTags(tag));
        this.requestCode = requestCode;
        this.draft = draft;
    }

    @Override
    protected DsApiResponse<DsApiDiscussionComment> performRequest() {
        Long parentCommentId = draft.parentCommentId != 0 ? draft.parentCommentId : null;
        return DsApiUtilities.logResponseErrors("AddCommentRequest", "createDiscussionComment",
                DsApiEndpoints.createDiscussionComment(draft.postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, draft.commentText,
                        draft.commentTextWithEntities, parentCommentId, null));
    }

    @Override
    protected void onSuccess() {
        ContentCache.addComment(draft.postId, draft.parentCommentId, getResponse().result, false);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, draft.postId, draft.parentCommentId, getResponse());
    }
}
