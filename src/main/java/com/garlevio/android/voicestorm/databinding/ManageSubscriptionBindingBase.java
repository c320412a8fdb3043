/*
 * Abstract holder for a message text view and an action button, which a subclass stores as public
 * final fields through the constructor. It declares no bindable variables, setters or inflate
 * helpers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for the feed's no-posts row. It has no variables.
 */
public abstract class ManageSubscriptionBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView messageText;

  @NonNull
  public final DsButton actionButton;

  /**
   * The two views are positional, messageText first, then actionButton.
   */
  protected ManageSubscriptionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView messageText,
      DsButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.actionButton = actionButton;
  }
}
