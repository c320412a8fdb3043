/*
 * Holds typed references to the eight views of the share_v8_selected_channel layout and creates
 * them through data binding. Both inflate overloads end in inflateInternal, which inflates
 * R.layout.share_v8_selected_channel and returns the concrete binding subclass the library made
 * for that layout. The constructor here only stores each view after the library has found it, and
 * callers then read and change the views directly through the final fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one selected share channel with its message box. It has no variables; the share
 * fragment fills it. countText opens the text suggestions, titleText shows the extra channels.
 */
public abstract class ShareV8SelectedChannelBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout shareSelectedLayout;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout channelList;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final TwitterCharProgressView twitterCounter;

  @NonNull
  public final DsTextView countText;

  /**
   * Called by the library's concrete subclass with views already found in the inflated tree. The
   * argument order must match that subclass's call. Views of the same type, such as the two
   * DsTextView fields or the two ImageView fields, would otherwise be swapped without any compile
   * error.
   */
  protected ShareV8SelectedChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout shareSelectedLayout,
      ImageView avatar,
      ImageView clearIcon,
      DsTextView titleText,
      LinearLayout channelList,
      EditText messageInput,
      TwitterCharProgressView twitterCounter,
      DsTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareSelectedLayout = shareSelectedLayout;
    this.avatar = avatar;
    this.clearIcon = clearIcon;
    this.titleText = titleText;
    this.channelList = channelList;
    this.messageInput = messageInput;
    this.twitterCounter = twitterCounter;
    this.countText = countText;
  }

  @NonNull
  public static ShareV8SelectedChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareV8SelectedChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareV8SelectedChannelBinding>inflateInternal(inflater, R.layout.share_v8_selected_channel, root, attachToRoot, component);
  }
}
