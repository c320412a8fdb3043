/*
 * Concrete binding for the settings layout. A static table maps eight view ids to slots 1 to 8,
 * and the constructor casts those slots in order into the views SettingsFragmentBinding expects.
 * The dirty flag keeps the ViewDataBinding cycle working; a binding pass only clears the flag and
 * touches no view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the settings screen. It has no variables; the fragment wires the sections.
 */
public class AccountSettingsBinding extends SettingsFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the ids start at 1. Each number here is the index used by the
        // matching cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_app_version, 1);
        sViewsWithIds.put(R.id.settings_general, 2);
        sViewsWithIds.put(R.id.settings_open_settings, 3);
        sViewsWithIds.put(R.id.settings_notifications, 4);
        sViewsWithIds.put(R.id.settings_open_privacy_policy, 5);
        sViewsWithIds.put(R.id.settings_privacy, 6);
        sViewsWithIds.put(R.id.settings_open_account, 7);
        sViewsWithIds.put(R.id.settings_account, 8);
    }

    private long mDirtyFlags = -1L;

    public AccountSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AccountSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (RelativeLayout) bindings[2]
            , (DsTextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (DsTextView) bindings[5]
            , (RelativeLayout) bindings[6]
            , (DsTextView) bindings[7]
            , (RelativeLayout) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so the binding can later be found from the view.
        setRootTag(root);
        // Marks the binding dirty, so a first pending-bindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag used; any nonzero value counts as pending.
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
        // No variable ids are accepted, so every call reports false.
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
            // Reset under the lock, so hasPendingBindings reports false after the pass.
            mDirtyFlags = 0;
        }
    }
}
