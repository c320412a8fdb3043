/*
 * Holds a resize request and, when run, starts a ResizeTask with the fragment's application
 * context; the fragment must be attached at that moment.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;

class ResizeRunnable implements Runnable {
    final MediaPickerFragment fragment;
    final Uri uri;
    final int size;

    ResizeRunnable(MediaPickerFragment fragment, Uri uri, int size) {
        this.fragment = fragment;
        this.uri = uri;
        this.size = size;
    }

    @Override
    public void run() {
        final Context appContext = fragment.getContext().getApplicationContext();
        new ResizeTask(this, appContext).execute();
    }
}
