package com.garlevio.android.voicestorm.submit.cache;

/**
 * The open categories of the post config: those anyone may post to.
 */
public class OpenCategoryCache extends CategoryPermissionCache {
    private static OpenCategoryCache instance;

    public static synchronized OpenCategoryCache getInstance() {
        if (instance == null) {
            instance = new OpenCategoryCache();
        }
        return instance;
    }
}
