/*
 * Binds the discussion header's metrics and action bar, a layout that has no data variables. Its
 * only dirty bit is the full-rebind bit that invalidateAll sets. The constructor maps fourteen
 * view slots, passes them to the base class fields and triggers the first pass. That pass applies
 * setTouchDelegatePadding to the metrics container and to the like and comment count texts. Later
 * passes change nothing unless invalidateAll runs again, because no other code here sets that bit.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DiscussionHeaderMetricsBinding extends DiscussionHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ten views with no binding expression are found by id and fill slots 4 to 13; slots 0 to 3
     * hold the header root and the three check boxes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_header_metrics_top_border, 4);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_header_metrics, 5);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.like_count_text, 6);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.comment_count_text, 7);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.share_count_text, 8);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_header_metrics_bottom_border, 9);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_view_action_icons_container, 10);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_view_like_check_box_container, 11);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_view_comment_button_container, 12);
        sViewsWithIds.put(com.uipath.hq.garlevio.R.id.discussion_view_share_check_box_container, 13);
    }

    private long mDirtyFlags = -1L;

    public DiscussionHeaderMetricsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DiscussionHeaderMetricsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, so each index must
        // match the slot table above.
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[4]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[12]
                , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[1]
                , (android.widget.LinearLayout) bindings[11]
                , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
                , (android.widget.LinearLayout) bindings[13]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6]
                , (com.garlevio.android.voicestorm.customviews.DiscussionHeaderView) bindings[0]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8]
        );
        this.metricsContainer.setTag(null);
        this.likeCountText.setTag(null);
        this.commentCountText.setTag(null);
        this.actionBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers the whole pass because this binding has no variable bits.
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

    /**
     * No variables are declared, so nothing is stored for any id and every call returns true.
     */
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only when invalidateAll has set bit 0x1; each of the three views gets a padding
        // value of 40f.
        if ((dirtyFlags & 0x1L) != 0) {
            com.garlevio.android.voicestorm.ViewBindings.setTouchDelegatePadding(this.metricsContainer, 40f);
            com.garlevio.android.voicestorm.ViewBindings.setTouchDelegatePadding(this.likeCountText, 40f);
            com.garlevio.android.voicestorm.ViewBindings.setTouchDelegatePadding(this.commentCountText, 40f);
        }
    }
}
