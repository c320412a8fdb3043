/*
 * Wraps a SimpleExoPlayerView in a custom view, adds fullscreen and closed-caption buttons to the
 * stock controller, and turns player events into BasePlayerView callbacks. Construction inflates
 * the layout, installs a control dispatcher that classifies seeks as forward or backward, and
 * binds the extra buttons. setMediaSource creates the CachingMediaSource, attaches a fresh event
 * listener and connects the view to it. getDuration, getPosition, onResume and the caption buttons
 * use player without a null check, so setMediaSource must run before them. The listener and
 * setMediaSource share the playbackStarted flag, so the first ready-and-playing state reports a
 * start and later ones report a resume.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.player.CachingMediaSource;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.uipath.hq.garlevio.R;

import java.util.Map;

public class ExoPlayerView extends BasePlayerView implements View.OnClickListener {
    /**
     * Seek requests from the controller pass through here so the view can report which direction
     * each accepted seek went.
     */
    private class PlaybackControlDispatcher extends DefaultControlDispatcher {
        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            if (player == null) {
                return false;
            }
            // Captured before the seek, because after super runs the player already reports the
            // target.
            long prevWindowIndex = player.getCurrentWindowIndex();
            long prevPosition = player.getCurrentPosition();
            boolean seeked = super.dispatchSeekTo(player, windowIndex, positionMs);
            if (seeked) {
                // Window order is compared before position, so moving to a later window counts as
                // forward whatever the positions. For example, in window 0 at 5000 ms a seek to
                // window 0 at 2000 ms reaches the position check and reports backward, and a seek
                // to the same spot reports nothing.
                if (prevWindowIndex < windowIndex) {
                    ExoPlayerView.this.onSeekForward();
                } else if (windowIndex < prevWindowIndex) {
                    ExoPlayerView.this.onSeekBackward();
                } else if (prevPosition < positionMs) {
                    ExoPlayerView.this.onSeekForward();
                } else if (positionMs < prevPosition) {
                    ExoPlayerView.this.onSeekBackward();
                }
            }
            return seeked;
        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean value) {
            return super.dispatchSetShuffleModeEnabled(player, value);
        }

        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            return super.dispatchSetRepeatMode(player, repeatMode);
        }

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean value) {
            return super.dispatchSetPlayWhenReady(player, value);
        }
    }

    /**
     * Receives player events only while registered by setMediaSource; release unregisters it.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            super.onTimelineChanged(timeline, manifest);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean value) {
            super.onShuffleModeEnabledChanged(value);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            super.onTracksChanged(trackGroups, trackSelections);
            // A track change can add or remove a text track, so the caption buttons are
            // re-evaluated.
            refreshCaptions();
        }

        @Override
        public void onRepeatModeChanged(int value) {
            super.onRepeatModeChanged(value);
        }

        @Override
        public void onSeekProcessed() {
            super.onSeekProcessed();
        }

        @Override
        public void onLoadingChanged(boolean value) {
            super.onLoadingChanged(value);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                // After the end, the flag is cleared so the next ready-and-playing state reports a
                // start again, and the source is released.
                onPlaybackCompleted();
                playbackStarted = false;
                CachingMediaSource.release(player);
            } else if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    // The first ready state with playWhenReady after a new source or an ending is
                    // a start and hides the controller; any later one is a resume.
                    if (!playbackStarted) {
                        playbackStarted = true;
                        onPlaybackStarted();
                        playerView.hideController();
                    } else {
                        ExoPlayerView.this.onResume();
                    }
                } else {
                    // A pause is reported only after a start, so a source that becomes ready
                    // without autoplay does not report a pause.
                    if (playbackStarted) {
                        onPlaybackPaused();
                    }
                }
            }
            super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(int value) {
            super.onPositionDiscontinuity(value);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Logs the error, forwards it to the error listener if one is set, then detaches
            // through release().
            Log.e(TAG, "EventListener.onPlayerError: exception: " + error, error);
            super.onPlayerError(error);
            if (errorListener != null) {
                errorListener.onError(error);
            }
            release();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            super.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public interface PlayerErrorListener {
        void onError(ExoPlaybackException error);
    }

    private static final String TAG = "ExoPlayerView";

    static {
        String[] states = {"", "STATE_IDLE", "STATE_BUFFERING", "STATE_READY", "STATE_ENDED"};
    }

    /**
     * Both flags start true; the matching setters hide the buttons when they are turned off.
     */
    private boolean fullscreenEnabled = true;
    private boolean captionsEnabled = true;
    private boolean playbackStarted;
    private CustomChromeClient.ChromeSetup fullscreenListener;
    private String preferredLanguage;

    private SimpleExoPlayerView playerView;
    private PlayerErrorListener errorListener;
    /**
     * Null until setMediaSource runs; release() leaves the reference in place.
     */
    private CachingMediaSource player;
    /**
     * Replaced on every setMediaSource call, so each source gets its own listener.
     */
    private PlayerEventListener eventListener;
    private ImageButton pauseButton;
    private ImageButton playButton;
    private ImageButton fullscreenEnterButton;
    private ImageButton fullscreenExitButton;
    private ImageButton captionsOnButton;
    private ImageButton captionsOffButton;

    public ExoPlayerView(Context context) {
        super(context);
        initView();
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than ImageButtons are ignored without logging.
        if (v instanceof ImageButton) {
            ImageButton btn = (ImageButton) v;
            switch (btn.getId()) {
                case R.id.fullscreen_enter:
                    changeFullscreenMode(true);
                    return;
                case R.id.fullscreen_exit:
                    changeFullscreenMode(false);
                    return;

                case R.id.closed_caption_on:
                    // Enables or disables the text track on the player, then swaps which caption
                    // button is visible.
                    player.setTrackEnabled(true);
                    setCaptionsButtons(true);
                    return;
                case R.id.closed_caption_off:
                    player.setTrackEnabled(false);
                    setCaptionsButtons(false);
                    return;

                default:
                    Log.e(TAG, "onClick: unknown ID: " + v);
                    return;
            }
        }
    }

    public SimpleExoPlayerView getExoPlayerView() {
        return playerView;
    }

    public PlayerErrorListener getOnPlaybackErrorListener() {
        return errorListener;
    }

    public PlayerControlView getPlaybackControlView() {
        // Returns null when the player view has no direct PlayerControlView child.
        return findPlaybackControlView(playerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface is attached again only while containsSameType reports this view's current
        // eventListener; player must be set.
        if (player.containsSameType(eventListener)) {
            attachVideoSurface();
        }
    }

    @Override
    public void onStop() {
        player.stop();
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        // Does nothing before any source is set. Otherwise it reports the release, stops event
        // callbacks and unbinds the view from the player.
        if (player != null) {
            onRelease();
            player.removeListener(eventListener);
            playerView.setPlayer(null);
            // 3 - STATE_READY
            if (player.getPlaybackState() == 3 && player.getPlayWhenReady()) {
                // Pauses only while the player is actually playing; other states are left as they
                // are.
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Enabling does not show the buttons again; they reappear only when refreshCaptions runs on a
     * track change or a new source.
     */
    public void setCaptionsEnabled(boolean captionsEnabled) {
        this.captionsEnabled = captionsEnabled;
        if (!this.captionsEnabled) {
            hideCaptions();
        }
    }

    /**
     * @param show true - show exit fullscreen button, false - show enter fullscreen button.
     */
    public void setFullscreenController(boolean show) {
        // When fullscreen is disabled, the call is a no-op, so buttons hidden by
        // setFullscreenEnabled stay hidden.
        if (fullscreenEnabled) {
            fullscreenEnterButton.setVisibility(show ? View.GONE : View.VISIBLE);
            fullscreenExitButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
        if (!this.fullscreenEnabled) {
            hideFullscreenButtons();
        }
    }

    public void setFullscreenListener(CustomChromeClient.ChromeSetup fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public void setOnPlaybackErrorListener(PlayerErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Stored so the next setMediaSource passes it to CachingMediaSource.create, and also applied
     * to the current player if there is one.
     */
    public void setPreferredLanguage(final String lang) {
        preferredLanguage = lang;
        if (player != null) {
            player.setPreferredLanguage(preferredLanguage);
        }
    }

    public void hideCaptions() {
        captionsOnButton.setVisibility(GONE);
        captionsOffButton.setVisibility(GONE);
    }

    public void hideFullscreenButtons() {
        fullscreenEnterButton.setVisibility(GONE);
        fullscreenExitButton.setVisibility(GONE);
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void clickPlayPauseButtons() {
        // simulate clicks on the pause button and then on the play button
        pauseButton.performClick();
        // pauseButton and playButton are set only when bindControls found a control view.
        playButton.performClick();
    }


    public void attachVideoSurface() {
        // The cast requires the layout's video surface to be a SurfaceView.
        player.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void setMediaSource(@NonNull Uri uri, @Nullable String downloadCachePath, @Nullable Map<String, String> userHeaders) {
        if (player != null) {
            // The old player must stop calling the old listener before the field is replaced.
            player.removeListener(eventListener);
        }
        player = CachingMediaSource.create(getContext(), uri, downloadCachePath, userHeaders, preferredLanguage);
        // A new source starts afresh: its first play is a start, not a resume.
        playbackStarted = false;
        player.removeListener(eventListener);
        eventListener = new PlayerEventListener();
        player.addListener(eventListener);
        // The controller now follows the new player, and refreshCaptions sets the caption buttons
        // for its tracks.
        playerView.setPlayer(player);
        refreshCaptions();
    }

    private void changeFullscreenMode(boolean enter) {
        // Without a fullscreen listener the buttons only log. Exiting shows the controller again
        // before handing off.
        if (fullscreenListener != null) {
            if (enter) {
                fullscreenListener.onEnterFullScreen(this);
            } else {
                playerView.showController();
                fullscreenListener.onExitFullScreen(this);
            }
        } else {
            Log.e(TAG, "changeFullscreenMode: " + (enter ? "enter" : "exit") + ", no fullscreen listener");
        }
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    private void initView() {
        // Inflates the layout directly into this view, so the findViewById call below searches it.
        inflate(getContext(), R.layout.exo_player_view, this);
        //player view
        playerView = findViewById(R.id.exo_player_view);
        // The layout editor preview gets no dispatcher.
        if (!isInEditMode()) {
            playerView.setControlDispatcher(new PlaybackControlDispatcher());
        }

        bindControls();
    }

    private void bindControls() {
        PlayerControlView controlView = findPlaybackControlView(playerView);
        // If no control view is found, every button field stays null.
        if (controlView != null) {
            playButton = controlView.findViewById(R.id.exo_play);
            pauseButton = controlView.findViewById(R.id.exo_pause);
            fullscreenEnterButton = controlView.findViewById(R.id.fullscreen_enter);
            fullscreenExitButton = controlView.findViewById(R.id.fullscreen_exit);
            captionsOnButton = controlView.findViewById(R.id.closed_caption_on);
            captionsOffButton = controlView.findViewById(R.id.closed_caption_off);

            // Start state: the enter-fullscreen button and the captions-off button are visible,
            // which reads as windowed mode with captions on.
            fullscreenExitButton.setVisibility(GONE);
            captionsOnButton.setVisibility(GONE);

            fullscreenEnterButton.setOnClickListener(this);
            fullscreenExitButton.setOnClickListener(this);
            captionsOnButton.setOnClickListener(this);
            captionsOffButton.setOnClickListener(this);
        }
    }

    private void refreshCaptions() {
        // Buttons are shown only when captions are allowed and the source has an active text
        // track. For example, a track that is not disabled gives setCaptionsButtons(true), which
        // hides the on button and shows the off button.
        if (captionsEnabled && player.hasActiveTrack()) {
            setCaptionsButtons(!player.isTrackDisabled());
        } else {
            hideCaptions();
        }
    }

    /**
     * The visible button is the action available next: true means captions are on, so the off
     * button shows.
     */
    private void setCaptionsButtons(final boolean captionsOnClicked) {
        captionsOnButton.setVisibility(captionsOnClicked ? GONE : VISIBLE);
        captionsOffButton.setVisibility(captionsOnClicked ? VISIBLE : GONE);

    }

    /**
     * Searches only the direct children and returns the first instance of PlayerControlView, or
     * null if there is none.
     */
    private static PlayerControlView findPlaybackControlView(SimpleExoPlayerView parent) {
        // Only direct children are checked, so a control view nested deeper is not found.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof PlayerControlView) {
                return (PlayerControlView) child;
            }
        }
        return null;
    }

    @Override
    public boolean isPlaying() {
        // 3 - STATE_READY
        if (player != null && player.getPlaybackState() == 3) {
            // Buffering and other non-ready states count as not playing, even when playWhenReady
            // is true.
            return player.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }
}
