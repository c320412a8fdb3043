/*
 * Declares the views of a parent category row, a bindable category and an abstract subscribed
 * toggle, and inflates item_parent_category into a binding. Both setters are abstract, so a
 * concrete subclass turns the category and subscription state into the name, description and
 * button that are shown.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one parent category row. Its sub-category rows are added to subCategoriesContainer by
 * the fragment.
 */
public abstract class CategoryBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView descriptionView;

  @NonNull
  public final LinearLayout parentCategoryLayout;

  @NonNull
  public final DsTextView nameView;

  /**
   * Views added here by a caller are not bound views, so executeBindings does not update them on a
   * rebind.
   */
  @NonNull
  public final LinearLayout subCategoriesContainer;

  @NonNull
  public final SubscriptionButton subscriptionButton;

  @Bindable
  protected DsApiCategory category;

  /**
   * Keeps the five view handles in final fields, so each row binding stays tied to the same
   * inflated views.
   */
  protected CategoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView descriptionView,
      LinearLayout parentCategoryLayout,
      DsTextView nameView,
      LinearLayout subCategoriesContainer,
      SubscriptionButton subscriptionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = descriptionView;
    this.parentCategoryLayout = parentCategoryLayout;
    this.nameView = nameView;
    this.subCategoriesContainer = subCategoriesContainer;
    this.subscriptionButton = subscriptionButton;
  }

  public abstract void setCategory(@Nullable DsApiCategory category);

  /**
   * Takes a primitive boolean, so the subscription state can't be null, unlike the category.
   */
  public abstract void setSubscribed(boolean subscribed);

  @NonNull
  public static CategoryBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; with attachToRoot false, the row is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CategoryBindingBase>inflateInternal(inflater, R.layout.item_parent_category, root, attachToRoot, component);
  }
}
