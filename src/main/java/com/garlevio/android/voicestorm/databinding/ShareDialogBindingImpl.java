/*
 * Connects the share dialog's 13 views to its superclass and binds no data. There are no variables
 * and no observable fields, so executeBindings only clears the pending bit that invalidateAll set.
 * The constructor maps the views, clears the root's layout tag and schedules one pass; after that
 * pass, hasPendingBindings returns false until invalidateAll runs again.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ShareDialogBindingImpl extends ShareDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map views to bindings slots 1 to 12; slot 0 is the root, passed to the superclass as
        // the ShareView and found by its layout tag.
        sViewsWithIds.put(R.id.share_text_container, 1);
        sViewsWithIds.put(R.id.share_text, 2);
        sViewsWithIds.put(R.id.share_points, 3);
        sViewsWithIds.put(R.id.share_channels_container, 4);
        sViewsWithIds.put(R.id.share_twitter_container, 5);
        sViewsWithIds.put(R.id.share_twitter_button, 6);
        sViewsWithIds.put(R.id.share_linkedin_container, 7);
        sViewsWithIds.put(R.id.share_linkedin_button, 8);
        sViewsWithIds.put(R.id.share_facebook_container, 9);
        sViewsWithIds.put(R.id.share_facebook_button, 10);
        sViewsWithIds.put(R.id.share_all_container, 11);
        sViewsWithIds.put(R.id.share_all_button, 12);
    }
    private long mDirtyFlags = -1L;

    public ShareDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the 12 id-mapped views at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ShareDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass parameters, not the slot numbers: the button
        // in slot 12 comes second and the container in slot 11 third, so reordering these casts
        // would put views into the wrong fields.
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.feed.ShareView) bindings[0]
                , (android.widget.ImageButton) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.ImageButton) bindings[10]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ImageButton) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
        );
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit, 0x1, stands for a full rebind; assigning it drops nothing, since no
                // other bit is used.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 as the observable field count, so no field can request a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the bit under the lock is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
