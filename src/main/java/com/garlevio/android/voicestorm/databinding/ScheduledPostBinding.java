/*
 * Binding for a scheduled-post row that takes no data variables. The only work executeBindings
 * does is give the share channel icon row a background from ViewUtils.createSelectorDrawable. That
 * happens on the first pass after construction and again whenever invalidateAll is called, because
 * invalidateAll sets the single dirty bit 0x1. The title, date, edit button and other id-mapped
 * views are passed to ScheduledPostBindingBase untouched.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class ScheduledPostBinding extends ScheduledPostBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.share_channel_icons, 2);
        sViewsWithIds.put(R.id.post_title, 3);
        sViewsWithIds.put(R.id.share_stats, 4);
        sViewsWithIds.put(R.id.scheduled_date, 5);
        sViewsWithIds.put(R.id.scheduled_edit, 6);
    }

    // views
    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final LinearLayout shareChannelIcons;

    // bits of the bindings that still need to be re-evaluated
    private long mDirtyFlags = -1L;

    public ScheduledPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the tagged row and five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ScheduledPostBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[5]
                , (Button) bindings[6]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Slot 1 is kept as a private field here, since it is the view executeBindings sets a
        // background on.
        this.shareChannelIcons = (LinearLayout) bindings[1];
        this.shareChannelIcons.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit this binding uses, so invalidating everything means
            // setting just that bit.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout declares no variables: nothing is stored, and every id is reported as set.
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Runs only when 0x1 was set, so a later pass without invalidation creates no new
        // drawable.
        if ((dirtyFlags & 0x1L) != 0) {

            ViewBindingAdapter.setBackground(this.shareChannelIcons, com.garlevio.android.voicestorm.util.ViewUtils.createSelectorDrawable());
        }
    }
}
