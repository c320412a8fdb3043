/*
 * Connects the custom-page media layout to MediaBinding. The constructor finds the root and the
 * view with id custom_page_media in the inflated tree, passes the MediaView to the parent, and
 * schedules a first pass. The class keeps no variables, so setVariable refuses every id, and a
 * binding pass only clears the dirty flag that hasPendingBindings checks.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.uipath.hq.garlevio.R;

/**
 * Binds a media card; the page view sets the media.
 */
public class ItemCustomPageMediaViewBinding extends MediaBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_page_media, 1);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to the single bit 0x1,
     * which stays set until the next executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemCustomPageMediaViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root and index 1 for the media view listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemCustomPageMediaViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MediaView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just before, so the root now holds only this binding
        // as its tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting to zero is what makes hasPendingBindings return false once the scheduled
            // pass has run.
            mDirtyFlags = 0;
        }
    }
}
