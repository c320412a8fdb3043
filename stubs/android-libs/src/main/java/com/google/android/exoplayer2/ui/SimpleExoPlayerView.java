/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A player view: a video surface, with the layout's PlayerControlView child (if any) over it as
 * the controller.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) this.player).setVideoSurfaceView(null);
        }
        this.player = player;
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).setVideoSurfaceView(surfaceView);
        }
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.setPlayer(player);
        }
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.setControlDispatcher(controlDispatcher);
        }
    }

    public void showController() {
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.show();
        }
    }

    public void hideController() {
        PlayerControlView controller = getController();
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * Only direct children are searched, so a layout without a PlayerControlView child has no
     * controller and the controller methods do nothing; the real view makes its own controller
     * from its built-in layout.
     */
    private PlayerControlView getController() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PlayerControlView) {
                return (PlayerControlView) getChildAt(i);
            }
        }
        return null;
    }
}
