/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }

    /**
     * An EventListener whose methods do nothing, for subclasses that want only some events.
     */
    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    void seekTo(int windowIndex, long positionMs);

    void stop();

    int getRendererCount();

    int getRendererType(int index);

    long getDuration();

    long getCurrentPosition();

    int getCurrentWindowIndex();
}
