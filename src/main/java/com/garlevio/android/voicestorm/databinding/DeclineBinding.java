/*
 * Holds the page title, a WebView for the body and the try-again button, plus one bound variable,
 * the decline fragment, set through an abstract setter. The static inflate methods build it from
 * the fragment_muc_decline layout, and the short form uses the default binding component.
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
 * Binding for the page shown after the usage agreement was declined: a title, the text and a try
 * again button.
 */
public abstract class DeclineBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView pageTitle;

  /**
   * The body is a WebView, which has no setText, so its content has to be loaded into it as web
   * content.
   */
  @NonNull
  public final WebView bodyWebView;

  @NonNull
  public final DsButton buttonTryAgain;

  /**
   * There is no getter for this variable, so it cannot be read back through this type.
   */
  @Bindable
  protected MUCActivity.DeclineFragment fragment;

  protected DeclineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView pageTitle,
      WebView bodyWebView,
      DsButton buttonTryAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageTitle = pageTitle;
    this.bodyWebView = bodyWebView;
    this.buttonTryAgain = buttonTryAgain;
  }

  public abstract void setFragment(@Nullable MUCActivity.DeclineFragment fragment);

  @NonNull
  public static DeclineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the default component means the binding uses a custom component only if one has been
    // set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeclineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeclineBinding>inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot, component);
  }
}
