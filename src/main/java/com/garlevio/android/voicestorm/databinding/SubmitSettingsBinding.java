/*
 * Abstract binding for the post submission settings rows. It exposes two switches, four
 * ConstraintLayout rows and one label text, and declares two bindable values: the settings
 * fragment and the submit view model. Both setters are abstract, so a concrete subclass decides
 * how those values feed the views. inflate builds the view from fragment_submit_settings.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment2;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public abstract class SubmitSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final ConstraintLayout firstRow;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final ConstraintLayout thirdRow;

  @NonNull
  public final ConstraintLayout fourthRow;

  /**
   * Neither bindable value has a getter here. Code that needs the fragment or model back must keep
   * its own reference.
   */
  @Bindable
  protected SubmitCategoriesFragment2 submitSettings;

  @Bindable
  protected PostSubmitViewModel submitState;

  /**
   * Ten views come in but only seven are kept. The label icon, the third label text and the
   * trailing icon are left unstored.
   */
  protected SubmitSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch firstSwitch, ConstraintLayout firstRow, ConstraintLayout secondRow,
      AppCompatImageView labelIcon, AppCompatTextView labelText, AppCompatTextView thirdLabelText,
      Switch secondSwitch, ConstraintLayout thirdRow, ConstraintLayout fourthRow,
      AppCompatImageView trailingIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSwitch = firstSwitch;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.labelText = labelText;
    this.secondSwitch = secondSwitch;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
  }

  /**
   * Accepts null; the concrete subclass decides what a null value does to the rows.
   */
  public abstract void setSubmitSettings(@Nullable SubmitCategoriesFragment2 submitSettings);

  /**
   * Also nullable. The view model is held alongside the fragment, and both are available to the
   * subclass's expressions.
   */
  public abstract void setSubmitState(@Nullable PostSubmitViewModel submitState);

  @NonNull
  public static SubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_submit_settings and casts the result to this binding type.
    return ViewDataBinding.<SubmitSettingsBinding>inflateInternal(inflater, R.layout.fragment_submit_settings, root, attachToRoot, component);
  }
}
