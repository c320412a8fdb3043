/*
 * Shows a centred, indeterminate spinner over the frame's content. The spinner is created on the
 * first showProgress(true) and reused after that; showProgress only switches it between visible
 * and gone.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame that can show a small spinner over its content while work for it is running.
 */
public class ProgressView extends FrameLayout {

    private ProgressBar progressBar;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showProgress(boolean show) {
        if (progressBar == null) {
            // A hide request before any spinner exists creates nothing, so a frame that never
            // shows progress never gains the extra child.
            if (!show) {
                return;
            }
            progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            // The spinner is added last, so FrameLayout draws it above the earlier children, at
            // its own wrapped size.
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }
}
