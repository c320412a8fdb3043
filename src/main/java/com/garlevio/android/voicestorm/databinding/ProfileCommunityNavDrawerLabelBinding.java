/*
 * Inflates the bold list row layout and exposes its single text view, in the same way as the grey
 * row binding but with a different layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for a bold label row of a list. It has no variables.
 */
public abstract class ProfileCommunityNavDrawerLabelBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView text;

  protected ProfileCommunityNavDrawerLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static ProfileCommunityNavDrawerLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component; the overload that takes an explicit component
    // is deprecated.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileCommunityNavDrawerLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false mean the row is returned detached and without any
    // layout parameters from a parent, so whatever container receives it must attach it.
    return ViewDataBinding.<ProfileCommunityNavDrawerLabelBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_bold, null, false, component);
  }
}
