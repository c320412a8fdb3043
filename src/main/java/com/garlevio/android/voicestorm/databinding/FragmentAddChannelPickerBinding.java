/*
 * Connects the add-channel picker layout to a fragment and a cancel label, and writes the label
 * onto the cancel button. Each setter stores its value, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits and updates only what they select. Bit
 * 0x1 is the fragment, 0x2 the label and 0x4 a full refresh, which the constructor sets through
 * invalidateAll so that the first pass writes the label.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.channel.ChannelPickerFragment;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.uipath.hq.garlevio.R;

/**
 * Binds the add-channel picker. cancelText labels the cancel button.
 */
public class FragmentAddChannelPickerBinding extends ChannelListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sends the list to slot 1 and the cancel button to slot 2 of the array mapBindings returns,
     * matching the casts in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channel_list, 1);
        sViewsWithIds.put(R.id.channel_picker_cancel, 2);
    }

    /**
     * All bits are set, so the binding reads as dirty until the constructor narrows the value to
     * the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentAddChannelPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentAddChannelPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (DsButton) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Any id other than 81 or 93 returns false, which tells the caller that the variable does
        // not belong to this layout.
        if (81 == variableId) {
            setFragment((ChannelPickerFragment) variable);
        }
        else if (93 == variableId) {
            setCancelText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable ChannelPickerFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setCancelText(@Nullable String cancelText) {
        this.cancelText = cancelText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(93);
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
            // Reading and zeroing under one lock means a setter that runs during binding sets its
            // bit on the cleared value and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x6 covers the label bit and the full-refresh bit. After setCancelText alone the flags
        // are 0x2, and 0x2 & 0x6 is nonzero, so the label is set. After setFragment alone they are
        // 0x1, and 0x1 & 0x6 is 0, so the button is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, this.cancelText);
        }
    }
}
