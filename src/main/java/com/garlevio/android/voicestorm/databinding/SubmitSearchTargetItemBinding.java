/*
 * Declares the binding for one row in a target search list. It exposes a check box plus name and
 * detail text views, and holds three bindable inputs: the selector model, the target overview and
 * the current search text. Each input is set through an abstract setter that a subclass supplies,
 * and inflation goes through item_submit_search_target.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

public abstract class SubmitSearchTargetItemBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @Bindable
  protected SubmitTargetSelector targetModel;

  @Bindable
  protected DsApiTargetInfoOverview target;

  /**
   * A nullable String, so layout expressions that use it see null until setSearchText is called
   * with a value.
   */
  @Bindable
  protected String searchText;

  /**
   * Views are assigned in the order checkBox, nameText, detailText; the last two share the
   * TextView type, so swapping the arguments would go unnoticed at compile time.
   */
  protected SubmitSearchTargetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, TextView nameText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
    this.detailText = detailText;
  }

  public abstract void setTargetModel(@Nullable SubmitTargetSelector targetModel);

  public abstract void setTarget(@Nullable DsApiTargetInfoOverview target);

  public abstract void setSearchText(@Nullable String searchText);

  @NonNull
  public static SubmitSearchTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitSearchTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload is the one to call.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_search_target, root, attachToRoot, component);
  }
}
