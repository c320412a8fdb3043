/*
 * Declares the public view fields of the share post screen and two static inflate helpers that
 * create its binding. The constructor stores the views it receives and links the preview include
 * to this binding as a contained binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Abstract holder for the share post screen built from fragment_share_post_v8. The channel
 * selector include is exposed as postPreview.
 */
public abstract class SharePostBinding3 extends ViewDataBinding {
  // Storage for accessible views.
  @NonNull
  public final ChannelSelectorBinding postPreview;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout channelContainer;

  @NonNull
  public final DsTextView accountsHeader;

  @NonNull
  public final DsButton editAccountsButton;

  @NonNull
  public final LinearLayout shareMoreIcons;

  @NonNull
  public final LinearLayout shareMoreButton;

  @NonNull
  public final DsTextView emptyChannelsView;

  protected SharePostBinding3(Object bindingComponent, View root, int localFieldCount,
      ChannelSelectorBinding postPreview, RelativeLayout contentLayout, ImageView image,
      LinearLayout headerLayout, LinearLayout channelContainer, DsTextView accountsHeader,
      DsButton editAccountsButton, LinearLayout shareMoreIcons, LinearLayout shareMoreButton, DsTextView emptyChannelsView,
      ProgressBar progressBar) {
    super(bindingComponent, root, localFieldCount);
    this.postPreview = postPreview;
    // Links the included preview binding to this one, so it is tracked as a child of this binding.
    setContainedBinding(this.postPreview);
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.channelContainer = channelContainer;
    this.accountsHeader = accountsHeader;
    this.editAccountsButton = editAccountsButton;
    this.shareMoreIcons = shareMoreIcons;
    this.shareMoreButton = shareMoreButton;
    this.emptyChannelsView = emptyChannelsView;
  }

  @NonNull
  public static SharePostBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_share_post_v8 under parent, attaches it only when attachToParent is true,
    // and returns the binding created for it.
    return ViewDataBinding.<SharePostBinding3>inflateInternal(inflater, R.layout.fragment_share_post_v8, parent, attachToParent, component);
  }
}
