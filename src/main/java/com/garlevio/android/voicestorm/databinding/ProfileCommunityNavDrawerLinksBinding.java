/*
 * Typed handle for a single community link row in the profile nav drawer, exposing just its link
 * text view.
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

public abstract class ProfileCommunityNavDrawerLinksBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView linkText;

  protected ProfileCommunityNavDrawerLinksBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView linkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linkText = linkText;
  }

  @NonNull
  public static ProfileCommunityNavDrawerLinksBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so the row is inflated detached and the caller adds it to a container
    // later.
    return ProfileCommunityNavDrawerLinksBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileCommunityNavDrawerLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater cannot build layout params from the row's root
    // attributes, so whichever container adds the row has to supply them.
    return ViewDataBinding.<ProfileCommunityNavDrawerLinksBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_community_links, null, false, component);
  }
}
