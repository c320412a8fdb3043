/*
 * Implements the share-more binding. It maps the channel list, share button and button bar by id,
 * and owns the child binding for the included post summary. The share options fragment arrives
 * through setShareOptions, which sets dirty bit 0x1, notifies id 81 and requests a rebind. Bit 0x2
 * marks a full rebind. Invalidation, pending checks, the lifecycle owner and execution are each
 * passed on to shareOptionsBinding, so the included summary rebinds along with this screen.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.uipath.hq.garlevio.R;

// fragment_share_more: the include of include_share_top must be a direct child of the root.
/**
 * Binds the share-more screen: the post summary is included from include_share_top.
 */
public class FragmentShareMoreBinding extends ShareMoreFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five slots: root 0, include 1, and three mapped views 2 to 4. setIncludes at
        // index 0 says the include is a direct child of the root, and its child binding goes to
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"include_share_top"},
            new int[] {1},
            new int[] {R.layout.include_share_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_more_channels, 2);
        sViewsWithIds.put(R.id.share_more_button, 3);
        sViewsWithIds.put(R.id.share_more_button_bar, 4);
    }

    @Nullable
    private ShareMoreFragment mShareOptions;
    private long mDirtyFlags = -1L;

    public FragmentShareMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentShareMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 1. The casts follow the parent constructor's order:
        // include binding, channel list, share button, button bar.
        super(bindingComponent, root, 1
            , (ChannelSelectorBinding) bindings[1]
            , (LinearLayout) bindings[2]
            , (DsButton) bindings[3]
            , (LinearLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, leaving 0x1 for the share options variable.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the included summary.
        shareOptionsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending for this screen.
        if (shareOptionsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (81 == variableId) {
            setShareOptions((ShareMoreFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareOptions(@Nullable ShareMoreFragment shareOptions) {
        // Stored in this class's own field. The flag and the notification below drive the rebind.
        this.mShareOptions = shareOptions;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so lifecycle-aware data in the included summary is observed with the
        // same owner.
        shareOptionsBinding.setLifecycleOwner(lifecycleOwner);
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
        // Runs the included binding's pending work within this pass.
        executeBindingsOn(shareOptionsBinding);
    }
}
