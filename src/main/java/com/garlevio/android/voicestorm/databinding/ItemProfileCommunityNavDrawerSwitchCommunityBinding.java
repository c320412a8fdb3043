/*
 * Binds the community-switch item of a navigation drawer, which has no data variables. The
 * constructor maps a four-slot view array, passes the three views found by id to the parent and
 * keeps the root LinearLayout. Its dirty flag only records whether a full refresh is pending, and
 * executeBindings clears it without touching any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class ItemProfileCommunityNavDrawerSwitchCommunityBinding extends NavDrawerSwitchCommunityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are found by id; slot 0 is the root layout.
        sViewsWithIds.put(R.id.profile_community_logo_image, 1);
        sViewsWithIds.put(R.id.profile_community_name, 2);
        sViewsWithIds.put(R.id.profile_community_sub_text, 3);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * All bits start set; the constructor's invalidateAll replaces them with 1.
     */
    private long dirtyFlags = -1;

    public ItemProfileCommunityNavDrawerSwitchCommunityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                                               @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemProfileCommunityNavDrawerSwitchCommunityBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                                                View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2], (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which has no work to do, and hasPendingBindings
        // reports it as pending until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so the pass only resets the flag.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
