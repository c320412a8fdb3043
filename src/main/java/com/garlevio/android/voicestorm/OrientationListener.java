package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Reports when the device is turned between portrait and landscape, as
 * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. Only a change is reported, and only
 * once the device is clearly in the new position (within 30 degrees of it).
 */
public class OrientationListener extends OrientationEventListener {

    /**
     * Receives the device orientation.
     */
    public interface Callback {
        void onOrientationChanged(int orientation);
    }

    private final Callback callback;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    public OrientationListener(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The Configuration orientation that an ActivityInfo.SCREEN_ORIENTATION_* value asks for, or
     * ORIENTATION_UNDEFINED for one that is neither portrait nor landscape.
     */
    public static int fromScreenOrientation(int screenOrientation) {
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return Configuration.ORIENTATION_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return Configuration.ORIENTATION_LANDSCAPE;
            default:
                return Configuration.ORIENTATION_UNDEFINED;
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        if (degrees <= 30 || degrees >= 330 || (degrees >= 150 && degrees <= 210)) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            callback.onOrientationChanged(orientation);
        }
    }
}
