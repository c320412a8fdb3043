/*
 * Caps the height a ScrollView takes. The cap comes from android:maxHeight when the view is
 * inflated, or from setMaxHeight later. onMeasure narrows the incoming height spec to the cap and
 * then lets ScrollView measure as usual.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that grows with its content up to android:maxHeight and scrolls beyond it.
 */
public class ScrollViewWithMaxHeight extends ScrollView {

    /**
     * Integer.MAX_VALUE means no cap, and onMeasure then passes the spec through untouched.
     */
    private int maxHeight = Integer.MAX_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeight(context, attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMaxHeight(context, attrs, defStyleAttr);
    }

    private void readMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight}, defStyleAttr, 0);
        // Without the attribute the default MAX_VALUE is returned, so the view stays uncapped.
        maxHeight = ta.getDimensionPixelSize(0, Integer.MAX_VALUE);
        ta.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The relayout makes the new cap apply at the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight < Integer.MAX_VALUE) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST the cap. For
            // example, with a 300px cap, EXACTLY 500px becomes AT_MOST 300px, while EXACTLY 200px
            // is kept as it is.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
