/*
 * Binding for item_sub_category that exposes the row's five views and one bindable DsApiCategory
 * variable. Callers inflate it, then call setCategory and setSubscribed, whose bodies live in the
 * generated subclass. getCategory returns whatever the protected field currently holds.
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
 * Binding for one sub-category row under a parent category. category fills the name; the
 * subscription state is shown by the button, which the fragment drives directly.
 */
public abstract class SubCategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final View lineTop;

  @NonNull
  public final DsTextView descriptionView;

  @NonNull
  public final LinearLayout subCategoryLayout;

  @NonNull
  public final DsTextView nameView;

  @NonNull
  public final SubscriptionButton subscriptionButton;

  @Bindable
  protected DsApiCategory category;

  protected SubCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineTop,
      DsTextView descriptionView,
      LinearLayout subCategoryLayout,
      DsTextView nameView,
      SubscriptionButton subscriptionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineTop = lineTop;
    this.descriptionView = descriptionView;
    this.subCategoryLayout = subCategoryLayout;
    this.nameView = nameView;
    this.subscriptionButton = subscriptionButton;
  }

  /**
   * Abstract here; the generated subclass implements it. A null category is allowed by the
   * annotation.
   */
  public abstract void setCategory(@Nullable DsApiCategory category);

  /**
   * Takes a primitive boolean, unlike setCategory, so the subscription flag has no null state. No
   * field in this class backs it.
   */
  public abstract void setSubscribed(boolean subscribed);

  @Nullable
  public DsApiCategory getCategory() {
    return category;
  }

  @NonNull
  public static SubCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubCategoryItemBinding>inflateInternal(inflater, R.layout.item_sub_category, root, attachToRoot, component);
  }
}
