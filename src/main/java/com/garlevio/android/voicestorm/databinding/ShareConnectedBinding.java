/*
 * Wires a connected share channel row. The constructor maps three slots and hands the row layout,
 * icon and channel name to the base. It clears the layout tags on the two tag-mapped views and
 * tags the root with this binding. On each rebind where the single dirty bit is set, the channel
 * name is passed to ViewBindings.setInvisible with true. No variables or observed fields are
 * involved, so only invalidateAll starts that work.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class ShareConnectedBinding extends ShareConnectedChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the icon is found by id, in slot 2. Slots 0 and 1 are filled from binding tags,
        // giving a three-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_connected_icon, 2);
    }

    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    @SuppressWarnings("UnusedDeclaration")
    public ShareConnectedBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ShareConnectedBinding(DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {

        // Arguments follow the base constructor's order: row layout, icon, then channel name. The
        // casts must match its parameter types.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[2]
                , (DsTextView) bindings[1]
        );
        // this.root is the field set by the base call, not the root parameter. Both tag-mapped
        // views have their layout tags cleared before setRootTag runs.
        this.root.setTag(null);
        this.channelName.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Zeroing under the lock means an invalidateAll during this pass schedules a fresh one
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Runs on the first pass and again after every invalidateAll, so the call repeats
            // whenever the binding is invalidated.
            ViewBindings.setInvisible(this.channelName, true);
        }

    }
}
