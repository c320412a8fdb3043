/*
 * Implements the decline binding for a layout with a title, a web view body and a try-again
 * button, all found through the id map. Its one variable, the decline fragment, is stored by
 * setFragment, which sets dirty bit 0x1. executeBindings then installs or removes the button's
 * click listener. Bit 0x2 stands for a full rebind and is set by invalidateAll. The constructor
 * calls invalidateAll, so the listener is resolved on the first frame.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binds the declined page. The try again button returns to the fragment's onTryAgainClick.
 */
public class FragmentMucDeclineBinding extends DeclineBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 must match the casts in the constructor: title, web view body, try-again
        // button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.muc_title, 1);
        sViewsWithIds.put(R.id.muc_body, 2);
        sViewsWithIds.put(R.id.muc_try_again, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentMucDeclineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 covers the root plus three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMucDeclineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (WebView) bindings[2]
            , (DsButton) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, while 0x1 belongs to the fragment variable.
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
        // Only the fragment id is accepted. Any other id leaves the binding untouched and returns
        // false.
        if (81 == variableId) {
            setFragment((MUCActivity.DeclineFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MUCActivity.DeclineFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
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
        // 0x3 covers both the fragment bit and the full-rebind bit. The fragment is copied into a
        // local first, so the lambda keeps the value seen at this rebind. A null fragment clears
        // the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            final MUCActivity.DeclineFragment fragment = this.fragment;
            this.buttonTryAgain.setOnClickListener(fragment != null ? v -> fragment.onTryAgainClick(v) : null);
        }
    }
}
