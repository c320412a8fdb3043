/*
 * Implements the login error binding with five variables: the fragment that handles clicks, a
 * settings object, a text color, a message and a title. Each setter stores its value, sets one
 * dirty bit, notifies observers of its id and requests a rebind. executeBindings takes and clears
 * the bits under the lock, then updates only the views whose inputs changed. The three views are
 * found by their binding tags, so the constructor clears those tags after taking each view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.login.LoginErrorFragment;
import com.garlevio.dsapi.v1.DsApiSettings;

// fragment_login_error: root LinearLayout (tag layout/fragment_login_error_0) holding a DsTextView tagged binding_1 (the message) and a DsButton tagged binding_2 (retry).
/**
 * Binds the login error page: the error message, and a retry button labelled with errorTitle in
 * the color given as errorCode. A click on the button goes to the fragment's onRetryClick.
 */
public class FragmentLoginErrorBinding2 extends FragmentLoginErrorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final DsTextView mboundView1;
    @NonNull
    private final DsButton mboundView2;
    /**
     * Holds the value from setErrorCode. executeBindings passes it to setTextColor, so it is
     * treated as a color int.
     */
    @Nullable
    private Integer errorCode;

    // 0x1 loginState, 0x2 user, 0x4 errorCode, 0x8 errorMessage, 0x10 errorTitle, 0x20 all
    private long mDirtyFlags = -1L;

    public FragmentLoginErrorBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 covers the root at 0 and the two tagged children at 1 and 2. With no id map,
        // slots come from the binding_N tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentLoginErrorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (DsTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (DsButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings includes bit 0x20, so one rebind with this bit
            // refreshes every view.
            mDirtyFlags = 0x20L;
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
        // Dispatches on the variable id, and the ids match those each setter passes to
        // notifyPropertyChanged. An id with no match returns false, which tells the caller the
        // variable does not belong to this layout.
        if (81 == variableId) {
            setLoginState((LoginErrorFragment) variable);
        }
        else if (86 == variableId) {
            setUser((DsApiSettings) variable);
        }
        else if (35 == variableId) {
            setErrorCode((Integer) variable);
        }
        else if (77 == variableId) {
            setErrorMessage((String) variable);
        }
        else if (58 == variableId) {
            setErrorTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoginState(@Nullable LoginErrorFragment loginState) {
        // Each setter follows the same order: store the value, set its bit under the lock so
        // executeBindings sees it, notify listeners, then schedule a rebind.
        this.loginState = loginState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable DsApiSettings user) {
        this.user = user;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public void setErrorCode(@Nullable Integer errorCode) {
        this.errorCode = errorCode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    public void setErrorTitle(@Nullable String errorTitle) {
        this.errorTitle = errorTitle;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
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
            // Copying and clearing happen in one locked step. A setter that runs during the update
            // then marks a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x21 is the loginState bit 0x1 plus the all bit 0x20. A null fragment removes the
        // listener. The lambda captures the local copy, so a later change to loginState takes
        // effect only after another rebind.
        if ((dirtyFlags & 0x21L) != 0) {
            final LoginErrorFragment loginState = this.loginState;
            this.mboundView2.setOnClickListener(loginState != null ? v -> loginState.onRetryClick(v) : null);
        }
        // A null color leaves the button's text color as it is.
        if ((dirtyFlags & 0x24L) != 0 && this.errorCode != null) {
            this.mboundView2.setTextColor(this.errorCode);
        }
        // Mask 0x28 is the message bit 0x8 plus the all bit. For example, after only
        // setErrorMessage, dirtyFlags is 0x8, so this branch runs while the title and color
        // branches are skipped.
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, this.errorMessage);
        }
        // Mask 0x30 is the title bit 0x10 plus the all bit. The title becomes the retry button's
        // label.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, this.errorTitle);
        }
    }
}
