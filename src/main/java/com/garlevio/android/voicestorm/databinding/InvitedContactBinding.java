/*
 * Binds one invited-contact row: name, email, avatar and status views plus a bindable Contact set
 * through setContact. Inflation runs from the three-argument inflate, which adds the default
 * binding component, through the four-argument form into the item_invited_contact layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class InvitedContactBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView emailText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView statusText;

  /**
   * Replaced as a whole by setContact, which accepts null.
   */
  @Bindable
  protected Contact contact;

  protected InvitedContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameText, LinearLayout contactLayout, DsTextView emailText, ImageView avatarImage,
      DsTextView statusText) {
    // _localFieldCount goes to the base class, which uses it to size its tracking of the
    // observable fields that the layout's expressions watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.emailText = emailText;
    this.avatarImage = avatarImage;
    this.statusText = statusText;
  }

  public abstract void setContact(@Nullable Contact contact);

  @NonNull
  public static InvitedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The given parent supplies layout params; attachToRoot decides whether the row is also added
    // to it.
    return ViewDataBinding.<InvitedContactBinding>inflateInternal(inflater, R.layout.item_invited_contact, root, attachToRoot, component);
  }
}
