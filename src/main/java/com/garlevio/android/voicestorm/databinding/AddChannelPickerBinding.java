/*
 * Binds one channel-picker row made of an icon, a name and a description view, inflated from
 * item_add_channel_picker. The three-argument inflate supplies the default binding component and
 * forwards to the four-argument form, which does the inflation. The binding has no bindable
 * values, so callers fill the three views directly through the public fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class AddChannelPickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final DsTextView channelName;

  @NonNull
  public final DsTextView channelDescription;

  protected AddChannelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView channelIcon, DsTextView channelName, DsTextView channelDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelIcon = channelIcon;
    this.channelName = channelName;
    this.channelDescription = channelDescription;
  }

  @NonNull
  public static AddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation. With true, the row is added to root. With
    // false, root only supplies layout params and the caller attaches the row.
    return ViewDataBinding.<AddChannelPickerBinding>inflateInternal(inflater, R.layout.item_add_channel_picker, root, attachToRoot, component);
  }
}
