/*
 * Concrete binding for the submit list screen that extends ManagerSubmitListBinding and has no
 * variables. The public constructor has mapBindings collect the root plus eight id-tagged views
 * into a nine-slot array, indexed by the ids in sViewsWithIds. The private constructor casts each
 * slot to its view type and passes the views to the superclass in a fixed order. It then tags the
 * root with this binding and schedules a first, empty binding pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.google.android.flexbox.FlexboxLayout;
import com.uipath.hq.garlevio.R;

// fragment_manager_submit_list: submit_selected_layout sits in submit_selected_scroll inside submit_selected_container.
/**
 * Binds the search and list screen of the submit steps. It has no variables.
 */
public class SubmitSearchBinding extends ManagerSubmitListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root, so the
        // indexes run from 1 to 8 and the size passed to mapBindings is 9. Adding a view needs a
        // new index here, a larger size and a matching argument to the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_list, 1);
        sViewsWithIds.put(R.id.submit_search_clear, 2);
        sViewsWithIds.put(R.id.submit_selected_container, 3);
        sViewsWithIds.put(R.id.submit_search_input, 4);
        sViewsWithIds.put(R.id.submit_selected_scroll, 5);
        sViewsWithIds.put(R.id.submit_selected_layout, 6);
        sViewsWithIds.put(R.id.submit_list_title, 7);
        sViewsWithIds.put(R.id.submit_list_header_divider, 8);
    }

    private long mDirtyFlags = -1L;

    public SubmitSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SubmitSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout, or a ClassCastException is thrown
        // while the binding is built. The argument order must match the superclass constructor.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            , (EditText) bindings[4]
            , (ScrollViewWithMaxHeight) bindings[5]
            , (FlexboxLayout) bindings[6]
            , (DsTextView) bindings[7]
            , (View) bindings[8]);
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
