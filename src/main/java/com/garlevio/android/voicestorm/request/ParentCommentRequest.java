package com.garlevio.android.voicestorm.request;

import android.content.Context;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Fetches one comment of a post, the one a reply is written to. A cached copy is replaced; the
 * post's thread observers hear of the comment either way, and get a failed response under requestCode.
 */
public class ParentCommentRequest extends ApiTask<DsApiDiscussionIndividualComment> {

    private final int requestCode;
    private final String postId;
    private final long commentId;

    public ParentCommentRequest(Context context, int requestCode, String postId, Long commentId) {
        super(context);
        this.requestCode = requestCode;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    protected DsApiResponse<DsApiDiscussionIndividualComment> performRequest() {
        return DsApiUtilities.logResponseErrors("ParentCommentRequest", "getDiscussionComment",
                DsApiEndpoints.getDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null));
    }

    @Override
    protected void onSuccess() {
        if (getResponse().result.comment != null) {
            if (ContentCache.findComment(postId, commentId) != null) {
                ContentCache.updateComment(postId, getResponse().result.comment);
            } else {
                // Not cached: the thread's observers are told about the fetched comment as an
                // arrival, without changing the cached thread or the post's comment count.
                ContentCache.getCommentObservable(postId).notifyCommentAdded(0, getResponse().result.comment);
            }
        }
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyDiscussionCommentResponse(requestCode, postId, 0L, getResponse());
    }
}
