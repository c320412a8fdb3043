package com.garlevio.android.voicestorm;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.BasePlayerView;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

/**
 * Hears a post's video player and turns its playback events into media view events for a
 * {@link MediaEventListener}, which reports them with {@link #logEvent}.
 */
public class MediaEventLogger implements BasePlayerView.PlaybackListener {

    /**
     * Receives the media view events of a player.
     */
    public interface MediaEventListener {
        void onMediaEvent(MediaEventLogger logger, DsApiEnums.MediaViewEventTypeEnum eventType);
    }

    @Nullable
    private final MediaEventListener listener;
    @Nullable
    private DsApiPost post;

    public MediaEventLogger(@Nullable MediaEventListener listener) {
        this.listener = listener;
    }

    /**
     * The post whose media is playing.
     */
    public void setPost(@Nullable DsApiPost post) {
        this.post = post;
    }

    /**
     * The post set with setPost.
     */
    @Nullable
    public Object getData() {
        return post;
    }

    /**
     * Tells the server that the media of post postId was viewed; the request runs on the app's job
     * queue.
     */
    public static void logEvent(Activity activity, final DsApiEnums.MediaViewEventTypeEnum eventType, final String postId,
                                @Nullable final DsApiEnums.UserActivityReasonEnum reason, @Nullable final String activityDetail) {
        VoiceStormApp.fromActivity(activity).getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiUtilities.logResponseErrors("MediaEventLogger", "trackMediaView",
                        DsApiEndpoints.trackMediaView(postId, eventType, null, DsApiEnums.UserActivitySourceEnum.Android,
                                reason != null ? reason : DsApiEnums.UserActivityReasonEnum.Organic, activityDetail));
            }
        });
    }

    @Override
    public void onPlaybackStarted() {
        notifyListener(DsApiEnums.MediaViewEventTypeEnum.Started);
    }

    @Override
    public void onPlaybackPaused() {
        notifyListener(DsApiEnums.MediaViewEventTypeEnum.Paused);
    }

    @Override
    public void onPlaybackResumed() {
        notifyListener(DsApiEnums.MediaViewEventTypeEnum.Resumed);
    }

    @Override
    public void onPlaybackEnded() {
        notifyListener(DsApiEnums.MediaViewEventTypeEnum.Ended);
    }

    private void notifyListener(DsApiEnums.MediaViewEventTypeEnum eventType) {
        if (listener != null) {
            listener.onMediaEvent(this, eventType);
        }
    }
}
