/*
 * Declares the checkbox and name view of a category row plus two bindable inputs, the callbacks
 * fragment and the category, and inflates item_submit_category_list into a binding. Both setters
 * are abstract, so a concrete subclass connects these inputs to the two views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one category row of the submit screen. listener receives the checkbox changes.
 */
public abstract class CategoryRowBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatTextView categoryName;

  @Bindable
  protected SubmitCategoriesFragment mCallbacks;

  @Bindable
  protected DsApiCategory mCategory;

  /**
   * Stores the checkbox and name view in final fields that stay fixed for the row's lifetime.
   */
  protected CategoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox,
      AppCompatTextView categoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.categoryName = categoryName;
  }

  public abstract void setListener(@Nullable SubmitCategoriesFragment listener);

  public abstract void setCategory(@Nullable DsApiCategory category);

  @NonNull
  public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; with attachToRoot false, root only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for this row layout, typed through the type argument so the caller needs
    // no cast.
    return ViewDataBinding.<CategoryRowBinding>inflateInternal(inflater, R.layout.item_submit_category_list, root, attachToRoot, component);
  }
}
