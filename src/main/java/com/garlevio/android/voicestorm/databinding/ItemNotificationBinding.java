/*
 * Declares the typed base for a notification row. It holds ten views from the row layout,
 * including two spacer views and a background view, and has no bindable variables or setters. The
 * constructor only stores the views a subclass maps from the inflated layout, and they stay fixed
 * for the life of the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one notification row. It has no variables; the fragment fills the views.
 */
public abstract class ItemNotificationBinding extends ViewDataBinding {
  @NonNull
  public final View bottomPadding;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DsTextView cta;

  @NonNull
  public final DsTextView message;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final DsTextView subtitle;

  @NonNull
  public final DsTextView body;

  @NonNull
  public final View background;

  @NonNull
  public final View topPadding;

  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomPadding,
      ConstraintLayout container,
      DsTextView cta,
      DsTextView message,
      ImageView avatar,
      ImageView badge,
      DsTextView subtitle,
      DsTextView body,
      View background,
      View topPadding) {
    // _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed
    // fields with it.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomPadding = bottomPadding;
    this.container = container;
    this.cta = cta;
    this.message = message;
    this.avatar = avatar;
    this.badge = badge;
    this.subtitle = subtitle;
    this.body = body;
    this.background = background;
    this.topPadding = topPadding;
  }
}
