package com.garlevio.android.voicestorm.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work posted from background threads on the main thread.
 */
public class UiHandler extends Handler {

    UiHandler() {
        super(Looper.getMainLooper());
    }
}
