package com.garlevio.android.voicestorm;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that recognises a quick horizontal swipe to the right (the usual "go back"
 * gesture) and hands it to onGesture. Other touches go on to the view, so it still scrolls.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public GestureTouchListener(Context context) {
        final int minDistance = 4 * ViewConfiguration.get(context).getScaledTouchSlop();
        final int minVelocity = 4 * ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (down == null || up == null) {
                    return false;
                }
                float dx = up.getX() - down.getX();
                float dy = up.getY() - down.getY();
                if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > minVelocity) {
                    return onGesture();
                }
                return false;
            }
        });
    }

    /**
     * The swipe was made; returns whether it was handled.
     */
    public abstract boolean onGesture();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
