package com.garlevio.android.voicestorm.customviews;

/**
 * Hears the inline player of a MediaView. When the video ends, the view shows its cover image
 * with the play overlay again, so the video can be started once more.
 */
public class PlayerCallback implements BasePlayerView.PlaybackListener {

    private final MediaView mediaView;

    public PlayerCallback(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackPaused() {
    }

    @Override
    public void onPlaybackResumed() {
    }

    @Override
    public void onPlaybackEnded() {
        mediaView.showCoverImage();
    }
}
