/*
 * Wraps the views of the fragment_channels layout so code can reach them without findViewById. The
 * inflate methods build the view tree through the data binding library and return a concrete
 * subclass. That subclass passes the views to the protected constructor, which keeps the content
 * layout, check box and action button as final fields. A ChannelSelectFragment can then be
 * attached through setChannel.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelSelectFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ChannelsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CheckBox channelCheckBox;

  @NonNull
  public final Button actionButton;

  /**
   * Holds the fragment so the concrete subclass can read it when it rebinds; null until setChannel
   * is called.
   */
  @Bindable
  protected ChannelSelectFragment channel;

  protected ChannelsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView channelsListTitle, LinearLayout content, FrameLayout listBorder,
      ScrollView listFrame, FrameLayout actionFrame, CheckBox channelCheckBox, Button actionButton) {
    // The base class keeps the root view, the binding component and the local field count; the
    // assignments below only keep the views callers use directly.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.channelCheckBox = channelCheckBox;
    this.actionButton = actionButton;
  }

  /**
   * Abstract, so the concrete subclass decides how a new value, or null, reaches the views.
   */
  public abstract void setChannel(@Nullable ChannelSelectFragment channel);

  @NonNull
  public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_channels into root; with attachToRoot true the new tree is added to root
    // at once, otherwise root only supplies layout params.
    return ViewDataBinding.<ChannelsFragmentBinding>inflateInternal(inflater, R.layout.fragment_channels, root, attachToRoot, component);
  }
}
