/*
 * Binds a shared-post comment row that contains an included statistics banner with its own child
 * binding. The include table places that child binding in slot 1, the author view in slot 2 and
 * the date view in slot 3, and the parent binding receives all three. Setting shareType marks a
 * dirty bit, notifies observers and requests a rebind. Invalidation, pending checks, lifecycle
 * owner and rebinds all pass on to the statistics child, so the banner refreshes together with the
 * row.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.shares.ShareModel;
import com.uipath.hq.garlevio.R;

// item_share_overview_list: the include of include_statistics_banner must be a direct child of the root.
/**
 * Binds a shared-post comment row; the adapter fills the author, date and statistics.
 */
public class ItemShareOverviewListBinding extends ShareOverviewListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots in all: root, the included banner's binding, author and date.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Index 0 means the include sits directly under the root; its tag
        // include_statistics_banner maps to slot 1 and the layout to inflate for it.
        sIncludes.setIncludes(0,
            new String[] {"include_statistics_banner"},
            new int[] {1},
            new int[] {R.layout.include_statistics_banner});
        sViewsWithIds = new SparseIntArray();
        // Only author and date are found by id; the banner is found through the include table
        // instead.
        sViewsWithIds.put(R.id.share_comment_author, 2);
        sViewsWithIds.put(R.id.share_comment_date, 3);
    }

    /**
     * Bit 0x1 marks a shareType change and 0x2 a full invalidation; -1 covers both until the
     * constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemShareOverviewListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemShareOverviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, one more than in the plain rows of this package, and slot 1
        // is cast to ShareHeaderBinding, the binding of the included banner.
        super(bindingComponent, root, 1
            , (AuthorView) bindings[2]
            , (DsTextView) bindings[3]
            , (ShareHeaderBinding) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 so hasPendingBindings stays true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        // The child has its own dirty flags, so it must be invalidated too, or the banner would
        // keep its old bindings.
        statistics.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A row counts as pending while its banner is, even when its own flags are zero.
        if (statistics.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 89 is shareType; any other id returns false so the caller knows it was not
        // taken.
        if (89 == variableId) {
            setShareType((ShareModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareType(@Nullable ShareModel shareType) {
        this.shareType = shareType;
        synchronized (this) {
            // ORs in 0x1 without clearing a pending 0x2, so a full rebind already queued is kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 89 that shareType changed before the rebind is requested.
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding does not inherit the owner, so it is forwarded to keep any
        // lifecycle-aware bindings in the banner working.
        statistics.setLifecycleOwner(lifecycleOwner);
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
        // executeBindingsOn runs the child's own pending bindings so the banner updates in the
        // same pass as the row.
        executeBindingsOn(statistics);
    }
}
