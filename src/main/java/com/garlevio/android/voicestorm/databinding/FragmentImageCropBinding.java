/*
 * Holds the image crop screen's views: the root RelativeLayout, the crop overlay, the cropper, the
 * image and the controls bar. No variables are accepted. The only dirty bit is the full refresh
 * 0x1, which invalidateAll sets and executeBindings clears without changing any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the image crop screen. It has no variables.
 */
public class FragmentImageCropBinding extends ImageCropFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The overlay, cropper, image and controls take slots 1 to 4 in the order the constructor
        // casts them; slot 0 is cropRoot.
        sViewsWithIds.put(R.id.crop_overlay, 1);
        sViewsWithIds.put(R.id.cropper_view, 2);
        sViewsWithIds.put(R.id.crop_image, 3);
        sViewsWithIds.put(R.id.crop_controls, 4);
    }

    private long mDirtyFlags = -1L;

    public FragmentImageCropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (CropOverlayView) bindings[1]
            , (CropperView) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[4]);
        // cropRoot is the root view, so this clears the layout tag that mapBindings matched before
        // the binding is stored on the root.
        this.cropRoot.setTag(null);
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
            // Reports pending work until the first pass clears the 0x1 set at construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since this layout declares no variables.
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
