package com.garlevio.android.voicestorm.jobs;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Likes or unlikes a post. On success the cached post changes with it and its listeners hear of
 * it; a failed response goes to the post's listeners under requestCode.
 */
public class LikePostTask extends ApiTask<DsApiSuccess> {

    private final int requestCode;
    private final String postId;
    private final boolean like;

    /**
     * @param tag lets the queue cancel the task when its screen goes away
     */
    public LikePostTask(Context context, int requestCode, String postId, boolean like, String tag) {
        super(context, new Params(1).addTags(tag));
        this.requestCode = requestCode;
        this.postId = postId;
        this.like = like;
    }

    @Override
    protected DsApiResponse<DsApiSuccess> performRequest() {
        DsApiResponse<DsApiSuccess> response = like
                ? DsApiEndpoints.likePost(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, null)
                : DsApiEndpoints.unlikePost(postId, DsApiEnums.UserActivitySourceEnum.Android,
                        DsApiEnums.UserActivityReasonEnum.Organic, null, null);
        return DsApiUtilities.logResponseErrors("LikePostTask", like ? "likePost" : "unlikePost", response);
    }

    @Override
    protected void onSuccess() {
        ContentCache.setPostLiked(postId, like);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyPostResponse(requestCode, postId, getResponse());
    }
}
