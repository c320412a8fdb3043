/*
 * Declares the binding for the horizontal channel item layout. It exposes the layout's image view
 * and a bindable ChannelItemViewModel, and leaves setModel to a subclass. Inflation loads
 * item_channel_horizontal through the library with either the default or a given binding
 * component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ChannelItemViewModel;
import com.uipath.hq.garlevio.R;

public abstract class ChannelHorizontalItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @Bindable
  protected ChannelItemViewModel model;

  protected ChannelHorizontalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setModel(@Nullable ChannelItemViewModel model);

  @NonNull
  public static ChannelHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelHorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root, as with LayoutInflater.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_channel_horizontal, root, attachToRoot, component);
  }
}
