/*
 * Wraps the fragment_submit_list layout, whose only referenced view is the LinearLayout
 * itemsLayout. inflate loads that layout through the data binding library and returns the
 * generated subclass, and itemsLayout is left for callers to fill.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

/**
 * Binding for a simple submit step: a list of rows added to itemsLayout by the step.
 */
public abstract class SimpleSubmitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemsLayout;

  protected SimpleSubmitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemsLayout = itemsLayout;
  }

  @NonNull
  public static SimpleSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fragment_submit_list, not a name that matches the class. Passing
    // attachToRoot as true adds the inflated tree to root before the binding is returned.
    return ViewDataBinding.<SimpleSubmitBinding>inflateInternal(inflater, R.layout.fragment_submit_list, root, attachToRoot, component);
  }
}
