/*
 * Binds one category row: a check box, a name view and a root layout whose start padding marks
 * child categories. Setting the category or the view model stores it, marks a dirty bit and
 * requests a rebind; executeBindings later reads those bits and re-applies only the views they
 * affect. The check state comes from an observable the view model returns for each category id,
 * and it is registered so that its changes also trigger a rebind. User toggles go back through the
 * checked-change callback into the view model's setSelected.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ViewBindings;

public class CategorySelectItemBindingImpl extends ItemSubmitManagerCategoryListBinding implements com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener.CheckedChangeCallback {

    /**
     * Both are null: the layout has no included layouts and no views located by id, so mapBindings
     * finds its three views by their tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CategorySelectItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 3 views: index 0 is the root layout, 1 the name view and
        // 2 the check box, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private CategorySelectItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the check-state observable
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The tags only served the mapping step, so they are cleared once the views are found.
        this.checkbox.setTag(null);
        this.nameView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        checkedChangeListener = new com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener(this, 1);
        // The dirty-flag field's all-ones start value is replaced by 0x8, so the first
        // executeBindings runs every block, including the one that attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x8 alone falls inside every mask checked in
                // executeBindings (0xf, 0xa and 0x8), so this one bit forces a full rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a check-state change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two handled here, which tells the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        // 85: category, 33: categoryViewModel
        if (85 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview) variable);
        }
        else if (33 == variableId) {
            setCategoryViewModel((com.garlevio.android.voicestorm.submit.category.CategorySelection) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview Category) {
        this.mCategory = Category;
        synchronized(this) {
            // Bit 0x2 hits both the 0xf and 0xa masks, so a new category refreshes the name,
            // visibility, padding and check state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    @Override
    public void setCategoryViewModel(@Nullable com.garlevio.android.voicestorm.submit.category.CategorySelection CategoryViewModel) {
        this.mCategoryViewModel = CategoryViewModel;
        synchronized(this) {
            // Bit 0x4 hits only the 0xf mask: a new view model re-reads the check state but leaves
            // name, visibility and padding as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the check-state observable registered by updateRegistration(0, ...).
                return onChangeSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelected(androidx.databinding.ObservableBoolean Selected, int fieldId) {
        // ObservableBoolean reports a value change with field id 0; after 0x1 is set, returning
        // true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during binding sets
        // fresh bits for the next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // category
        com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview category = mCategory;
        // categoryViewModel
        com.garlevio.android.voicestorm.submit.category.CategorySelection categoryViewModel = mCategoryViewModel;
        // category.parentCategoryId
        long categoryParentCategoryId = 0L;
        // category.isUserSelectable
        boolean categoryIsUserSelectable = false;
        // category.parentCategoryId > 0
        boolean categoryHasParent = false;
        // category.parentCategoryId > 0 ? Utilities.dpToPx(root.context, 16f) : 0
        int categoryPaddingStart = 0;
        // categoryViewModel.getCheckState(category.id)
        androidx.databinding.ObservableBoolean categoryCheckState = null;
        // category.name
        java.lang.String categoryName = null;
        // categoryViewModel.getCheckState(category.id).get()
        boolean categoryCheckStateGet = false;
        // category.id
        long categoryId = 0L;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {

                // With a null category the defaults stay: not selectable, no name and parent id 0,
                // so the row gets no padding.
                if (category != null) {
                    // read category.isUserSelectable
                    categoryIsUserSelectable = category.isUserSelectable;
                    // read category.name
                    categoryName = category.name;
                    // read category.parentCategoryId
                    categoryParentCategoryId = category.parentCategoryId;
                }

                // read category.parentCategoryId > 0
                categoryHasParent = (0L) < (categoryParentCategoryId);
                // Records the branch taken in bit 0x20 or 0x10 of the local copy only; these bits
                // are not written back to mDirtyFlags.
                if((dirtyFlags & 0xaL) != 0) {
                    if(categoryHasParent) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // Example: parentCategoryId 12 gives dpToPx(context, 16f) as the padding, while 0
                // or below gives 0, so top-level rows sit flush.
                if (categoryHasParent) {
                    // read Utilities.dpToPx(root.context, 16f)
                    categoryPaddingStart = com.garlevio.android.voicestorm.util.Utilities.dpToPx(getRoot().getContext(), 16f);
                }
            }

                // A null category leaves the id at 0L, and getCheckState(0L) is still called when
                // the view model is present.
                if (category != null) {
                    // read category.id
                    categoryId = category.id;
                }
            if (categoryViewModel != null) {
                    // read categoryViewModel.getCheckState(category.id)
                    categoryCheckState = categoryViewModel.getCheckState(categoryId);
                }
            // Registers the current observable in slot 0 in place of the previous one, so only the
            // state for the present category and view model reaches onFieldChange; a null
            // observable just unregisters.
            updateRegistration(0, categoryCheckState);

                    if (categoryCheckState != null) {
                        // read categoryViewModel.getCheckState(category.id).get()
                        categoryCheckStateGet = categoryCheckState.get();
                    }
        }
        if ((dirtyFlags & 0xfL) != 0) {

                // Runs before setListeners below, so on the first pass the initial checked state
                // is applied before the listener exists and does not reach setSelected.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, categoryCheckStateGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ViewBindings.setVisible(this.checkbox, categoryIsUserSelectable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, categoryName);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.rootLayout, categoryPaddingStart);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the invalidateAll bit attaches the listener, so it is set once rather than on
            // every rebind; the null means there is no inverse listener for two-way binding.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkbox, checkedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton button, boolean isChecked) {
        // localize variables for thread safety
        // category
        com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview category = mCategory;
        // categoryViewModel != null
        boolean categoryViewModelJavaLangObjectNull = false;
        // category != null
        boolean categoryJavaLangObjectNull = false;
        // categoryViewModel
        com.garlevio.android.voicestorm.submit.category.CategorySelection categoryViewModel = mCategoryViewModel;

        categoryViewModelJavaLangObjectNull = (categoryViewModel) != (null);
        categoryJavaLangObjectNull = (category) != (null);

        // Toggles made while either variable is null are dropped; otherwise the new state goes to
        // setSelected for this row's category id.
        if (categoryViewModelJavaLangObjectNull && categoryJavaLangObjectNull) {

            categoryViewModel.setSelected(category.id, isChecked);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categoryViewModel.getCheckState(category.id)
        flag 1 (0x2L): category
        flag 2 (0x4L): categoryViewModel
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): category.parentCategoryId <= 0
        flag 5 (0x20L): category.parentCategoryId > 0
    flag mapping end*/
}
