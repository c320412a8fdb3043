/*
 * Declares the add-channel button's layout and label plus a bindable SharePostFragment2, and
 * inflates item_add_channel_horizontal into a binding. The abstract setListener lets a concrete
 * subclass connect that fragment to the layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment2;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the add-channel button of the share screen. listener takes its clicks.
 */
public abstract class ChannelItemBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout addChannelButton;

  @NonNull
  public final DsTextView addChannelLabel;

  @Bindable
  protected SharePostFragment2 listener;

  /**
   * Keeps the button layout and its label in final fields that don't change after construction.
   */
  protected ChannelItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addChannelButton,
      DsTextView addChannelLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addChannelButton = addChannelButton;
    this.addChannelLabel = addChannelLabel;
  }

  public abstract void setListener(@Nullable SharePostFragment2 listener);

  @NonNull
  public static ChannelItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component; root and attachToRoot behave as in
    // LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the binding for this layout, and the type argument returns it as
    // ChannelItemBinding2.
    return ViewDataBinding.<ChannelItemBinding2>inflateInternal(inflater, R.layout.item_add_channel_horizontal, root, attachToRoot, component);
  }
}
