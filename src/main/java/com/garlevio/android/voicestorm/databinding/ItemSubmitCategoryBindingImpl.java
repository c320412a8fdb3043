/*
 * Concrete binding for one selectable category row: a checkbox next to a category name. Callers
 * set a DsApiCategory and a SubmitCategoriesFragment through setCategory, setListener or
 * setVariable. Each setter marks a dirty bit and requests a rebind. executeBindings then reads the
 * bits and pushes the name, colour, indentation and checkbox visibility into the views. The
 * checkbox listener is a single CheckedChangeListener that calls back into
 * _internalCallbackOnCheckedChanged. That method forwards the category id and checked state to the
 * fragment.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener;
import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public class ItemSubmitCategoryBindingImpl extends CategoryRowBinding implements CheckedChangeListener.CheckedChangeCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor and reused for every category bound to this row. The
     * callback reads the current fields when the event fires, so it never needs replacing.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCheckedChangeCallback;
    /**
     * Bit 1 marks the listener, bit 2 the category and bit 4 a full invalidation. Starting at -1
     * sets every bit, so the first pass treats every input as changed.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemSubmitCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Looks up 3 views (root, name text, checkbox) from the root's binding tags. The resulting
        // array is then passed to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setListener(@Nullable SubmitCategoriesFragment callbacks) {
        this.mCallbacks = callbacks;
        synchronized (this) {
            // Only bit 1 is set here. No mask in executeBindings tests bit 1, so a listener change
            // alone updates no view. The new listener is picked up when the next checked-change
            // event reads mCallbacks.
            this.mDirtyFlags |= 1;
        }
        // Uses the same id that setVariable maps to setListener, so observers of that property are
        // told about the change.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared inside the lock. A setter that runs during the pass
            // then marks a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DsApiCategory dsApiCategory = this.mCategory;
        int paddingStart = 0;
        boolean isUserSelectable = false;
        String name = null;
        int textColor = 0;
        // The mask 6 covers the category bit (2) and the invalidate bit (4). For example, after
        // only setCategory the flags are 2 and 2 & 6 is 2, so the row is recomputed. After only
        // setListener the flags are 1 and 1 & 6 is 0, so nothing changes.
        long j = dirtyFlags & 6;
        if (j != 0) {
            long parentCategoryId = 0;
            // If the category is null, the defaults stay in place: not selectable, no name and a
            // parent id of 0. The row then shows no checkbox, no indent and the non-selectable
            // colour.
            if (dsApiCategory != null) {
                isUserSelectable = dsApiCategory.isUserSelectable;
                name = dsApiCategory.name;
                parentCategoryId = dsApiCategory.parentCategoryId;
            }
            if (j != 0) {
                dirtyFlags |= isUserSelectable ? 64 : 32;
            }
            // Selectable categories get the first colour and non-selectable ones the second. The
            // row's colour therefore follows isUserSelectable.
            textColor = isUserSelectable ? 0xDE000000 : 0xDED2D2D2;
            // Only a positive parent id counts as a parent. Zero or a negative id leaves the row
            // unindented.
            boolean hasParent = parentCategoryId > 0;
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= hasParent ? 16 : 8;
            }
            // Sub-categories are indented
            if (hasParent) {
                // The indent is 16 dp, passed to Utilities.dpToPx together with the root's
                // context. Top-level rows keep the paddingStart default of 0.
                paddingStart = Utilities.dpToPx(getRoot().getContext(), 16.0f);
            }
        }
        if ((6 & dirtyFlags) != 0) {
            // The checkbox is shown only for selectable categories, so non-selectable rows cannot
            // produce checked-change events.
            ViewBindings.setVisible(this.checkBox, isUserSelectable);
            ViewBindingAdapter.setPaddingStart(this.categoryName, paddingStart);
            TextViewBindingAdapter.setText(this.categoryName, name);
            this.categoryName.setTextColor(textColor);
        }
        // The listener is attached only when bit 4 is set, that is on the first pass and after
        // invalidateAll. Ordinary category changes leave the existing listener in place.
        if ((dirtyFlags & 4) != 0) {
            // The null argument means no inverse-binding listener is registered. The checked state
            // is not written back into any bindable value.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.mCheckedChangeCallback, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the listener bit that executeBindings ignores, counts as
            // pending work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all other bits with 4. Both masks in executeBindings match 4, so one value
            // forces a full rebind, listener included.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 81 routes to setListener and 85 routes to setCategory. Any other id returns
        // false, which tells the caller the variable does not belong to this layout. A value of
        // the wrong type throws ClassCastException at the cast.
        if (81 == variableId) {
            setListener((SubmitCategoriesFragment) variable);
            return true;
        } else if (85 != variableId) {
            return false;
        } else {
            setCategory((DsApiCategory) variable);
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observed for field changes, so no observable callback ever requests
        // a rebind. Updates arrive only through the setters.
        return false;
    }

    private ItemSubmitCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is the checkbox and bindings[1] is the name text, matching the indexes that
        // mapBindings filled. A local field count of 0 means no observables are tracked.
        super(bindingComponent, root, 0, (CheckBox) bindings[2], (AppCompatTextView) bindings[1]);
        // Clears the tags that mapBindings used to locate these views, which frees them for other
        // uses.
        this.checkBox.setTag(null);
        this.categoryName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can later find the binding from
        // the view.
        setRootTag(root);
        // Source id 1 comes back in _internalCallbackOnCheckedChanged, which does not read it because this row has
        // one checkbox.
        this.mCheckedChangeCallback = new CheckedChangeListener(this, 1);
        // Runs last, after mCheckedChangeCallback exists. The full pass that bit 4 triggers can
        // therefore attach a non-null listener to the checkbox.
        invalidateAll();
    }

    @Override
    public void setCategory(@Nullable DsApiCategory category) {
        this.mCategory = category;
        synchronized (this) {
            // Sets bit 2, which falls inside mask 6, so the next pass rebinds name, colour, indent
            // and checkbox visibility.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean isChecked) {
        // The category and listener are read when the event fires, not when the callback was
        // created. A recycled row therefore reports the category it currently shows.
        DsApiCategory dsApiCategory = this.mCategory;
        SubmitCategoriesFragment submitCategoriesFragment = this.mCallbacks;
        boolean hasCallbacks = submitCategoriesFragment != null;
        // If either value is null the change is dropped without notice. For example, a checkbox
        // toggled before setListener is called reaches no one.
        if (hasCallbacks && (dsApiCategory != null)) {
            submitCategoriesFragment.setCategoryChecked(dsApiCategory.id, isChecked);
        }
    }
}
