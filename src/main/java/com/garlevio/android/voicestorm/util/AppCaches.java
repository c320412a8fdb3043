package com.garlevio.android.voicestorm.util;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.File;

/**
 * The app's file caches. clear removes the temporary images that FileUtils wrote for sharing, so
 * nothing of the last user stays on the device.
 */
public class AppCaches {

    public static void clear() {
        File[] files = FileUtils.getTempDir(VoiceStormApp.getInstance()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
