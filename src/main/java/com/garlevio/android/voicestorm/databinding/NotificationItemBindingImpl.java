/*
 * Wires the views of a notification item into its superclass and gives the item container a
 * selector background on each full rebind; no variable or observable field feeds it. mDirtyFlags
 * carries one bit, 0x1, which invalidateAll sets and executeBindings reads and clears under the
 * instance lock before drawing. The constructor locates 18 views, casts each into its superclass
 * slot and calls invalidateAll, so the background is applied on the first binding pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

public class NotificationItemBindingImpl extends NotificationItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map views to bindings slots 2 to 17; slot 0, the outer LinearLayout, and slot 1, the
        // container, are found by their layout tags, which is why only those two have their tags
        // cleared in the constructor.
        sViewsWithIds.put(R.id.notification_type, 2);
        sViewsWithIds.put(R.id.notification_top_section, 3);
        sViewsWithIds.put(R.id.notification_creator_image, 4);
        sViewsWithIds.put(R.id.notification_priority_icon, 5);
        sViewsWithIds.put(R.id.notification_creator_name, 6);
        sViewsWithIds.put(R.id.notification_unread_indicator, 7);
        sViewsWithIds.put(R.id.notification_created_date, 8);
        sViewsWithIds.put(R.id.notification_creator_text, 9);
        sViewsWithIds.put(R.id.notification_divider, 10);
        sViewsWithIds.put(R.id.notification_context_title, 11);
        sViewsWithIds.put(R.id.notification_context_text, 12);
        sViewsWithIds.put(R.id.attached_document, 13);
        sViewsWithIds.put(R.id.notification_action_text, 14);
        sViewsWithIds.put(R.id.notification_snippet_view, 15);
        sViewsWithIds.put(R.id.notification_snippet_image, 16);
        sViewsWithIds.put(R.id.notification_snippet_text, 17);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public NotificationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root at 0, the container at 1 and the 16 id-mapped views at 2 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private NotificationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[13]
                , (android.widget.LinearLayout) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[14]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[12]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[11]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8]
                , (android.widget.ImageView) bindings[4]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[16]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[17]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
                , (android.widget.ImageView) bindings[7]
        );
        this.container.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; with only one bit in use, no other pending work can be
                // overwritten.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 as the observable field count, so this is never asked to
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear share one lock, so an invalidateAll that arrives during
            // the pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The selector drawable is requested again on every full rebind; this binding keeps no
            // earlier one.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createSelectorDrawable());
        }
    }
}
