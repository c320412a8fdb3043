/*
 * Binds the contact item layout. The constructor resolves five views through mapBindings, hands
 * four of them to ContactItemBindingBase, clears the root's tag and marks the binding dirty. No
 * variables or observed fields exist, so a rebind pass only clears mDirtyFlags, and
 * hasPendingBindings reports true from construction until that first pass runs.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactItemBinding extends ContactItemBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps view ids to slots in the bindings array: profile image 1, invited check box 2, name
        // 3, email 4. Slot 0 is the root, which is why mapBindings is asked for 5 slots.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(com.uipath.hq.garlevio.R.id.item_contact_profile_image, 1);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.item_contact_invited, 2);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.item_contact_name, 3);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.item_contact_email, 4);
    }
    // views
    @NonNull private final android.widget.RelativeLayout rootView;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the value to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ContactItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ContactItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout. The argument order follows the
        // superclass constructor, not slot order: email 4, invited 2, name 3, image 1.
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (android.widget.CheckBox) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
        );
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
