/*
 * Binds a SubmitTargetSelector to a row with a checkbox: executeBindings reads the selector's
 * ObservableBoolean checkedState into the box and registers as its observer, and the checkbox
 * listener passes user toggles to setChecked on the selector. Dirty bits split the work, with 0x1
 * when the observed boolean changes, 0x2 when a new selector is set and 0x4 for a full
 * invalidation. Only the full invalidation installs the listener. Local field 0 is the observed
 * boolean, which is why the base is told there is one observed field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.uipath.hq.garlevio.R;

/**
 * Two-way checkbox binding. The box shows submitItem's checked state, and user toggles are written
 * back through _internalCallbackOnCheckedChanged.
 */
public class SubmitNameBinding extends SubmitNameBindingBase implements com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener.CheckedChangeCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the text view is found by id, in slot 2; the root and the checkbox come from
        // binding tags in slots 0 and 1.
        sViewsWithIds.put(R.id.item_submit_name, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    // listeners
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCheckedListener;

    // bits of the bindings that still need to be re-evaluated
    private long mDirtyFlags = -1L;

    public SubmitNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SubmitNameBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1
                , (DsApiCheckBox) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.checkBox.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.mCheckedListener = new com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls under both the checkbox value mask 0x7 and the listener mask 0x4, so the
            // next pass does both.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33: submitItem variable id
        if (33 == variableId) {
            setTargetModel((SubmitTargetSelector) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTargetModel(@Nullable SubmitTargetSelector submitItem) {
        this.submitItem = submitItem;
        synchronized(this) {
            // A new selector means a new checkedState to read and observe.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSubmitItem((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubmitItem(ObservableBoolean object, int fieldId) {
        // fieldId 0 is the change notice an ObservableBoolean sends when it is set; marking 0x1
        // makes the next pass read the value again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the library that this binding needs a rebind.
            return true;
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
        SubmitTargetSelector submitItem = this.submitItem;
        boolean checkBoxIsChecked = false;
        ObservableBoolean checkedState = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (submitItem != null) {
                    // read submitItem.checkedState
                    checkedState = submitItem.getCheckedState();
                }
                // Moves the observer to the current boolean and drops any earlier one; with null
                // it only drops it, so a replaced selector's state no longer triggers rebinds.
                updateRegistration(0, checkedState);

                // With no selector or no state the box is left unchecked. Example: after
                // setTargetModel the flags are 0x2, and 0x2 & 0x7 = 2, so the state is read and
                // applied.
                if (checkedState != null) {
                    // read submitItem.checkedState.get()
                    checkBoxIsChecked = checkedState.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkBoxIsChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed only on a full invalidation; the null argument means no inverse-binding
            // attribute listener is attached.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.mCheckedListener, null);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int callbackArg_1, CompoundButton callbackArg_0, boolean isChecked) {
        SubmitTargetSelector submitItem = this.submitItem;
        boolean submitItemJavaLangObjectNull = false;

        // The callback id and the button are not used; a toggle made while no selector is set is
        // dropped.
        submitItemJavaLangObjectNull = (submitItem) != (null);
        if (submitItemJavaLangObjectNull) {

            submitItem.setChecked(isChecked);
        }
    }
}
