/*
 * Declares the binding type for one row of the submit target list: a checkbox, a name, a subtitle
 * and an icon, plus three bindable inputs for the target's info, its numeric id and the
 * SubmitTargetSelector. A subclass implements the three setters and what the layout does with
 * them. inflate builds an instance from item_submit_target_list, with either the default component
 * or one supplied by the caller.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

public abstract class ItemSubmitTargetListBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkbox;

  @NonNull
  public final AppCompatTextView targetName;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Bindable inputs are protected so a subclass can read them while binding.
   */
  @Bindable
  protected DsApiTargetInfoOverview targetInfo;

  /**
   * Primitive, so it holds 0 until setTargetId is called and can never be null.
   */
  @Bindable
  protected long targetId;

  @Bindable
  protected SubmitTargetSelector submitTarget;

  protected ItemSubmitTargetListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkbox, AppCompatTextView targetName, DsTextView subtitleText,
      LinearLayout targetContainer, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.targetName = targetName;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
  }

  /**
   * The info and selector setters take nullable values, unlike the primitive id setter below.
   */
  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

  public abstract void setTargetId(long targetId);

  public abstract void setSubmitTarget(@Nullable SubmitTargetSelector submitTarget);

  @NonNull
  public static ItemSubmitTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubmitTargetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fixes the layout resource and forwards the other arguments unchanged.
    return ViewDataBinding.<ItemSubmitTargetListBinding>inflateInternal(inflater, R.layout.item_submit_target_list, root, attachToRoot, component);
  }
}
