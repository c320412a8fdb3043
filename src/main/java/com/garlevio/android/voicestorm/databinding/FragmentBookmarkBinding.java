/*
 * Holds the bookmark screen's views: a root FrameLayout, the list, and an empty-state layout with
 * a title, an icon and a subtitle. No variables are accepted, so mDirtyFlags only carries the
 * full-refresh bit 0x1 that invalidateAll sets, and a binding pass just clears it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the bookmark list. It has no variables; the fragment switches between the list and
 * the empty message in contentLayout.
 */
public class FragmentBookmarkBinding extends BookmarkFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 5 of the six-slot array. Slot 0 is the tagged root, which the
        // constructor casts to FrameLayout as container.
        sViewsWithIds.put(R.id.bookmark_list, 1);
        sViewsWithIds.put(R.id.bookmark_empty_layout, 2);
        sViewsWithIds.put(R.id.bookmark_empty_title, 3);
        sViewsWithIds.put(R.id.bookmark_empty_icon, 4);
        sViewsWithIds.put(R.id.bookmark_empty_subtitle, 5);
    }

    private long mDirtyFlags = -1L;

    public FragmentBookmarkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentBookmarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (LinearLayout) bindings[2]
            , (DsTextView) bindings[3]
            , (ImageView) bindings[4]
            , (DsTextView) bindings[5]);
        // Clears the layout tag mapBindings used to find the root. The next line then records this
        // binding on the root so it can be looked up from the view.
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
        // Returns false for every id, since this layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing under the same lock keeps a concurrent invalidateAll from being
        // wiped out between the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
