/*
 * Holds the view references for a post-search screen, an EditText and a RecyclerView under a
 * LinearLayout root, and binds no variables. The constructor fills a three-slot array from the
 * layout ids, passes slots 1 and 2 to the parent and requests one rebind, whose executeBindings
 * pass only clears the dirty bits.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

public class FragmentBroadcastSearchPostsBinding extends BroadcastSearchPostsBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idViewMap;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        includedLayouts = null;
        idViewMap = new SparseIntArray();
        // Slot numbers match the casts in the private constructor: 1 is the EditText, 2 the
        // RecyclerView, and slot 0 is the root.
        FragmentBroadcastSearchPostsBinding.idViewMap.put(R.id.search_posts, 1);
        FragmentBroadcastSearchPostsBinding.idViewMap.put(R.id.select_searched_posts, 2);
    }

    public FragmentBroadcastSearchPostsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, FragmentBroadcastSearchPostsBinding.includedLayouts, FragmentBroadcastSearchPostsBinding.idViewMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, clearing the bits is all that lets hasPendingBindings turn
            // false.
            this.dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        super.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id while storing nothing, so callers see any variable as
        // accepted.
        return true;
    }

    private FragmentBroadcastSearchPostsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (RecyclerView) bindings[2]);
        // The -1 is overwritten by invalidateAll below, which leaves bit 0x1 pending until the
        // first executeBindings pass.
        this.dirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
