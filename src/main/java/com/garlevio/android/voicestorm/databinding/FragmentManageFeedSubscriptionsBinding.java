/*
 * Binds a feed-subscription management screen to one boolean, enabled. That value sets the save
 * button's enabled state and visibility and the empty-state text's visibility. setEnabled sets bit
 * 0x2 and invalidateAll sets 0x4. executeBindings copies and clears the bits under the lock, and
 * if either bit is present it applies all three view updates from the current enabled value.
 * setCategory is reachable through setVariable id 85 but keeps nothing.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.uipath.hq.garlevio.R;

public class FragmentManageFeedSubscriptionsBinding extends ManageFeedSubscriptionsBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idViewMap;
    @NonNull
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags;

    static {
        includedLayouts = null;
        idViewMap = new SparseIntArray();
        FragmentManageFeedSubscriptionsBinding.idViewMap.put(R.id.subscriptions_list, 3);
        FragmentManageFeedSubscriptionsBinding.idViewMap.put(R.id.empty_categories_layout, 4);
        FragmentManageFeedSubscriptionsBinding.idViewMap.put(R.id.empty_categories_label, 5);
    }

    public FragmentManageFeedSubscriptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, FragmentManageFeedSubscriptionsBinding.includedLayouts, FragmentManageFeedSubscriptionsBinding.idViewMap));
    }

    public void setCategory(@Nullable DsApiCategory category) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Property id 28 matches the id setVariable routes to this setter.
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final boolean enabled = this.enabled;
        int saveButtonVisibility = 0;
        int emptyTextVisibility;
        // Mask 0x6 combines the setter's bit 0x2 with invalidateAll's bit 0x4.
        boolean readEnabled = (dirtyFlags & 0x6L) != 0x0L;
        if (readEnabled) {
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (enabled) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // 8 and 0 are View.GONE and View.VISIBLE. With enabled true the empty text is gone and
            // the save button visible; with false the empty text shows and the save button is
            // gone.
            emptyTextVisibility = enabled ? 8 : 0;
            if (!enabled) {
                saveButtonVisibility = 8;
            }
        } else {
            // This default is never applied, since the view updates below need the same 0x6 bits.
            emptyTextVisibility = 0;
        }

        if ((dirtyFlags & 0x6L) != 0x0L) {
            // When enabled is false the button is both disabled and gone, so it is never shown
            // greyed out.
            this.saveButton.setEnabled(enabled);
            this.saveButton.setVisibility(saveButtonVisibility);
            this.emptyText.setVisibility(emptyTextVisibility);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; a pending 0x2 becomes 0x4, which the 0x6 mask still
            // covers.
            this.dirtyFlags = 4L;
        }
        super.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (85 == variableId) {
            this.setCategory((DsApiCategory) value);
        } else if (28 == variableId) {
            // Unboxes the Boolean, so a null value for id 28 throws NullPointerException before
            // reaching setEnabled.
            this.setEnabled((Boolean) value);
        } else {
            // Any id other than 85 or 28 returns false, telling the caller the variable is not
            // part of this layout.
            variableSet = false;
        }
        return variableSet;
    }

    private FragmentManageFeedSubscriptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 have no id entry in the map and are reached through their layout tags;
        // slots 3 to 5 come from the id map.
        super(bindingComponent, root, 0, (DsButton) bindings[1], (DsTextView) bindings[2], (DsTextView) bindings[5], (LinearLayout) bindings[4], (RecyclerView) bindings[3]);
        this.dirtyFlags = -1L;
        this.saveButton.setTag(null);
        this.emptyText.setTag(null);
        (this.rootLayout = (CoordinatorLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        // Leaves bit 0x4 pending, so the first pass applies the enabled value.
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
