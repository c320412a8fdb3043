/*
 * Holds the views of the debug screen and one bound variable, viewModel, set through an abstract
 * setter. The views fall into groups: three switches, each with a label and two of them with a
 * divider; a host text field under its title; a confirm button with a counter text and a show-text
 * button; a horizontally scrolling options area; and three section titles. The static inflate
 * methods build it from the activity_debug layout, and the short form supplies the default binding
 * component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.debug.DebugSettingsViewModel;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the debug settings screen. The switches and the host field are bound two-way to
 * viewModel; the option rows are added to optionsContainer by the fragment.
 */
public abstract class DebugSettingsBindingBase extends ViewDataBinding {
  /**
   * Each switch has its own label field, but only the allowInvalidSsl row and the last switch row
   * have a divider, so code that hides a row must hide its divider as well where one exists.
   */
  @NonNull
  public final View allowInvalidSslDivider;

  @NonNull
  public final DsTextView allowInvalidSslLabel;

  @NonNull
  public final SwitchCompat allowInvalidSslSwitch;

  @NonNull
  public final DsTextView authHostTitle;

  @NonNull
  public final EditText authHostField;

  @NonNull
  public final SwitchCompat disableCopyPasteSwitch;

  @NonNull
  public final DsTextView disableCopyPasteLabel;

  @NonNull
  public final SwitchCompat enableBoxerEmailSwitch;

  @NonNull
  public final View enableBoxerEmailDivider;

  @NonNull
  public final DsTextView enableBoxerEmailLabel;

  @NonNull
  public final DsButton confirmButton;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final DsTextView showTextButton;

  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * optionsScroll is a HorizontalScrollView, which scrolls sideways and can hold only a single
   * direct child.
   */
  @NonNull
  public final HorizontalScrollView optionsScroll;

  @NonNull
  public final DsTextView titleDiagnostics;

  @NonNull
  public final DsTextView titleEnvironment;

  @NonNull
  public final DsTextView titleSettings;

  /**
   * No getter is declared, so code holding this type cannot read the view model back from it.
   */
  @Bindable
  protected DebugSettingsViewModel viewModel;

  /**
   * Eighteen views are passed by position, many of them sharing the DsTextView or SwitchCompat
   * type, so the argument order must match the field assignments exactly or views get swapped
   * without a compile error.
   */
  protected DebugSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View allowInvalidSslDivider,
      DsTextView allowInvalidSslLabel,
      SwitchCompat allowInvalidSslSwitch,
      DsTextView authHostTitle,
      EditText authHostField,
      SwitchCompat disableCopyPasteSwitch,
      DsTextView disableCopyPasteLabel,
      SwitchCompat enableBoxerEmailSwitch,
      View enableBoxerEmailDivider,
      DsTextView enableBoxerEmailLabel,
      DsButton confirmButton,
      DsTextView counterText,
      DsTextView showTextButton,
      LinearLayout optionsContainer,
      HorizontalScrollView optionsScroll,
      DsTextView titleDiagnostics,
      DsTextView titleEnvironment,
      DsTextView titleSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowInvalidSslDivider = allowInvalidSslDivider;
    this.allowInvalidSslLabel = allowInvalidSslLabel;
    this.allowInvalidSslSwitch = allowInvalidSslSwitch;
    this.authHostTitle = authHostTitle;
    this.authHostField = authHostField;
    this.disableCopyPasteSwitch = disableCopyPasteSwitch;
    this.disableCopyPasteLabel = disableCopyPasteLabel;
    this.enableBoxerEmailSwitch = enableBoxerEmailSwitch;
    this.enableBoxerEmailDivider = enableBoxerEmailDivider;
    this.enableBoxerEmailLabel = enableBoxerEmailLabel;
    this.confirmButton = confirmButton;
    this.counterText = counterText;
    this.showTextButton = showTextButton;
    this.optionsContainer = optionsContainer;
    this.optionsScroll = optionsScroll;
    this.titleDiagnostics = titleDiagnostics;
    this.titleEnvironment = titleEnvironment;
    this.titleSettings = titleSettings;
  }

  public abstract void setViewModel(@Nullable DebugSettingsViewModel viewModel);

  @NonNull
  public static DebugSettingsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DebugSettingsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so activity_debug must remain a layout bound to this class.
    return ViewDataBinding.<DebugSettingsBindingBase>inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }
}
