/*
 * Binds the add-channel item: the root LinearLayout is the button, and the label inside it is
 * found by id. Setting the listener, directly or through setVariable, marks a dirty bit and
 * requests a rebind; executeBindings later attaches or removes the click listener according to the
 * flags. mDirtyFlags is shared between the setters and executeBindings and guarded by the
 * binding's own lock.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment2;
import com.uipath.hq.garlevio.R;

/**
 * Binds the add-channel button; a click goes to the share fragment's onClick.
 */
public class ItemAddChannelHorizontalBinding extends ChannelItemBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the label's id to slot 1; slot 0 is the root, which needs no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_channel_label, 1);
    }

    /**
     * Bit 0x1 means the listener changed and bit 0x2 means everything must be rebound; the
     * all-ones start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemAddChannelHorizontalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemAddChannelHorizontalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (DsTextView) bindings[1]);
        this.addChannelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only the listener's property id is accepted, the same id setListener passes to
        // notifyPropertyChanged; any other id returns false so the caller knows the variable does
        // not belong to this layout.
        if (90 == variableId) {
            setListener((SharePostFragment2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable SharePostFragment2 listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(90);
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
        // 0x3 covers both bits, so the click listener is applied after construction (flags 0x2)
        // and after every setListener call (flags 0x1).
        if ((dirtyFlags & 0x3L) != 0) {
            final SharePostFragment2 listener = this.listener;
            // A null listener removes any click handler; otherwise the lambda captures the
            // listener read at bind time, so a later setListener takes effect only after the next
            // rebind.
            this.addChannelButton.setOnClickListener(listener != null ? v -> listener.onClick(v) : null);
        }
    }
}
