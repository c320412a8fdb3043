/*
 * Concrete binding for the selected share channel layout, which declares no variables and has no
 * expressions. The constructor maps eight view slots, passes them to the parent class in its own
 * parameter order with the root RelativeLayout first, clears the root's binding tag and schedules
 * one pass. Dirty state sits in one long guarded by the object lock; since nothing is bound,
 * executeBindings only resets it to zero, and hasPendingBindings is true only between an
 * invalidation and the next pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ShareSelectedBindingImpl extends ShareV8SelectedChannelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 are looked up by id; slot 0 is the root view.
        sViewsWithIds.put(R.id.share_selected_text, 1);
        sViewsWithIds.put(R.id.share_selected_icon, 2);
        sViewsWithIds.put(R.id.share_selected_secondary_channels_icons, 3);
        sViewsWithIds.put(R.id.share_selected_secondary_channels_count, 4);
        sViewsWithIds.put(R.id.share_selected_reauth_required, 5);
        sViewsWithIds.put(R.id.share_selected_text_suggestions, 6);
        sViewsWithIds.put(R.id.share_selected_text_progress, 7);
    }

    public ShareSelectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareSelectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order sets the slot order, so slot 0 goes first and slot 6 last.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.TwitterCharProgressView) bindings[7]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6]
            );
        // The root reaches the parent as shareSelectedLayout, so its tag is cleared through that
        // field.
        this.shareSelectedLayout.setTag(null);
        // Stores the binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the single
                // full-rebind bit.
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
        // No variables exist, so every id counts as handled and the value is ignored.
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
            // The pass only marks the binding clean, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
