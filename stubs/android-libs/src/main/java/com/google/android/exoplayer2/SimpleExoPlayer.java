/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player that decodes nothing but goes through the player states as ExoPlayer reports them.
 * prepare moves to BUFFERING at once and, on the next turn of the looper the player was made on,
 * reports the tracks (none), a one-window timeline of unknown duration and READY. While READY and
 * playWhenReady the position advances with the clock. stop returns to IDLE. Changes made through
 * the API reach the listeners before the call returns, as in ExoPlayer. The video surface is kept,
 * but nothing is drawn on it.
 */
public class SimpleExoPlayer implements Player {
    private final int[] rendererTrackTypes;
    private final TrackSelector trackSelector;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private SurfaceView videoSurfaceView;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;
    private boolean shuffleModeEnabled;
    private long positionMs;
    private long playingSinceMs = -1;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        this.rendererTrackTypes = renderersFactory.createRenderers();
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (this.mediaSource != mediaSource || playbackState != STATE_BUFFERING) {
                return;
            }
            TrackSelectionArray selections = trackSelector.selectTracks(rendererTrackTypes, TrackGroupArray.EMPTY);
            for (EventListener listener : listeners) {
                listener.onTracksChanged(TrackGroupArray.EMPTY, selections);
                listener.onTimelineChanged(new Timeline(1), null);
            }
            setPlaybackState(STATE_READY);
        });
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoSurfaceView = surfaceView;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (this.shuffleModeEnabled != shuffleModeEnabled) {
            this.shuffleModeEnabled = shuffleModeEnabled;
            for (EventListener listener : listeners) {
                listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
            }
        }
    }

    /**
     * There is a single window, so only window 0 can be sought; a negative position counts as 0.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex != 0) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        this.positionMs = Math.max(0, positionMs);
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public int getRendererCount() {
        return rendererTrackTypes.length;
    }

    @Override
    public int getRendererType(int index) {
        return rendererTrackTypes[index];
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return playingSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSinceMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        positionMs = getCurrentPosition();
        playbackState = state;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void updateClock() {
        playingSinceMs = playbackState == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
    }
}
