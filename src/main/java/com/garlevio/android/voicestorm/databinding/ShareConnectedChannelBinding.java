/*
 * Holds a channel row's name text, icon and root layout, and creates instances by inflating the
 * row layout. The three-argument inflate supplies the default binding component and delegates to
 * the four-argument one. That one inflates the layout through ViewDataBinding and returns the
 * binding for it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ShareConnectedChannelBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView channelName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout root;

  protected ShareConnectedChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout root, ImageView icon, DsTextView channelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.icon = icon;
    this.channelName = channelName;
  }

  /**
   * Here root is the parent ViewGroup to inflate into, not the field of the same name.
   */
  @NonNull
  public static ShareConnectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareConnectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot are passed straight through, so with attachToRoot true the
    // inflated row is added to the parent.
    return ViewDataBinding.<ShareConnectedChannelBinding>inflateInternal(inflater, R.layout.share_v8_connected_channel, root, attachToRoot, component);
  }
}
