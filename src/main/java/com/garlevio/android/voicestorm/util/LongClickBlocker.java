package com.garlevio.android.voicestorm.util;

import android.view.View;

/**
 * Long-click listener that consumes every long press, so the view shows no selection or context
 * menu.
 */
public class LongClickBlocker implements View.OnLongClickListener {

    public static LongClickBlocker create() {
        return new LongClickBlocker();
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
