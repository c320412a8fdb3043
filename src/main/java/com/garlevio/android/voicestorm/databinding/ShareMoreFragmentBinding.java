/*
 * Typed access to the fragment_share_more layout: an included channel selector binding, a channels
 * container, a share button and a button bar. The inflate methods build the tree through the data
 * binding library; the concrete subclass passes the views and the nested binding to the protected
 * constructor. A ShareMoreFragment is attached through setShareOptions. Registering the nested
 * binding as contained ties its rebinds to this one.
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

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.uipath.hq.garlevio.R;

public abstract class ShareMoreFragmentBinding extends ViewDataBinding {
  /**
   * Binding of the included channel selector layout, not a plain view.
   */
  @NonNull
  public final ChannelSelectorBinding shareOptionsBinding;

  @NonNull
  public final LinearLayout channelsContainer;

  @NonNull
  public final DsButton shareButton;

  @NonNull
  public final LinearLayout buttonBar;

  protected ShareMoreFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChannelSelectorBinding shareOptions, LinearLayout channelsContainer, DsButton shareButton,
      LinearLayout buttonBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareOptionsBinding = shareOptions;
    // Marks this binding as the container of the included one, so its pending bindings run
    // whenever this binding executes its own.
    setContainedBinding(this.shareOptionsBinding);
    this.channelsContainer = channelsContainer;
    this.shareButton = shareButton;
    this.buttonBar = buttonBar;
  }

  /**
   * Abstract; the concrete subclass decides how a new or null value reaches the views.
   */
  public abstract void setShareOptions(@Nullable ShareMoreFragment shareOptions);

  @NonNull
  public static ShareMoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareMoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_share_more; attachToRoot false leaves adding the tree to root to the
    // caller.
    return ViewDataBinding.<ShareMoreFragmentBinding>inflateInternal(inflater, R.layout.fragment_share_more, root, attachToRoot, component);
  }
}
