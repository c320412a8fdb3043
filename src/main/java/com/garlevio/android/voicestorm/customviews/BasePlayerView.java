package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video players. A subclass plays the media and calls the onPlayback and onSeek hooks;
 * this class passes those events on to the registered listeners.
 */
public abstract class BasePlayerView extends FrameLayout {

    /**
     * Told when the user seeks forward or backward in the media.
     */
    public interface ScrollListener {
        void onSeekForward();

        void onSeekBackward();
    }

    /**
     * Told when playback starts, pauses, resumes after a pause, and ends.
     */
    public interface PlaybackListener {
        void onPlaybackStarted();

        void onPlaybackPaused();

        void onPlaybackResumed();

        void onPlaybackEnded();
    }

    /**
     * A listener for both seeks and playback.
     */
    public interface MediaListener extends ScrollListener, PlaybackListener {
    }

    private final List<PlaybackListener> playbackListeners = new ArrayList<>();
    private ScrollListener scrollListener;
    private PlayerCallback playerCallback;

    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void release();

    public abstract void onStop();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public abstract long getPosition();

    public void addPlaybackListener(PlaybackListener listener) {
        if (!playbackListeners.contains(listener)) {
            playbackListeners.add(listener);
        }
    }

    public void removePlaybackListener(PlaybackListener listener) {
        playbackListeners.remove(listener);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * The callback of the view that started playback; it hears the playback events as the
     * listeners do.
     */
    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * The listeners in registration order, then the player callback. A copy is walked, so a
     * listener may remove itself while it is told.
     */
    private List<PlaybackListener> listeners() {
        List<PlaybackListener> listeners = new ArrayList<>(playbackListeners);
        if (playerCallback != null) {
            listeners.add(playerCallback);
        }
        return listeners;
    }

    protected void onPlaybackStarted() {
        for (PlaybackListener listener : listeners()) {
            listener.onPlaybackStarted();
        }
    }

    protected void onPlaybackPaused() {
        for (PlaybackListener listener : listeners()) {
            listener.onPlaybackPaused();
        }
    }

    /**
     * Playback goes on after a pause.
     */
    protected void onResume() {
        for (PlaybackListener listener : listeners()) {
            listener.onPlaybackResumed();
        }
    }

    protected void onPlaybackCompleted() {
        for (PlaybackListener listener : listeners()) {
            listener.onPlaybackEnded();
        }
    }

    protected void onSeekForward() {
        if (scrollListener != null) {
            scrollListener.onSeekForward();
        }
    }

    protected void onSeekBackward() {
        if (scrollListener != null) {
            scrollListener.onSeekBackward();
        }
    }

    /**
     * The player lets go of its media; the player callback belonged to that media.
     */
    protected void onRelease() {
        playerCallback = null;
    }
}
