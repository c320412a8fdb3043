package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Base binding for fragment_password_setting, exposing ten of the layout's views as fields.
 */
public abstract class PasswordSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button toggleButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText confirmInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final DsTextView statusText;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * divider, subtitleText, spacer, labelText and titleText are received but not stored. Several
   * arguments share a type (Button, EditText, DsTextView), so a swapped order still compiles but
   * binds the wrong views.
   */
  protected PasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button toggleButton, View divider, EditText codeInput, DsTextView subtitleText,
      LinearLayout formContainer, DsTextView hintText, Button resetButton, View spacer,
      EditText passwordInput, DsTextView labelText, DsTextView statusText, ProgressBar progressBar,
      Button submitButton, EditText confirmInput, DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleButton = toggleButton;
    this.resetButton = resetButton;
    this.formContainer = formContainer;
    this.passwordInput = passwordInput;
    this.confirmInput = confirmInput;
    this.codeInput = codeInput;
    this.submitButton = submitButton;
    this.statusText = statusText;
    this.hintText = hintText;
    this.progressBar = progressBar;
  }

  @NonNull
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root leaves the inflated view unattached, whatever attachToRoot says.
    return ViewDataBinding.<PasswordSettingBinding>inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, component);
  }
}
