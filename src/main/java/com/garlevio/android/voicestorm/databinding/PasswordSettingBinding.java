/*
 * Abstract binding for a password change screen. It exposes current, new and verify password
 * inputs, each with its own clear button, together with an error container and message, a
 * requirements text and a progress bar. It declares no bindable variables, so the owning code
 * drives behavior through these final view references. inflate builds the view from
 * fragment_password_setting.
 */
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

public abstract class PasswordSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button currentPwdClear;

  @NonNull
  public final Button newPwdClear;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final EditText newPwdEdit;

  @NonNull
  public final EditText verifyPwdEdit;

  @NonNull
  public final EditText currentPwdEdit;

  @NonNull
  public final Button verifyPwdClear;

  @NonNull
  public final DsTextView newPwdRequirements;

  @NonNull
  public final DsTextView errorMessage;

  @NonNull
  public final ProgressBar pwdProgress;

  /**
   * Sixteen views are passed in, but the divider, subtitle text, spacer, label text and title text
   * are not stored. Those are reachable only by walking the root view.
   */
  protected PasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button currentPwdClear, View divider, EditText currentPwdEdit, DsTextView subtitleText,
      LinearLayout errorContainer, DsTextView errorMessage, Button newPwdClear, View spacer,
      EditText newPwdEdit, DsTextView labelText, DsTextView newPwdRequirements, ProgressBar pwdProgress,
      Button verifyPwdClear, EditText verifyPwdEdit, DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each input has its own clear button field, so a listener on one button can target the
    // matching EditText.
    this.currentPwdClear = currentPwdClear;
    this.newPwdClear = newPwdClear;
    this.errorContainer = errorContainer;
    this.newPwdEdit = newPwdEdit;
    this.verifyPwdEdit = verifyPwdEdit;
    this.currentPwdEdit = currentPwdEdit;
    this.verifyPwdClear = verifyPwdClear;
    // The requirements text and the error container are separate views, so each can be shown or
    // hidden on its own.
    this.newPwdRequirements = newPwdRequirements;
    this.errorMessage = errorMessage;
    this.pwdProgress = pwdProgress;
  }

  @NonNull
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_password_setting and returns it typed as this binding.
    return ViewDataBinding.<PasswordSettingBinding>inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, component);
  }
}
