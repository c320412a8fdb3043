package com.garlevio.android.voicestorm.submit.cache;

/**
 * The managed categories of the post config: those the manager posts to for a target audience.
 */
public class ManagedCategoryCache extends CategoryPermissionCache {
    private static ManagedCategoryCache instance;

    public static synchronized ManagedCategoryCache getInstance() {
        if (instance == null) {
            instance = new ManagedCategoryCache();
        }
        return instance;
    }
}
