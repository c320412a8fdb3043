/*
 * Shows a post's share, click, reaction and impression counts in four text views, each passed
 * through Utilities.formatCount. The one variable, statistics, owns dirty bit 0x1, and
 * invalidateAll uses 0x2. setVariable routes id 88 to setStatistics, which stores the value, sets
 * its bit, notifies listeners and requests a rebind. executeBindings then writes all four texts
 * whenever either bit is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.uipath.hq.garlevio.R;

/**
 * Binds the statistics banner. A null statistics shows zero everywhere.
 */
public class IncludeStatisticsBannerBinding extends ShareHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The four count views take slots 1 to 4 after the root at 0, so mapBindings is given 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statistics_shares, 1);
        sViewsWithIds.put(R.id.statistics_clicks, 2);
        sViewsWithIds.put(R.id.statistics_reactions, 3);
        sViewsWithIds.put(R.id.statistics_impressions, 4);
    }

    private long mDirtyFlags = -1L;

    public IncludeStatisticsBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IncludeStatisticsBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, separate from the statistics bit 0x1, so the first pass
            // fills the counts even before any statistics arrive.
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
        // Id 88 is the only one accepted; any other id returns false without touching the field.
        boolean variableSet = true;
        if (88 == variableId) {
            setStatistics((DsApiPostStatistics) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatistics(@Nullable DsApiPostStatistics statistics) {
        this.statistics = statistics;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies under id 88, the id setVariable uses for this setter.
        notifyPropertyChanged(88);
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
        // 0x3 covers both the statistics bit and the full-refresh bit. Example: after construction
        // the flags are 0x2, and 0x2 & 0x3 = 0x2, so the texts are written; a later setStatistics
        // gives 0x1, and the texts are written again.
        if ((dirtyFlags & 0x3L) != 0) {
            // Read once into a local, so all four texts come from the same object even if
            // setStatistics runs meanwhile.
            DsApiPostStatistics statistics = this.statistics;
            TextViewBindingAdapter.setText(this.shareCountText, Utilities.formatCount(statistics != null ? statistics.shareCount : 0L));
            TextViewBindingAdapter.setText(this.clickCountText, Utilities.formatCount(statistics != null ? statistics.clickCount : 0L));
            TextViewBindingAdapter.setText(this.reactionCountText, Utilities.formatCount(statistics != null ? statistics.reactionCount : 0L));
            TextViewBindingAdapter.setText(this.impressionCountText, Utilities.formatCount(statistics != null ? statistics.impressionCount : 0L));
        }
    }
}
