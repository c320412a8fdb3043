/*
 * Binding for item_submit_target_all_user, exposing a DsApiCheckBox, a name text view and one
 * bindable SubmitTargetSelector. Callers inflate it and pass the selector to setTargetModel, which
 * the generated subclass implements.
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
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the "everyone" row of the target list. targetModel keeps the checked state.
 */
public abstract class SubmitNameBindingBase extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Bindable field that the layout's expressions read. Its name differs from the setter
   * setTargetModel, and this class offers no getter for it.
   */
  @Bindable
  protected SubmitTargetSelector submitItem;

  protected SubmitNameBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox,
      AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
  }

  /**
   * The parameter may be null, per its annotation. What null does to the check box and text
   * depends on the generated subclass.
   */
  public abstract void setTargetModel(@Nullable SubmitTargetSelector targetModel);

  @NonNull
  public static SubmitNameBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitNameBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubmitNameBindingBase>inflateInternal(inflater, R.layout.item_submit_target_all_user, root, attachToRoot, component);
  }
}
