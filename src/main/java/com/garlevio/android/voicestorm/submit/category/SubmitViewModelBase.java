package com.garlevio.android.voicestorm.submit.category;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.submit.cache.CategoryPermissionCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySubCountCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SelectionCache;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

/**
 * Base of the manager submit flow's view models. All of them work on the same process-wide choices:
 * the managed and open categories, the audience targets, and the subscriber counts of the chosen
 * categories.
 */
public abstract class SubmitViewModelBase extends ViewModel {
    protected final CategoryPermissionCache manageCategories = ManagedCategoryCache.getInstance();
    protected final CategoryPermissionCache openCategories = OpenCategoryCache.getInstance();
    protected final SelectionCache userTargetSelection = SelectionCache.getInstance();
    public final DsApiCategorySubCounts categoryLimit = CategorySubCountCache.getInstance().getCounts();
}
