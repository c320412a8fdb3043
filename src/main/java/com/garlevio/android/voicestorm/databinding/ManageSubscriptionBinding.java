/*
 * Binds the manage-subscription layout. The constructor maps three slots, passes the empty-state
 * text and button to ManageSubscriptionBindingBase, clears the LinearLayout root's tag and marks
 * the binding dirty. With no variables or observed fields, executeBindings only clears
 * mDirtyFlags, which ends the pending state.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ManageSubscriptionBinding extends ManageSubscriptionBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 1 is the empty-state text and slot 2 the manage button. Slot 0 is the root, so
        // mapBindings is asked for 3 slots.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(com.uipath.hq.garlevio.R.id.empty_state_text, 1);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.manage_subscription_button, 2);
    }
    // views
    @NonNull private final android.widget.LinearLayout rootView;
    /**
     * All bits start set, so the binding reads as pending until the first executeBindings clears
     * them.
     */
    private long mDirtyFlags = -1L;

    public ManageSubscriptionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private ManageSubscriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order: text from slot 1, button from slot 2.
        // A mismatch with the layout's view types fails the casts.
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[2]
        );
        this.rootView = (android.widget.LinearLayout) bindings[0];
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
        // Returns true for any id and stores nothing.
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
        // Zeroing under the lock is the whole rebind. hasPendingBindings turns false here and
        // stays false until invalidateAll sets bit 0 again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
