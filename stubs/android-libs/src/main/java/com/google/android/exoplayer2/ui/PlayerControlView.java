/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

/**
 * Playback controls. Its content is given as child views in the layout; the children with the ids
 * exo_play and exo_pause start and pause the player through the control dispatcher, and only the
 * one that applies is shown.
 */
public class PlayerControlView extends FrameLayout {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    private final Player.EventListener playerListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButtons();
        }
    };

    private Player player;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private VisibilityListener visibilityListener;
    private View playButton;
    private View pauseButton;

    public PlayerControlView(Context context) {
        super(context);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = findViewByName("exo_play");
        pauseButton = findViewByName("exo_pause");
        if (playButton != null) {
            playButton.setOnClickListener(v -> {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(v -> {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                }
            });
        }
        updatePlayPauseButtons();
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        updatePlayPauseButtons();
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        setControllerVisibility(VISIBLE);
    }

    public void hide() {
        setControllerVisibility(GONE);
    }

    private void setControllerVisibility(int visibility) {
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visibility);
            }
        }
    }

    private void updatePlayPauseButtons() {
        boolean playing = player != null && player.getPlayWhenReady();
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    /**
     * The ids belong to the app's resources, since the stand-in has none of its own.
     */
    private View findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id != 0 ? findViewById(id) : null;
    }
}
