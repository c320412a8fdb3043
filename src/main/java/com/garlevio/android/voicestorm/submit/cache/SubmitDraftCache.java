package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.android.voicestorm.submit.category.TargetSelectionStore;

/**
 * The choices made for a draft in the manager's submit flow that outlive the submit screen: the
 * chosen managed and open categories and the chosen audience targets (with the Who screen's
 * working copy of them).
 */
public class SubmitDraftCache {

    /**
     * Forgets those choices, so the next post starts without them.
     */
    public static void clear() {
        ManagedCategoryCache.getInstance().reset();
        OpenCategoryCache.getInstance().reset();
        SelectionCache.getInstance().reset();
        TargetSelectionStore.reset();
    }
}
