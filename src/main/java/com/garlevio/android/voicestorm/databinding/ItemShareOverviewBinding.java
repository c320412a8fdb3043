/*
 * Binds a share overview card to a ShareModel value and to an included statistics banner. Three
 * dirty bits drive it: 0x2 when the model is set, 0x4 on a full invalidation and 0x1 when the
 * banner binding reports a change. executeBindings sets the visibility of the list container,
 * footer and date text from the model, pads the select-all check box's touch area only on a full
 * invalidation, then runs the banner's own pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach the banner binding, so the card and banner act as one unit.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ViewBindings;
import com.uipath.hq.garlevio.R;

public class ItemShareOverviewBinding extends ShareListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Inside the view at slot 1, the content layout, the include_statistics_banner layout
        // fills slot 6, which the constructor casts to ShareHeaderBinding.
        sIncludes.setIncludes(1,
                new String[]{"include_statistics_banner"},
                new int[]{6},
                new int[]{R.layout.include_statistics_banner});
        // Slots 7 to 10 are found by id; the other slots have no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shares_overview_item_title, 7);
        sViewsWithIds.put(R.id.shares_overview_list_recycler, 8);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_time, 9);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_edit, 10);
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView cardView;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout contentLayout;

    private long dirtyFlags = -1;

    public ItemShareOverviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                    @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemShareOverviewBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                     View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the banner binding, whose changes arrive
        // through onFieldChange.
        super(bindingComponent, root, 1
                , (com.garlevio.android.voicestorm.databinding.ShareHeaderBinding) bindings[6], (android.widget.LinearLayout) bindings[5], (android.widget.ImageButton) bindings[10]
                , (android.widget.ImageButton) bindings[9], (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[4], (android.widget.LinearLayout) bindings[3], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7], (androidx.recyclerview.widget.RecyclerView) bindings[8]
        );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.listContainer.setTag(null);
        this.selectAllCheckBox.setTag(null);
        this.footer.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.shares.ShareModel shareModel = this.shareModel;

        boolean shareModelScheduled = false;
        boolean shareModelNotScheduled = false;
        boolean shareModelNotShared = false;
        // Model values are compared by reference with the SCHEDULED and SHARED constants, and a
        // null model matches neither.
        if ((dirtyFlags & 0x6L) != 0) {
            // read shareModel != SCHEDULED
            shareModelNotScheduled = (shareModel) != (com.garlevio.android.voicestorm.shares.ShareModel.SCHEDULED);
            // read shareModel != SHARED
            shareModelNotShared = (shareModel) != (com.garlevio.android.voicestorm.shares.ShareModel.SHARED);
            // read shareModel == SCHEDULED
            shareModelScheduled = (shareModel) == (com.garlevio.android.voicestorm.shares.ShareModel.SCHEDULED);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: SCHEDULED shows the list and the date and hides the footer; SHARED shows
            // only the footer; null shows the footer and the date.
            ViewBindings.setVisible(this.listContainer, shareModelScheduled);
            ViewBindings.setVisible(this.footer, shareModelNotScheduled);
            ViewBindings.setVisible(this.dateText, shareModelNotShared);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full invalidation, so the 40.0f touch padding is applied once for
            // each invalidateAll, not on every model change.
            ViewBindings.setTouchDelegatePadding(this.selectAllCheckBox, 40.0f);
        }
        // Runs the banner's pending bindings after this card's own, within the same pass.
        executeBindingsOn(shareHeader);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Invalidates the banner as well, so a full refresh also covers the included layout.
        shareHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the banner keeps the whole card pending even when this binding's own
        // flags are clear.
        if (shareHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (89 == variableId) {
            // A value that is not a ShareModel fails the cast; unknown ids return false.
            setShareModel((com.garlevio.android.voicestorm.shares.ShareModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareModel(@Nullable com.garlevio.android.voicestorm.shares.ShareModel shareModel) {
        this.shareModel = shareModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        shareHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the banner, is observed; other ids are ignored.
                return onBannerChanged((com.garlevio.android.voicestorm.databinding.ShareHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onBannerChanged(com.garlevio.android.voicestorm.databinding.ShareHeaderBinding BannerBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Returns true for field id 0, so the framework treats the change as handled
                    // and rebinds; other field ids return false.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
