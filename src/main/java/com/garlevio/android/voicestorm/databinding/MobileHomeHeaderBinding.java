/*
 * Abstract binding that exposes a single CustomPageView as a public final field; it has no
 * bindable variables, setters or inflate helpers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomPageView;

/**
 * Binding for a custom page view, the header of the home screen.
 */
public abstract class MobileHomeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final CustomPageView customPageView;

  /**
   * A subclass passes the CustomPageView in as the last argument.
   */
  protected MobileHomeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomPageView customPageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customPageView = customPageView;
  }
}
