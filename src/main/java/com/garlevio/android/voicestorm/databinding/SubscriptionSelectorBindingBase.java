/*
 * Base binding that keeps three views: the dropdown image, the subscription label text and the
 * LinearLayout selector. It offers no inflate method, so instances come only from a subclass's
 * constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for the subscription selector at the top of the feed. It has no variables.
 */
public abstract class SubscriptionSelectorBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView dropDownImage;

  @NonNull
  public final DsTextView subscriptionText;

  @NonNull
  public final LinearLayout subscriptionsSelector;

  /**
   * Protected, so only a subclass that has already found the three views can call it.
   */
  protected SubscriptionSelectorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dropDownImage,
      DsTextView subscriptionText,
      LinearLayout subscriptionsSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropDownImage = dropDownImage;
    this.subscriptionText = subscriptionText;
    this.subscriptionsSelector = subscriptionsSelector;
  }
}
