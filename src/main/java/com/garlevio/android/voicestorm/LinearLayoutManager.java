package com.garlevio.android.voicestorm;

import android.content.Context;

/**
 * The app's list layout: androidx's LinearLayoutManager with a chainable prefetch setting.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Sets how many items a nested list lays out ahead when it scrolls into view.
     */
    public LinearLayoutManager withPrefetchCount(int count) {
        setInitialPrefetchItemCount(count);
        return this;
    }
}
