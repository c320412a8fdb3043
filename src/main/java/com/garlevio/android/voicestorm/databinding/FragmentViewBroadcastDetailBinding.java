package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the broadcast detail screen. It has no variables; the fragment finds the detail
 * views inside contentLayout.
 */
public abstract class FragmentViewBroadcastDetailBinding extends ViewDataBinding {
  @NonNull
  public final View contentLayout;

  protected FragmentViewBroadcastDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
  }
}
