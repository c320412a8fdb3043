/*
 * Holds the four view handles of the category bottom sheet and inflates
 * fragment_submit_category_bottom into a binding that exposes them. It declares no bindable
 * variables, so list contents and button handlers have to be set through these fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

/**
 * Binding for the category bottom sheet of the submit screen. It has no variables.
 */
public abstract class BottomSheetCategoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView categoryList;

  /**
   * _localFieldCount is the number of observable fields the binding listens to; it goes straight
   * to ViewDataBinding along with the root.
   */
  protected BottomSheetCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout,
      ImageView cancelButton,
      Button doneButton,
      RecyclerView categoryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.categoryList = categoryList;
  }

  /**
   * Shortcut that fills in DataBindingUtil's default component, in place of the deprecated
   * four-argument form.
   */
  @NonNull
  public static BottomSheetCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed unchanged to inflation, so with attachToRoot true the sheet
    // is added to root at once.
    return ViewDataBinding.<BottomSheetCategoryBinding>inflateInternal(inflater, R.layout.fragment_submit_category_bottom, root, attachToRoot, component);
  }
}
