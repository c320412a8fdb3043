/*
 * Holds the views of a post's action header: three count texts for comments, likes and shares, a
 * metrics container with top and bottom border views, three DsApiCheckBox controls for like,
 * comment and share, each with its own container, an icons container and actionBar. The
 * constructor stores each of them once.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for the like, comment and share header of a post. It has no variables; the touch areas of
 * the counters are widened on the first pass. actionBar is the header view itself.
 */
public abstract class DiscussionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView commentCountText;

  @NonNull
  public final LinearLayout metricsContainer;

  @NonNull
  public final View metricsBottomBorder;

  @NonNull
  public final View metricsTopBorder;

  @NonNull
  public final LinearLayout actionIconsContainer;

  @NonNull
  public final LinearLayout commentButtonContainer;

  /**
   * commentButton is a DsApiCheckBox like the like and share controls, so it carries a checked
   * state even though its name suggests a plain button.
   */
  @NonNull
  public final DsApiCheckBox commentButton;

  @NonNull
  public final DsApiCheckBox likeCheckBox;

  @NonNull
  public final LinearLayout likeCheckBoxContainer;

  @NonNull
  public final DsApiCheckBox shareCheckBox;

  @NonNull
  public final LinearLayout shareCheckBoxContainer;

  @NonNull
  public final DsTextView likeCountText;

  @NonNull
  public final DiscussionHeaderView actionBar;

  @NonNull
  public final DsTextView shareCountText;

  /**
   * Three DsTextView counts and five LinearLayout containers are passed by position, and the
   * counts are not adjacent (likeCountText comes after the checkboxes, shareCountText comes last),
   * so a reordered call can silently swap them.
   */
  protected DiscussionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView commentCountText,
      LinearLayout metricsContainer,
      View metricsBottomBorder,
      View metricsTopBorder,
      LinearLayout actionIconsContainer,
      LinearLayout commentButtonContainer,
      DsApiCheckBox commentButton,
      DsApiCheckBox likeCheckBox,
      LinearLayout likeCheckBoxContainer,
      DsApiCheckBox shareCheckBox,
      LinearLayout shareCheckBoxContainer,
      DsTextView likeCountText,
      DiscussionHeaderView actionBar,
      DsTextView shareCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCountText = commentCountText;
    this.metricsContainer = metricsContainer;
    this.metricsBottomBorder = metricsBottomBorder;
    this.metricsTopBorder = metricsTopBorder;
    this.actionIconsContainer = actionIconsContainer;
    this.commentButtonContainer = commentButtonContainer;
    this.commentButton = commentButton;
    this.likeCheckBox = likeCheckBox;
    this.likeCheckBoxContainer = likeCheckBoxContainer;
    this.shareCheckBox = shareCheckBox;
    this.shareCheckBoxContainer = shareCheckBoxContainer;
    this.likeCountText = likeCountText;
    this.actionBar = actionBar;
    this.shareCountText = shareCountText;
  }
}
