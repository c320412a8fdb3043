package com.garlevio.android.voicestorm.tracking;

import android.os.SystemClock;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.jobs.MediaViewEventSender;
import com.garlevio.android.voicestorm.submit.BaseJob;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Tracks the viewing of full posts: a view is recorded (POST event/post/{id}/postview) when the
 * post is shown and its duration (PUT event/post/{id}/duration/{seconds}), with the reason and
 * detail it started with, when the post is no longer shown.
 */
public final class DeepLinkRouter {
    private static final DeepLinkRouter instance = new DeepLinkRouter();

    private String postId;
    private DsApiEnums.UserActivityReasonEnum reason;
    private String detail;
    private long started;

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
        this.started = SystemClock.elapsedRealtime();
        MediaViewEventSender.logView(postId, this.reason, detail);
    }

    /**
     * Records the view started for this post; nothing happens for any other post.
     */
    public synchronized void untrackPostView(DsApiPost post) {
        if (post == null || postId == null || !postId.equals(post.postId)) {
            return;
        }
        final String viewedPostId = postId;
        final DsApiEnums.UserActivityReasonEnum viewReason = reason;
        final String viewDetail = detail;
        final int seconds = (int) ((SystemClock.elapsedRealtime() - started) / 1000);
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new BaseJob() {
            @Override
            public void onRun() {
                DsApiUtilities.logResponseErrors("DeepLinkRouter", "trackPostDuration", DsApiEndpoints.trackPostDuration(viewedPostId,
                        seconds, null, userId, DsApiEnums.UserActivitySourceEnum.Android, viewReason, viewDetail));
            }
        });
        postId = null;
        reason = null;
        detail = null;
    }
}
