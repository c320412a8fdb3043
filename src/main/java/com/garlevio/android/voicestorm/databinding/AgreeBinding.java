/*
 * Declares the agreement page's two buttons, web view and title plus one bindable presenter, and
 * inflates fragment_muc_gate into a concrete binding. The three-argument inflate forwards to the
 * four-argument one with DataBindingUtil's default component, and inflateInternal then creates the
 * binding for that layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the usage agreement page. fragment receives the agree and decline clicks.
 */
public abstract class AgreeBinding extends ViewDataBinding {
  @NonNull
  public final DsButton buttonAgree;

  @NonNull
  public final WebView bodyWebView;

  @NonNull
  public final DsButton buttonDecline;

  @NonNull
  public final DsTextView pageTitle;

  @Bindable
  protected MUCActivity.AgreeFragment presenter;

  protected AgreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsButton buttonAgree,
      WebView bodyWebView,
      DsButton buttonDecline,
      DsTextView pageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAgree = buttonAgree;
    this.bodyWebView = bodyWebView;
    this.buttonDecline = buttonDecline;
    this.pageTitle = pageTitle;
  }

  public abstract void setFragment(@Nullable MUCActivity.AgreeFragment fragment);

  /**
   * attachToRoot decides whether the inflated view is added to root; with false, root only
   * supplies layout parameters for the returned view.
   */
  @NonNull
  public static AgreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AgreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component may be null and is passed through unchanged; the type argument lets the result
    // be returned as AgreeBinding without a cast.
    return ViewDataBinding.<AgreeBinding>inflateInternal(inflater, R.layout.fragment_muc_gate, root, attachToRoot, component);
  }
}
