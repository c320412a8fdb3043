/*
 * Binds the leaderboard screen, a swipe-refresh root around a LinearLayout and a RecyclerView, to
 * a single variable: the list adapter. setViewModel stores the adapter, marks bit 0x1 and requests
 * a rebind, and invalidateAll sets the full bit 0x2. executeBindings attaches the adapter when
 * either bit is set. It sets the layout's selector background only on a full rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LeaderboardFragmentBinding2 extends LeaderboardFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the rank name and last-update texts are found by id, in slots 3 and 4; slots 0 to 2
        // are the views whose tags the constructor clears.
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.leaderboard_my_rank_name, 3);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.leaderboard_my_rank_last_update, 4);
    }

    private long mDirtyFlags = -1L;

    public LeaderboardFragmentBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LeaderboardFragmentBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        this.leaderboardList.setTag(null);
        this.swipeRefresh.setTag(null);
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
        // Only id 70 is accepted, and the value must be a LeaderBoardRankFragment.Adapter or null;
        // any other id returns false and stores nothing.
        if (70 == variableId) {
            setViewModel((com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment.Adapter viewModel = this.mViewModel;
        // Example: calling setViewModel after the first pass leaves the mask at 0x1, so only the
        // adapter is replaced and the background drawable stays in place.
        if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, com.garlevio.android.voicestorm.util.ViewUtils.createSelectorDrawable());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model sets a null adapter on the list.
            this.leaderboardList.setAdapter(viewModel);
        }
    }
}
