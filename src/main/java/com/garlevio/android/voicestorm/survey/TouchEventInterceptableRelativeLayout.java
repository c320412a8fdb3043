/*
 * A RelativeLayout that lets one settable listener take touch gestures from its children. Each
 * intercept check asks the listener first, and falls back to RelativeLayout's own decision when
 * the listener declines or none is set.
 */
package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose listener may take the touch events away from its children.
 */
public class TouchEventInterceptableRelativeLayout extends RelativeLayout implements TouchEventInterceptable {
    private OnInterceptTouchEventListener onInterceptTouchEventListener;

    public TouchEventInterceptableRelativeLayout(Context context) {
        super(context);
    }

    public TouchEventInterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventInterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener) {
        this.onInterceptTouchEventListener = onInterceptTouchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout's onTouchEvent, and the
        // child that had it gets a cancel.
        if (onInterceptTouchEventListener != null && onInterceptTouchEventListener.onInterceptTouchEvent(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
