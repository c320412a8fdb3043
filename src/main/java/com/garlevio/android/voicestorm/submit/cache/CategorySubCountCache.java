package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

/**
 * The subscriber counts of the categories chosen for a post. The same counts object is kept for
 * the whole process and updated in place, so holders of it always read the latest counts.
 */
public class CategorySubCountCache {
    private static CategorySubCountCache instance;

    private final DsApiCategorySubCounts counts = new DsApiCategorySubCounts();

    public static synchronized CategorySubCountCache getInstance() {
        if (instance == null) {
            instance = new CategorySubCountCache();
        }
        return instance;
    }

    public DsApiCategorySubCounts getCounts() {
        return counts;
    }

    /**
     * Null counts read as not over the limit.
     */
    public void setCounts(DsApiCategorySubCounts newCounts) {
        counts.exceedsLimit = newCounts != null && newCounts.exceedsLimit;
    }
}
