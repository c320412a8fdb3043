/*
 * Binds the invite layout to one handler variable, id 50. Slots 1 and 2 come from the id table and
 * are passed to InviteViewBinding. Slots 3 and 4 are the two buttons, kept as private fields here.
 * setHandler stores the handler and sets dirty bit 0, and invalidateAll sets bit 1. The next
 * binding pass then attaches click listeners that call the handler, or removes them when the
 * handler is null.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the invite screen; the fragment fills the link. The two buttons (slots 3 and 4) call the
 * handler's shareAppLink and openInviteContacts.
 */
public class ActivityInviteBinding extends InviteViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invite_link_container, 1);
        sViewsWithIds.put(R.id.invite_link_text, 2);
    }

    @NonNull
    private final View shareButton;
    @NonNull
    private final View contactsButton;
    private long mDirtyFlags = -1L;

    public ActivityInviteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the two ids in the table and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (DsTextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        shareButton = (View) bindings[3];
        // As with the root, the tag is cleared once the slot has been read.
        shareButton.setTag(null);
        contactsButton = (View) bindings[4];
        contactsButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 forces the first pass; bit 0 is left for setHandler.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (50 == variableId) {
            // The cast throws ClassCastException if the object is not an InviteFragment.
            setHandler((InviteActivity.InviteFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable InviteActivity.InviteFragment handler) {
        // Stored before the flag is set, so the pass triggered by the flag sees the new handler.
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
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
        // Copied to a final local so the lambdas capture the handler current at this pass. A later
        // setHandler takes effect only at the next pass.
        final InviteActivity.InviteFragment h = handler;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler clears both listeners, so no listener can call a handler that is no
            // longer set.
            shareButton.setOnClickListener(h == null ? null : v -> h.shareAppLink());
            contactsButton.setOnClickListener(h == null ? null : v -> h.openInviteContacts());
        }
    }
}
