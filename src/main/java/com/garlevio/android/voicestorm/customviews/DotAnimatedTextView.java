package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that adds one, two, three (or up to the set number) and then no dots after its text
 * in turn, as a waiting indicator, while it is attached to a window.
 */
public class DotAnimatedTextView extends AppCompatTextView {

    private static final long STEP_MILLIS = 500;

    private CharSequence baseText;
    private int dotCount;
    private int maxDots = 3;
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dotCount = (dotCount + 1) % (maxDots + 1);
            showDots();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public DotAnimatedTextView(Context context) {
        super(context);
    }

    public DotAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotAnimatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The most dots shown after the text.
     */
    public void setNoOfDots(int maxDots) {
        this.maxDots = maxDots;
        dotCount = 0;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set from outside becomes the new base; the dots are added by showDots.
        if (!animating) {
            baseText = text;
        }
        super.setText(text, type);
    }

    private void showDots() {
        StringBuilder builder = new StringBuilder(baseText != null ? baseText : "");
        for (int i = 0; i < dotCount; i++) {
            builder.append('.');
        }
        animating = true;
        setText(builder);
        animating = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        postDelayed(step, STEP_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
