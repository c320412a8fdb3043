/*
 * A ViewPager that refuses every touch event, both when intercepting from its pages and when
 * handled itself, so a swipe never turns the page.
 */
package com.garlevio.android.voicestorm.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that the user cannot swipe; its pages change only through setCurrentItem.
 */
public class NoSwipingViewPager extends ViewPager {

    public NoSwipingViewPager(Context context) {
        super(context);
    }

    public NoSwipingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches still reach the child pages, so controls inside a page keep
        // working.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the touch means no drag on the pager itself ever starts.
        return false;
    }
}
