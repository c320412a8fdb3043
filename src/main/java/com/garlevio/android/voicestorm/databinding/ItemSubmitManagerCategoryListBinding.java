/*
 * Abstract data-binding holder for a category row in the manager's category list. It exposes a
 * DsApiCheckBox and a name text. Two bindable values drive the row: a DsApiCategorySelectOverview
 * describing the category and a CategorySelection view model. The concrete binding implements
 * their setters, and the static inflate methods create that binding for
 * R.layout.item_submit_manager_category_list.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.category.CategorySelection;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.uipath.hq.garlevio.R;

public abstract class ItemSubmitManagerCategoryListBinding extends ViewDataBinding {

    @NonNull
    public final DsApiCheckBox checkbox;

    @NonNull
    public final AppCompatTextView nameView;

    /**
     * The selection model shared with the layout's expressions. Only setCategoryViewModel writes
     * it.
     */
    @Bindable
    protected CategorySelection mCategoryViewModel;

    /**
     * The category shown by this row. It is null until setCategory is called.
     */
    @Bindable
    protected DsApiCategorySelectOverview mCategory;

    /**
     * The checkbox comes before the name text in the argument list, and subclasses must keep that
     * order.
     */
    protected ItemSubmitManagerCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox dsApiCheckBox, AppCompatTextView appCompatTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = dsApiCheckBox;
        this.nameView = appCompatTextView;
    }

    /**
     * Abstract. The concrete binding stores the category into mCategory and schedules the row's
     * views to update.
     */
    public abstract void setCategory(@Nullable DsApiCategorySelectOverview dsApiCategorySelectOverview);

    /**
     * Abstract counterpart for mCategoryViewModel. Null is accepted according to the annotation.
     */
    public abstract void setCategoryViewModel(@Nullable CategorySelection categorySelection);

    @NonNull
    public static ItemSubmitManagerCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSubmitManagerCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_submit_manager_category_list and casts the registered binding to
        // this type.
        return (ItemSubmitManagerCategoryListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_manager_category_list, root, attachToRoot, bindingComponent);
    }
}
