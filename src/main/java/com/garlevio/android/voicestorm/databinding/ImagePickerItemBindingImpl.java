/*
 * Concrete binding for an image picker item that has no variables and no binding expressions. The
 * constructor maps the layout's views into an array, hands the two image views and the check box
 * to the parent class, and schedules one first pass. Dirty state lives in a single long, guarded
 * by the object lock; executeBindings only clears it, since nothing is bound.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ImagePickerItemBindingImpl extends ImagePickerItemBinding  {

    /**
     * Stays null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root and slots 1 to 3
        // hold these ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_picker_itemview, 1);
        sViewsWithIds.put(R.id.image_picker_layer, 2);
        sViewsWithIds.put(R.id.image_picker_checkbox, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ImagePickerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImagePickerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by the parent's parameter order, not by index, so the check box in slot
        // 3 comes first.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the binding library used to find this view, leaving the tag free for
        // other code.
        this.mboundView0.setTag(null);
        // Stores the binding on the root so DataBindingUtil can look it up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with the single full-rebind bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so a rebind only marks the binding as clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
