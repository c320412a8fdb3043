package com.garlevio.android.voicestorm.d1;

import android.content.Context;

/**
 * The switch for the features a build keeps behind a flag. The app turns it on at start and then
 * lets the flagged features prepare themselves through init.
 */
public final class FeatureFlags {

    private static volatile boolean enabled;

    private FeatureFlags() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Prepares the flagged features. This build flags none that need preparing.
     */
    public static void init(Context context) {
    }
}
