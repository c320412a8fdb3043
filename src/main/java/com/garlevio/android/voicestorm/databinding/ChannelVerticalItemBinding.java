/*
 * Binding for a vertical channel list item. It holds final references to a selection checkbox, the
 * container, an avatar image and three text views, plus one bindable channel value. A concrete
 * subclass implements setChannel, and getChannel returns the protected field as it stands. inflate
 * builds the item from item_channel_vertical.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

public abstract class ChannelVerticalItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox selectedCheckBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DsTextView detailText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final DsTextView nameText;

  /**
   * Protected so the concrete subclass can assign it. getChannel reads it directly and returns
   * null until something is assigned.
   */
  @Bindable
  protected DsApiUserChannel channel;

  protected ChannelVerticalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox selectedCheckBox, ConstraintLayout container, ImageView avatarImage,
      DsTextView nameText, DsTextView subtitleText, DsTextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedCheckBox = selectedCheckBox;
    this.container = container;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  /**
   * Abstract and accepts null. The concrete subclass decides how the value is stored and which
   * views refresh.
   */
  public abstract void setChannel(@Nullable DsApiUserChannel channel);

  @Nullable
  public DsApiUserChannel getChannel() {
    return this.channel;
  }

  @NonNull
  public static ChannelVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, the usual entry point for list adapters that inflate
    // this item.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_channel_vertical and casts the result to this type through the generic type
    // argument.
    return ViewDataBinding.<ChannelVerticalItemBinding>inflateInternal(inflater, R.layout.item_channel_vertical, root, attachToRoot, component);
  }
}
