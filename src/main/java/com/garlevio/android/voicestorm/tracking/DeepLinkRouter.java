package com.garlevio.android.voicestorm.tracking;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Tracks the viewing of full posts: a view starts when the post is shown and is recorded, with the
 * reason and detail it started with, when the post is no longer shown.
 */
public final class DeepLinkRouter {
    private static final DeepLinkRouter instance = new DeepLinkRouter();

    private String postId;
    private DsApiEnums.UserActivityReasonEnum reason;
    private String detail;

    private DeepLinkRouter() {
    }

    public static DeepLinkRouter getInstance() {
        return instance;
    }

    /**
     * A null reason counts as Organic; a null post is ignored.
     */
    public synchronized void trackPostView(DsApiPost post, DsApiEnums.UserActivityReasonEnum reason, String detail) {
        if (post == null) {
            return;
        }
        this.postId = post.postId;
        this.reason = reason != null ? reason : DsApiEnums.UserActivityReasonEnum.Organic;
        this.detail = detail;
    }

    /**
     * Records the view started for this post; nothing happens for any other post.
     */
    public synchronized void untrackPostView(DsApiPost post) {
        if (post == null || postId == null || !postId.equals(post.postId)) {
            return;
        }
        UserActivityTracker.trackPostActivity(postId, reason, detail);
        postId = null;
        reason = null;
        detail = null;
    }
}
