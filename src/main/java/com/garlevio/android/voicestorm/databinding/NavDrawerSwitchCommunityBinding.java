/*
 * Abstract holder for three views, a logo image and two text views, which a subclass passes
 * through the constructor into public final fields. There are no variables, setters or inflate
 * methods.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for the switch-community row of the profile drawer. It has no variables.
 */
public abstract class NavDrawerSwitchCommunityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView communityLogo;

  @NonNull
  public final DsTextView communityName;

  @NonNull
  public final DsTextView switchLabel;

  /**
   * communityName and switchLabel are both DsTextView, so their order here is checked only by
   * position.
   */
  protected NavDrawerSwitchCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView communityLogo,
      DsTextView communityName,
      DsTextView switchLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityLogo = communityLogo;
    this.communityName = communityName;
    this.switchLabel = switchLabel;
  }
}
