/*
 * Binds a category block of the submit flow, mapping eight views by id into the parent binding:
 * the header, title, expand arrow, open indicator, select button, expandable layout, subcategory
 * container and progress bar. The root fills slot 0 and the eight views slots 1 to 8. One
 * variable, displayState, is accepted through setVariable or its setter; setting it stores the
 * value, marks dirty bit 0x1, notifies observers and requests a rebind. executeBindings reads and
 * clears the dirty flags but writes no view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.adapter.CategoryListState;
import com.uipath.hq.garlevio.R;
import net.cachapa.expandablelayout.ExpandableLayout;

// item_submit_category_block: root view of any type; subcategory_container and progress_bar sit inside category_expandable_layout.
/**
 * Binds a category block. The block itself is driven by its adapter; displayState is kept for it.
 */
public class ItemSubmitCategoryBlockBinding extends CategoryItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 through 8 in the order they are passed to the parent constructor;
        // changing an index here means changing the matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_header, 1);
        sViewsWithIds.put(R.id.category_title, 2);
        sViewsWithIds.put(R.id.category_expand_arrow, 3);
        sViewsWithIds.put(R.id.category_open_indicator, 4);
        sViewsWithIds.put(R.id.category_select_button, 5);
        sViewsWithIds.put(R.id.category_expandable_layout, 6);
        sViewsWithIds.put(R.id.category_subcategory_container, 7);
        sViewsWithIds.put(R.id.category_progress_bar, 8);
    }

    /**
     * Bit 0x1 marks a displayState change and 0x2 a full invalidation; -1 covers every bit until
     * invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSubmitCategoryBlockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemSubmitCategoryBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; for example slot 6 must be an
        // ExpandableLayout and slot 8 a ProgressBar, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (DsTextView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (DsTextView) bindings[5]
            , (ExpandableLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (ProgressBar) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: a pending 0x1 is replaced, since 0x2 already asks for a
            // full rebind.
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
        // Variable id 25 is displayState; a wrong value type throws ClassCastException on this
        // cast, and any other id returns false.
        if (25 == variableId) {
            setDisplayState((CategoryListState.DisplayState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDisplayState(@Nullable CategoryListState.DisplayState displayState) {
        this.displayState = displayState;
        synchronized (this) {
            // OR keeps any full-rebind bit already set, so setting displayState after
            // invalidateAll still leaves 0x3 pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 25 hear of the change before the rebind is scheduled.
        notifyPropertyChanged(25);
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
    }
}
