/*
 * Inflates the custom page card layout and exposes the LinearLayout that receives cards. The short
 * inflate forwards to the deprecated long one with the default component, and the library returns
 * the concrete binding for that layout.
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
 * Binding for a card container of a custom page; cards and script views are added to container,
 * one below the other.
 */
public abstract class ScriptContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  protected ScriptContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ScriptContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the caller must add getRoot to a parent itself; with true the layout
    // is added to root during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScriptContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScriptContainerBinding>inflateInternal(inflater, R.layout.fragment_show_card, root, attachToRoot, component);
  }
}
