/*
 * Declares the picker's row container and cancel button plus two bindable inputs, the fragment and
 * the cancel label, and inflates fragment_add_channel_picker into a binding. Both setters are
 * abstract, so a concrete subclass applies the text and the fragment to the layout. channelList is
 * a plain container with no bound contents of its own.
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

import com.garlevio.android.voicestorm.channel.ChannelPickerFragment;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the add-channel picker: the provider rows go into channelList, and the cancel button
 * shows cancelText and returns to the fragment.
 */
public abstract class ChannelListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout channelList;

  @NonNull
  public final DsButton cancelButton;

  @Bindable
  protected ChannelPickerFragment fragment;

  /**
   * A String rather than a resource id, so the caller resolves the label text; null is accepted.
   */
  @Bindable
  protected String cancelText;

  protected ChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout channelList,
      DsButton cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelList = channelList;
    this.cancelButton = cancelButton;
  }

  public abstract void setFragment(@Nullable ChannelPickerFragment fragment);

  public abstract void setCancelText(@Nullable String cancelText);

  @NonNull
  public static ChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Shortcut that fills in DataBindingUtil's default component instead of the deprecated
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelListBinding>inflateInternal(inflater, R.layout.fragment_add_channel_picker, root, attachToRoot, component);
  }
}
