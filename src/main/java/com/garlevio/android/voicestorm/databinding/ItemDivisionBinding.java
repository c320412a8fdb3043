/*
 * Binds one division row. Four setters each store a value, mark their own dirty bit and request a
 * rebind. executeBindings later pushes only the changed values onto the row, the name text and the
 * check image. The setters and the pass share the dirty word under the object's lock. Bit 0x10
 * stands for a full rebind, so every branch runs after invalidateAll. setVariable routes generic
 * ids to the same typed setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.uipath.hq.garlevio.R;

// item_division: root LinearLayout (tag layout/item_division_0) with the name (id division_name) and the check mark (id division_check).
/**
 * Binds one division row. The row carries its division as its tag, which the list reads on a
 * tap. expanded shows the check mark, selected makes the row clickable and enabled dims the check
 * mark outside edit mode.
 */
public class ItemDivisionBinding extends DivisionItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.division_name, 1);
        sViewsWithIds.put(R.id.division_check, 2);
    }

    /**
     * The root row. Besides its clickable state, it carries the current division as its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final DsTextView divisionName;
    @NonNull
    private final ImageView divisionCheck;

    // 0x1 division, 0x2 selected, 0x4 enabled, 0x8 expanded, 0x10 all
    private long mDirtyFlags = -1L;

    public ItemDivisionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, plus the name and check views at the indexes given in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemDivisionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.divisionName = (DsTextView) bindings[1];
        this.divisionCheck = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit. Every mask tested in executeBindings includes it, so
            // each view is refreshed on the next pass.
            mDirtyFlags = 0x10L;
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
        // The ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing.
        if (7 == variableId) {
            setDivision((DsApiDivision) variable);
        }
        else if (27 == variableId) {
            // The Boolean is unboxed for the primitive setter, so a null value here throws
            // NullPointerException instead of clearing the flag.
            setSelected((Boolean) variable);
        }
        else if (97 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (98 == variableId) {
            setExpanded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDivision(@Nullable DsApiDivision division) {
        this.division = division;
        synchronized (this) {
            // The OR keeps bits that other setters set since the last pass, so several changes
            // made before the pass are applied together.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change at once. The views themselves update
        // only when the requested rebind runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(98);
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
            // Taking and zeroing the flags in one locked step means a setter that runs during the
            // pass leaves its fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x11 is the division bit or the full-rebind bit. Example: after only setDivision
        // the flags are 0x1, so this branch runs. 0x1 & 0x12, 0x1 & 0x14 and 0x1 & 0x18 are all
        // zero, so the other views are left alone.
        if ((dirtyFlags & 0x11L) != 0) {
            DsApiDivision division = this.division;
            // The tag is set even when division is null, so a tapped row then carries no division.
            this.mboundView0.setTag(division);
            // A null division clears the name text instead of failing.
            TextViewBindingAdapter.setText(this.divisionName, division != null ? division.name : null);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView0.setClickable(this.selected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.divisionCheck.setEnabled(this.enabled);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // expanded is negated here, so passing true hands false to setInvisible.
            ViewBindings.setInvisible(this.divisionCheck, !this.expanded);
        }
    }
}
