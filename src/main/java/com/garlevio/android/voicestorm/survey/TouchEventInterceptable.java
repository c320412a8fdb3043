/*
 * Contract for views that accept a listener consulted on touch-event interception; the listener
 * receives the view and the MotionEvent and returns a boolean.
 */
package com.garlevio.android.voicestorm.survey;

import android.view.MotionEvent;

public interface TouchEventInterceptable {

    interface OnInterceptTouchEventListener {
        boolean onInterceptTouchEvent(TouchEventInterceptable touchEventInterceptable, MotionEvent motionEvent);
    }

    void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener);
}
