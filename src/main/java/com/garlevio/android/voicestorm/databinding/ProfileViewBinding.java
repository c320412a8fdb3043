/*
 * Declares the binding type for a profile view with a name text, an avatar image and an email
 * text. It is fed a SelectedUser summary and a ProfileViewFragment through two abstract setters,
 * and has no inflate methods of its own.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.android.voicestorm.profile.model.SelectedUser;

public abstract class ProfileViewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView emailText;

  /**
   * Both bindable inputs are nullable and protected so a subclass can read them when it binds.
   */
  @Bindable
  protected SelectedUser profileSummary;

  @Bindable
  protected ProfileViewFragment profileFragment;

  /**
   * Stores the three view references; the observed field count goes to the base class.
   */
  protected ProfileViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameText, ImageView avatarImage, DsTextView emailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.emailText = emailText;
  }

  public abstract void setProfileSummary(@Nullable SelectedUser profileSummary);

  public abstract void setProfileFragment(@Nullable ProfileViewFragment profileFragment);
}
