/*
 * Builds the five-image gallery binding from an inflated view tree. The public constructor
 * collects the root and seven views by id into an eight-slot array. The private one passes slots 1
 * to 7 to the superclass in order, clears the root view's tag, tags the root with this binding and
 * marks it dirty. With no variables, the dirty flag only goes from set to cleared when
 * executeBindings runs.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds a five-image gallery; the fragment loads the images and the hidden count.
 */
public class IncludeImageGalleryFiveBinding extends ImageGalleryFiveBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the seven
        // ids take 1 to 7 and mapBindings needs 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gallery_first_image, 1);
        sViewsWithIds.put(R.id.gallery_second_image, 2);
        sViewsWithIds.put(R.id.gallery_third_image, 3);
        sViewsWithIds.put(R.id.gallery_fourth_image, 4);
        sViewsWithIds.put(R.id.gallery_fifth_image, 5);
        sViewsWithIds.put(R.id.gallery_hidden_overlay, 6);
        sViewsWithIds.put(R.id.gallery_hidden_count, 7);
    }

    /**
     * All bits are set at creation, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public IncludeImageGalleryFiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private IncludeImageGalleryFiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (View) bindings[6]
            , (DsTextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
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
        // Always false: no variable id is accepted, so setVariable calls from shared code change
        // nothing here.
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
            mDirtyFlags = 0;
        }
    }
}
