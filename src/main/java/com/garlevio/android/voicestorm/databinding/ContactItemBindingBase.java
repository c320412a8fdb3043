/*
 * Holds the four views of a contact row: name, email, profile image and an invited checkbox,
 * stored once by the constructor and exposed as public final fields for the code that fills them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one contact row. It has no variables.
 */
public abstract class ContactItemBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView itemContactEmail;

  @NonNull
  public final CheckBox itemContactInvited;

  @NonNull
  public final DsTextView itemContactName;

  @NonNull
  public final ImageView itemContactProfileImage;

  /**
   * Arguments are bound by position and two of them are DsTextView, so email and name must be
   * passed in this order or the two fields swap silently.
   */
  protected ContactItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView itemContactEmail,
      CheckBox itemContactInvited,
      DsTextView itemContactName,
      ImageView itemContactProfileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContactEmail = itemContactEmail;
    this.itemContactInvited = itemContactInvited;
    this.itemContactName = itemContactName;
    this.itemContactProfileImage = itemContactProfileImage;
  }
}
