/*
 * Implements the share post binding. It maps ten views by id, owns the child binding for the
 * included post summary, and declares no variables. Each binding step handles this binding's
 * single dirty bit 0x1 and then passes on to the child postPreview: invalidation, pending checks,
 * the lifecycle owner and execution. The constructor hands the eleven typed views to the parent in
 * the parent's parameter order.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

// fragment_share_post_v8: the include of include_share_top must be a direct child of the root.
/**
 * Binds the share screen: the post summary is included from include_share_top.
 */
public class FragmentSharePostV8Binding extends SharePostBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are twelve slots: root 0, include 1, and mapped views 2 to 11. setIncludes at
        // index 0 marks include_share_top as a direct child of the root and sends its child
        // binding to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"include_share_top"},
            new int[] {1},
            new int[] {R.layout.include_share_top});
        // Each number here is the slot the constructor casts, so changing one means changing the
        // matching cast below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_content, 2);
        sViewsWithIds.put(R.id.share_image_view, 3);
        sViewsWithIds.put(R.id.share_header, 4);
        sViewsWithIds.put(R.id.share_channel_container, 5);
        sViewsWithIds.put(R.id.share_accounts_header, 6);
        sViewsWithIds.put(R.id.share_more_icons, 7);
        sViewsWithIds.put(R.id.share_more_button, 8);
        sViewsWithIds.put(R.id.share_empty_channels, 9);
        sViewsWithIds.put(R.id.share_progress, 10);
        sViewsWithIds.put(R.id.share_edit_accounts_button, 11);
    }

    private long mDirtyFlags = -1L;

    public FragmentSharePostV8Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentSharePostV8Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameters, not slot order. Slot 11, the edit
        // accounts button, comes seventh, before slots 7 to 10.
        super(bindingComponent, root, 1
            , (ChannelSelectorBinding) bindings[1]
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (DsTextView) bindings[6]
            , (DsButton) bindings[11]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (DsTextView) bindings[9]
            , (ProgressBar) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The include is invalidated too, so a full rebind of this screen also refreshes the
        // summary.
        postPreview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Unbound changes in the include keep this binding pending even after its own flag is
        // cleared.
        if (postPreview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared here, so every id returns false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included summary the same lifecycle owner as this screen.
        postPreview.setLifecycleOwner(lifecycleOwner);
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
        // Executes the include's pending bindings inside this pass. This binding has nothing of
        // its own to set.
        executeBindingsOn(postPreview);
    }
}
