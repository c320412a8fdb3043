/*
 * Exposes the share controls: a button in its own container for each of all, Facebook, LinkedIn
 * and Twitter, plus a text row, a points label, an outer channels container and the ShareView held
 * in mboundView01. No variables are declared, so the caller sets which channels are visible and
 * handles clicks through these fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.feed.ShareView;

/**
 * Binding for the share buttons under a post. It has no variables.
 */
public abstract class ShareDialogBinding extends ViewDataBinding {
  @NonNull
  public final ShareView mboundView01;

  @NonNull
  public final ImageButton shareAllButton;

  @NonNull
  public final LinearLayout shareAllContainer;

  @NonNull
  public final LinearLayout shareChannelsContainer;

  @NonNull
  public final ImageButton shareFacebookButton;

  @NonNull
  public final LinearLayout shareFacebookContainer;

  @NonNull
  public final ImageButton shareLinkedinButton;

  @NonNull
  public final LinearLayout shareLinkedinContainer;

  @NonNull
  public final DsTextView sharePoints;

  @NonNull
  public final DsTextView shareText;

  @NonNull
  public final LinearLayout shareTextContainer;

  @NonNull
  public final ImageButton shareTwitterButton;

  @NonNull
  public final LinearLayout shareTwitterContainer;

  /**
   * Thirteen views are passed in field order. Many share a type, with four ImageButtons and six
   * LinearLayouts, so an order mistake still compiles and wires the wrong control.
   */
  protected ShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShareView mboundView01,
      ImageButton shareAllButton,
      LinearLayout shareAllContainer,
      LinearLayout shareChannelsContainer,
      ImageButton shareFacebookButton,
      LinearLayout shareFacebookContainer,
      ImageButton shareLinkedinButton,
      LinearLayout shareLinkedinContainer,
      DsTextView sharePoints,
      DsTextView shareText,
      LinearLayout shareTextContainer,
      ImageButton shareTwitterButton,
      LinearLayout shareTwitterContainer) {
    // The super call must come first; after it the fields only store references.
    super(_bindingComponent, _root, _localFieldCount);
    this.mboundView01 = mboundView01;
    this.shareAllButton = shareAllButton;
    this.shareAllContainer = shareAllContainer;
    this.shareChannelsContainer = shareChannelsContainer;
    this.shareFacebookButton = shareFacebookButton;
    this.shareFacebookContainer = shareFacebookContainer;
    this.shareLinkedinButton = shareLinkedinButton;
    this.shareLinkedinContainer = shareLinkedinContainer;
    this.sharePoints = sharePoints;
    this.shareText = shareText;
    this.shareTextContainer = shareTextContainer;
    this.shareTwitterButton = shareTwitterButton;
    this.shareTwitterContainer = shareTwitterContainer;
  }
}
