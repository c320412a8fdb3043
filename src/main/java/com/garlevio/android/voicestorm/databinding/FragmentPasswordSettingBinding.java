/*
 * Holds the view references for a password-change screen under a FrameLayout root. These are an
 * error area, three password fields with their labels, clear buttons and dividers, a requirements
 * text and a progress bar. No variables are bound. The constructor collects sixteen slots from the
 * layout ids, passes fifteen to the parent and requests a rebind whose executeBindings pass only
 * clears the dirty bits.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class FragmentPasswordSettingBinding extends PasswordSettingBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idViewMap;
    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags;

    static {
        includedLayouts = null;
        // Every non-root view is found by id; slots 1 to 15 here line up with the casts in the
        // private constructor, and slot 0 is the root.
        idViewMap = new SparseIntArray();
        FragmentPasswordSettingBinding.idViewMap.put(R.id.error_container, 1);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.error_message, 2);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.current_pwd_label, 3);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.current_pwd_edit, 4);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.current_pwd_clear, 5);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.current_pwd_divider, 6);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.new_pwd_label, 7);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.new_pwd_edit, 8);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.new_pwd_clear, 9);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.new_pwd_requirements, 10);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.new_pwd_divider, 11);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.verify_pwd_label, 12);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.verify_pwd_edit, 13);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.verify_pwd_clear, 14);
        FragmentPasswordSettingBinding.idViewMap.put(R.id.pwd_progress, 15);
    }

    public FragmentPasswordSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is sized by this count, so it has to exceed the highest slot in the map, 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, FragmentPasswordSettingBinding.includedLayouts, FragmentPasswordSettingBinding.idViewMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to apply; clearing the bits is what lets
            // hasPendingBindings turn false.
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
        // Returns true for every id without storing anything, so callers see any variable as
        // accepted.
        return true;
    }

    private FragmentPasswordSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. Each cast
        // pairs a slot with the view type the layout must declare there, and a type change in the
        // layout would throw ClassCastException here.
        super(bindingComponent, root, 0, (Button) bindings[5], (View) bindings[6], (EditText) bindings[4], (DsTextView) bindings[3], (LinearLayout) bindings[1], (DsTextView) bindings[2], (Button) bindings[9], (View) bindings[11], (EditText) bindings[8], (DsTextView) bindings[7], (DsTextView) bindings[10], (ProgressBar) bindings[15], (Button) bindings[14], (EditText) bindings[13], (DsTextView) bindings[12]);
        this.dirtyFlags = -1L;
        (this.rootLayout = (FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Overwrites the -1 with bit 0x1, leaving exactly one pending rebind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
