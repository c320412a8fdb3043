/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.red5pro.streaming.R5Stream;

/**
 * The surface a stream's video is drawn on. This stand-in decodes no video, so the surface stays
 * empty.
 */
public class R5VideoView extends SurfaceView {
    private R5Stream stream;

    public R5VideoView(Context context) {
        super(context);
    }

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachStream(R5Stream stream) {
        if (this.stream != null && this.stream != stream) {
            this.stream.setView(null);
        }
        this.stream = stream;
        if (stream != null) {
            stream.setView(this);
        }
    }

    /**
     * There is no debug overlay in this stand-in, so there is nothing to show or hide.
     */
    public void showDebugView(boolean show) {
    }

    public void setStreamRotation(int degrees) {
        setRotation(degrees);
    }
}
