/*
 * Concrete binding for a submit-target row. It shows the target's name, the current search text,
 * and a checkbox whose checked state comes from an ObservableBoolean that the selector model
 * supplies for that target. The setters set dirty bits 0x2 for search text, 0x4 for target and 0x8
 * for model, invalidateAll sets 0x10, and a change in the observed boolean sets 0x1.
 * executeBindings looks up the selection state again when the target, model or boolean changed,
 * registers that boolean as local field 0, and updates only the views whose inputs changed.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

public class TargetInfoItemBinding extends SubmitSearchTargetItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No includes and no id-only views, so all four views are found through their binding
        // tags.
        sIncludes = null;

        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x10.
     */
    private long mDirtyFlags = -1L;

    public TargetInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds));
    }

    private TargetInfoItemBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // One local field: the selection ObservableBoolean. Slots 3, 2 and 1 go to the
        // superclass's checkBox, nameText and detailText fields.
        super(bindingComponent, root_, 1
            , (DsApiCheckBox) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        // Views held by the superclass still need their lookup tags cleared here.
        this.checkBox.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. Every mask in executeBindings contains it, so the
                // next pass rewrites all three views.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, signalling that the variable does not belong to this layout.
        if (13 == variableId) {
            setSearchText((String) variable);
        }
        else if (80 == variableId) {
            setTarget((DsApiTargetInfoOverview) variable);
        }
        else if (33 == variableId) {
            setTargetModel((SubmitTargetSelector) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchText(@Nullable String SearchText) {
        this.searchText = SearchText;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x12, so a new search text rewrites the detail text and
            // nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTarget(@Nullable DsApiTargetInfoOverview Target) {
        this.target = Target;
        synchronized(this) {
            // Bit 0x4 appears in mask 0x14 for the name and in 0x1d for the checkbox, because the
            // selection state is looked up per target.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setTargetModel(@Nullable SubmitTargetSelector TargetModel) {
        this.targetModel = TargetModel;
        synchronized(this) {
            // Bit 0x8 appears only in 0x1d. A different model means the selection state must be
            // fetched again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is whichever ObservableBoolean executeBindings most recently
                // registered.
                return onCheckedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedChanged(ObservableBoolean CheckedChanged, int fieldId) {
        switch (fieldId) {
            // ObservableBoolean reports value changes with field id 0. Setting bit 0x1 and
            // returning true makes the base class schedule a rebind of the checkbox.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String SearchText = searchText;
        DsApiTargetInfoOverview Target = target;
        // Stays null when the target is null. setText is called only under the same mask that
        // fills it.
        java.lang.String NameText = null;
        SubmitTargetSelector TargetModel = targetModel;
        boolean CheckBoxChecked = false;

        // Worked example: after setTarget alone, flags are 0x4. 0x4 & 0x14 is nonzero, so the name
        // is read again, and 0x4 & 0x1d is nonzero, so the selection is looked up again. 0x4 &
        // 0x12 is zero, so the detail text is left alone.
        if ((dirtyFlags & 0x14L) != 0) {
            if(Target != null) {
                NameText = Target.name;
            }
        }
        // 0x1d is 0x1, 0x4, 0x8 and 0x10 combined: the boolean flipped, the target changed, the
        // model changed, or a full refresh is due.
        if ((dirtyFlags & 0x1dL) != 0) {
                ObservableBoolean CheckedChanged = null;
                // read the selection state of the target from the model
                if (TargetModel != null) {
                    CheckedChanged = TargetModel.getSelectionState(Target);
                }
            // Moves the observation to the boolean just fetched, or drops it when that is null, so
            // later flips on a previous target's state no longer mark this row dirty.
            updateRegistration(0, CheckedChanged);

                if (CheckedChanged != null) {
                    // The checkbox value stays false when there is no model or no selection state.
                    CheckBoxChecked = CheckedChanged.get();
                }
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // Uses the same mask as the lookup, so the checkbox is always written after a
            // recompute, including unchecking it when no state was found.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, CheckBoxChecked);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, NameText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Mask 0x12 covers the search text bit and the full-refresh bit.
            TextViewBindingAdapter.setText(this.detailText, SearchText);
        }
    }
}
