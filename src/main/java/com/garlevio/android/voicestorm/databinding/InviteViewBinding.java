/*
 * Holds the invite link views and the fragment set as handler, and inflates the activity_invite
 * layout into a concrete binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the invite screen: the share link with its container. handler is the fragment that
 * loads the link.
 */
public abstract class InviteViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout inviteLinkContainer;

  @NonNull
  public final DsTextView inviteLinkText;

  /**
   * Bindable so a change of handler can be announced by its property id.
   */
  @Bindable
  protected InviteActivity.InviteFragment handler;

  protected InviteViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout inviteLinkContainer,
      DsTextView inviteLinkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteLinkContainer = inviteLinkContainer;
    this.inviteLinkText = inviteLinkText;
  }

  public abstract void setHandler(@Nullable InviteActivity.InviteFragment handler);

  /**
   * Uses the default binding component, so this single-argument form is the usual entry point.
   */
  @NonNull
  public static InviteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InviteViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With parent null and attachToRoot false, the returned root has no parent, and the caller
    // must place it, for instance as the activity's content view.
    return ViewDataBinding.<InviteViewBinding>inflateInternal(inflater, R.layout.activity_invite, null, false, component);
  }
}
