/*
 * Binds a post stats layout whose one binding expression gives an inner row a fresh selector
 * background. The constructor maps ten view slots, passes eight id-mapped views to the parent
 * class in the parent's parameter order, keeps the root frame and the inner layout itself, and
 * then schedules a first pass. executeBindings takes a snapshot of the dirty flags under the lock,
 * clears them, and applies the background only when the full-rebind bit 0x1 was set. There are no
 * variables, so only invalidateAll sets that bit.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class PostStatsBindingImpl extends ProfileStatsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.share_channel_icons, 2);
        sViewsWithIds.put(R.id.post_title, 3);
        sViewsWithIds.put(R.id.post_byline, 4);
        sViewsWithIds.put(R.id.post_stats, 5);
        sViewsWithIds.put(R.id.post_stats_shares, 6);
        sViewsWithIds.put(R.id.post_stats_clicks, 7);
        sViewsWithIds.put(R.id.post_stats_reactions, 8);
        sViewsWithIds.put(R.id.post_stats_impressions, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public PostStatsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9, matching the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PostStatsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's constructor: slot 4 comes first and slot 2 last.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[9]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6]
            , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Clearing the binding tags on the root and the inner layout leaves their tags free for
        // other code.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind sets only bit 0x1, the one bit executeBindings checks.
                mDirtyFlags = 0x1L;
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and clear inside the lock, so a rebind requested while the views are being updated
        // is kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after the constructor's invalidateAll the flags are 0x1, so the first pass
        // sets the background; a later pass with no new invalidation sees 0 and skips it.
        if ((dirtyFlags & 0x1L) != 0) {
                // Creates a new drawable on every full rebind instead of reusing the previous one.
                ViewBindingAdapter.setBackground(this.mboundView1, ViewUtils.createSelectorDrawable());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
