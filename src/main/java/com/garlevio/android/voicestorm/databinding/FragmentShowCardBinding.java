/*
 * Binds a layout whose root LinearLayout is the only view, exposed through the parent's container
 * field. The constructor maps a one-slot array, hands the root to the parent, clears its tag and
 * registers it. With no variables, a rebind just clears the single dirty bit 0x1, and setVariable
 * rejects every id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a card container. It has no variables.
 */
public class FragmentShowCardBinding extends ScriptContainerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public FragmentShowCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 1 holds only the root, which is also the container view passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FragmentShowCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]);
        // Clears the tag that mapBindings used to find the root, once the view has been captured.
        this.container.setTag(null);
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
            // Clearing the flag is the whole rebind, and it is what makes hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
}
