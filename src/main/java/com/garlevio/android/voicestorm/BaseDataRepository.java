package com.garlevio.android.voicestorm;

/**
 * Base of the app's data repositories, which keep fetched data in caches for the screens that show
 * it.
 */
public abstract class BaseDataRepository {

    /**
     * Releases the repository's caches when its data is no longer needed.
     */
    public abstract void onDestroy();
}
