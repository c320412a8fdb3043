/*
 * Binds a category row by showing the category's name in nameView. setCategory stores the
 * category, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets the full-refresh
 * bit 0x4; executeBindings writes the name when either bit is set. The root LinearLayout is kept
 * in this class, and the other views are passed to the SubCategoryItemBinding base.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public class CategoryItemBindingImpl extends SubCategoryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are views found by id; slots 0 and 1 hold the root and the name view,
        // giving 6 slots for mapBindings.
        sViewsWithIds.put(R.id.line_top, 2);
        sViewsWithIds.put(R.id.sub_category_layout, 3);
        sViewsWithIds.put(R.id.sub_category_description, 4);
        sViewsWithIds.put(R.id.subscription_state_sub, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CategoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[2]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1]
                , (com.garlevio.android.voicestorm.customviews.SubscriptionButton) bindings[5]
                );
        this.nameView.setTag(null);
        // Slot 0 is the root, which the base has no field for, so it is kept here to clear its
        // tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiCategory category = this.category;
        java.lang.String categoryName1 = null;

        if ((dirtyFlags & 0x5L) != 0) {

                if (category != null) {
                    // read category.name
                    categoryName1 = category.name;
                }
        }
        // Mask 0x5 also hits the full-refresh bit: right after construction the flags are 0x4, 0x4
        // & 0x5 is 4, so the name is written even if setCategory was never called, and a null
        // category leaves it null.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, categoryName1);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 85 is the id setCategory passes to notifyPropertyChanged; for 14 the value is cast to
        // Boolean and unboxed into setSubscribed, so a null there throws NullPointerException.
        if (85 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        }
        else if (14 == variableId) {
            setSubscribed((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory category) {
        this.category = category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }
    @Override
    public void setSubscribed(boolean subscribed) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so no field change ever marks the row dirty.
        return false;
    }
}
