/*
 * Small stand-in written for this project for Fabric's CommonUtils, which is not available here.
 * It offers only the members the app calls.
 */
package io.fabric.sdk.android.services.common;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su",
            "/vendor/bin/su"
    };

    /**
     * A device counts as rooted when an su binary or the Superuser app sits in one of the usual
     * places.
     */
    public static boolean isRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
