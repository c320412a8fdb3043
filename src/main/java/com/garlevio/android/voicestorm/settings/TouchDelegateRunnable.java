package com.garlevio.android.voicestorm.settings;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.garlevio.android.voicestorm.util.Utilities;

/**
 * Makes a small view easier to tap: its parent passes on touches up to 16dp around it. Run it
 * after layout, when the view has its bounds.
 */
class TouchDelegateRunnable implements Runnable {
    private final View view;
    private final View parent;

    TouchDelegateRunnable(View view, View parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect area = new Rect();
        view.getHitRect(area);
        int extra = Utilities.dpToPx(view.getContext(), 16);
        area.inset(-extra, -extra);
        parent.setTouchDelegate(new TouchDelegate(area, view));
    }
}
