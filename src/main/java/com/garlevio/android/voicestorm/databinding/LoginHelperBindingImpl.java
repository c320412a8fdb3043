/*
 * Binds a layout made of a root linear layout and a frame container found by view id; none of its
 * variables affect the views. setVariable accepts title and accent color and passes them to
 * setters with empty bodies, and executeBindings only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class LoginHelperBindingImpl extends LoginHelperBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Index 1 in the bindings array becomes the view with this id, which the constructor casts
        // to the frame container; the root is index 0.
        sViewsWithIds.put(R.id.login_helper_container, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LoginHelperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2: the root plus the id-mapped container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludedLayouts, sViewsWithIds));
    }
    private LoginHelperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 58 and 35 are reported as handled even though their setters store nothing.
        boolean variableSet = true;
        // 58: title, 35: accentColor
        if (58 == variableId) {
            setTitle((String) variable);
        }
        else if (35 == variableId) {
            setAccentColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the layout does not bind these variables
    @Override
    public void setTitle(@Nullable String HelperText) {
    }
    @Override
    public void setAccentColor(@Nullable Integer HelperCount) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; clearing the flags only makes hasPendingBindings return false after
        // the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): helperText
        flag 1 (0x2L): helperCount
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
