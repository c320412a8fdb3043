/*
 * A concrete binding for the discussion comments list with no variables. Its static table maps
 * four view ids to slots 1 to 4 of the array that mapBindings fills, with slot 0 holding the root.
 * The private constructor casts those slots to the list, the status text and two progress bars and
 * passes them to the parent. After tagging the root it marks itself dirty, and executeBindings
 * only clears that flag.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the comments list of a discussion. It has no variables.
 */
public class ControllerViewDiscussionCommentsBinding extends DiscussionCommentsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must agree with the casts in the private constructor and stay below
        // the count of 5 passed to mapBindings; a new view needs a new slot and a larger count.
        sViewsWithIds.put(R.id.discussion_comments_list, 1);
        sViewsWithIds.put(R.id.discussion_comments_status, 2);
        sViewsWithIds.put(R.id.discussion_comments_loading, 3);
        sViewsWithIds.put(R.id.discussion_comments_paging, 4);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true even before the constructor's invalidateAll
     * narrows the flags to one bit.
     */
    private long mDirtyFlags = -1L;

    public ControllerViewDiscussionCommentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ControllerViewDiscussionCommentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable is ever watched and onFieldChange never has work
        // to do.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (DsTextView) bindings[2]
            , (ProgressBar) bindings[3]
            , (ProgressBar) bindings[4]);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears under the same lock as invalidateAll, so the read and the reset happen
        // as one step with respect to a concurrent invalidation.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
