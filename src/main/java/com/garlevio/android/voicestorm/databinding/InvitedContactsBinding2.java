/*
 * Binds a contacts list layout that has no variables. The constructor maps three views, and
 * executeBindings only marks the contacts RecyclerView invisible whenever bit 0x1 from
 * invalidateAll is set.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class InvitedContactsBinding2 extends com.garlevio.android.voicestorm.databinding.InvitedContactsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the label is found by id (slot 2); the root (slot 0) and the list (slot 1) are
        // found by tag, and the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.invited_contacts_label, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mRootView;

    public InvitedContactsBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three slots: 0 root LinearLayout, 1 contacts list, 2 label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InvitedContactsBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.contactsList.setTag(null);
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses, so any pending bind is a full one.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Skipped when no flag is set; a rebind requested with nothing dirty leaves the list's
        // visibility unchanged.
        if ((dirtyFlags & 0x1L) != 0) {
            com.garlevio.android.voicestorm.ViewBindings.setInvisible(this.contactsList, true);
        }
    }
}
