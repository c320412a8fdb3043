/*
 * Binds one tag row of the submit flow with two variables, the tag and the selection it belongs
 * to. executeBindings writes the tag's name into the title and ticks the box when the selection
 * holds the tag, and on a full rebind installs a listener that sends each tick back to the
 * selection. Dirty bits are 0x1 for the tag, 0x2 for the selection and 0x4 for a full
 * invalidation. The row has three views mapped by id, the checkbox, name and divider, passed to
 * the parent binding in slots 1 to 3.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.submit.category.TagSelection;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.uipath.hq.garlevio.R;

/**
 * Binds a tag row: the title shows the tag's name and the box its state in the selection, both
 * ways (a tick reaches the selection).
 */
public class ItemSubmitTagsListBinding extends TagItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the checkbox, slot 2 the name text and slot 3 the divider; slot 0 is the root.
        sViewsWithIds.put(R.id.tag_checkbox, 1);
        sViewsWithIds.put(R.id.tag_name, 2);
        sViewsWithIds.put(R.id.tag_divider, 3);
    }

    /**
     * -1 covers all three bits until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * The two-way half of the box's checked state: a tick goes to the selection.
     */
    private final InverseBindingListener checkboxCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box's new state and stores it for the current tag, so a tick by the user
            // reaches tagGroup without waiting for a rebind.
            tagGroup.setSelected(tag, checkbox.isChecked());
        }
    };

    public ItemSubmitTagsListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, checkbox, name and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemSubmitTagsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone triggers both blocks of executeBindings, so the first pass sets text and
            // check state and installs the listener.
            mDirtyFlags = 0x4L;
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
        // Id 82 is the tag and id 99 the selection; both may arrive in either order, and each sets
        // its own dirty bit.
        if (82 == variableId) {
            setTag((DsApiPostTag) variable);
        }
        else if (99 == variableId) {
            setTagGroup((com.garlevio.android.voicestorm.submit.category.TagSelection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTag(@Nullable DsApiPostTag tag) {
        this.tag = tag;
        synchronized (this) {
            // OR keeps other pending bits; with only 0x1 set, the next pass refreshes text and
            // check state but leaves the listener as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    public void setTagGroup(@Nullable com.garlevio.android.voicestorm.submit.category.TagSelection tagGroup) {
        this.tagGroup = tagGroup;
        synchronized (this) {
            // A new selection also needs the check state recomputed, which the 0x7 test below
            // covers.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(99);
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
        // Any of the three bits redraws the row. Example: setTag then setTagGroup leave 0x3, which
        // passes this test but not the 0x4 test, so only text and check state change.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null tag shows null text rather than failing.
            TextViewBindingAdapter.setText(this.tagView, this.tag != null ? this.tag.name : null);
            // The box is ticked only when both variables are set and the selection contains the
            // tag; a missing one leaves it unticked. The adapter writes the state only when it
            // differs from the box's current one.
            CompoundButtonBindingAdapter.setChecked(this.checkbox, this.tag != null && this.tagGroup != null && this.tagGroup.isSelected(this.tag));
        }
        // Only a full invalidation installs the listener; setChecked above runs first, so the very
        // first pass sets the box before any listener is attached.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkbox, null, checkboxCheckedAttrChanged);
        }
    }
}
