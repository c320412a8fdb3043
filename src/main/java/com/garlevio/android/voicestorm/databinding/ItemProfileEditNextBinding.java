/*
 * Binds a profile row shown as a label, a value and an arrow image, each found by view id and kept
 * in a public final field. The static id table puts the three views in slots 1 to 3 of the mapped
 * array, slot 0 being the root. The two inflate methods create the row from item_profile_edit_next
 * through the data binding library, with or without an explicit component. There are no variables,
 * so rebinding only clears the dirty flags and callers set the label and value themselves.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for a profile field edited on its own screen: label, current value and an arrow.
 */
public class ItemProfileEditNextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array built by mapBindings: label to 1, value to 2 and
        // arrow to 3; slot 0 is always the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_edit_label, 1);
        sViewsWithIds.put(R.id.profile_edit_value, 2);
        sViewsWithIds.put(R.id.profile_edit_arrow, 3);
    }

    @NonNull
    public final DsTextView label;

    @NonNull
    public final DsTextView value;

    @NonNull
    public final ImageView arrow;

    /**
     * Non-zero means a rebind is pending; -1 holds until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemProfileEditNextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three views with ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemProfileEditNextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts must match the view types in item_profile_edit_next; a different type there
        // throws ClassCastException here.
        this.label = (DsTextView) bindings[1];
        this.value = (DsTextView) bindings[2];
        this.arrow = (ImageView) bindings[3];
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
        // Rejects every variable id, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemProfileEditNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemProfileEditNextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_profile_edit_next and binds it; with attachToRoot false
        // the row is not added to root, which only supplies layout parameters.
        return ViewDataBinding.<ItemProfileEditNextBinding>inflateInternal(inflater, R.layout.item_profile_edit_next, root, attachToRoot, component);
    }
}
