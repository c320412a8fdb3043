/*
 * Declares the views of a comment row and four bound variables that a concrete subclass fills in:
 * the comment shown, the thread holder it belongs to, the listener for its actions and an accent
 * color. Callers pass these in through the abstract setters and read three of them back through
 * the getters. How each variable reaches the views is decided by the subclass, not here. The
 * constructor only stores the view references it is given.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.discussions.CommentThreadViewHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentViewHolder;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

/**
 * Binding for one comment of an internal discussion with its actions, likes and replies. The
 * holder keeps the comment, its thread holder and the action listener here.
 */
public abstract class CommentItemBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so a binding instance always refers
   * to the views of the single layout it was built with.
   */
  @NonNull
  public final LinearLayout commentRoot;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout commentContent;

  @NonNull
  public final DsTextView commentText;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final DsTextView editedSeparator;

  @NonNull
  public final DsTextView editedLabel;

  @NonNull
  public final LinearLayout actionsBar;

  @NonNull
  public final DsTextView likeText;

  @NonNull
  public final ProgressView likeButton;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final LinearLayout likeCountContainer;

  @NonNull
  public final DsTextView likeCountText;

  @NonNull
  public final DsTextView replySeparator;

  @NonNull
  public final DsTextView replyButton;

  @NonNull
  public final DsTextView showMoreReplies;

  /**
   * repliesContainer is a LinearLayout, so replies are shown by adding child views to it rather
   * than through an adapter.
   */
  @NonNull
  public final LinearLayout repliesContainer;

  @NonNull
  public final LinearLayout showPreviousRepliesLayout;

  @NonNull
  public final DsTextView showPreviousRepliesText;

  @NonNull
  public final View placeholderBackground;

  @NonNull
  public final ImageView placeholderIcon;

  @NonNull
  public final DsTextView placeholderText;

  /**
   * accentColor is a boxed Integer, so null is a legal value; unlike the other three variables it
   * has no getter here.
   */
  @Bindable
  protected Integer accentColor;

  @Bindable
  protected DiscussionCommentViewHolder.CommentActionListener listener;

  /**
   * item, holder and listener are protected, so code outside the class hierarchy cannot assign
   * them directly and must go through the setters.
   */
  @Bindable
  protected DsApiDiscussionComment item;

  @Bindable
  protected CommentThreadViewHolder holder;

  /**
   * Views are matched to fields only by position, and many arguments share a type (eleven
   * DsTextView, six LinearLayout), so swapping two of the same type still compiles but binds the
   * wrong view.
   */
  protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout commentRoot,
      ImageView avatar,
      LinearLayout commentContent,
      DsTextView commentText,
      DsTextView dateText,
      DsTextView editedSeparator,
      DsTextView editedLabel,
      LinearLayout actionsBar,
      DsTextView likeText,
      ProgressView likeButton,
      ImageView likeIcon,
      LinearLayout likeCountContainer,
      DsTextView likeCountText,
      DsTextView replySeparator,
      DsTextView replyButton,
      DsTextView showMoreReplies,
      LinearLayout repliesContainer,
      LinearLayout showPreviousRepliesLayout,
      DsTextView showPreviousRepliesText,
      View placeholderBackground,
      ImageView placeholderIcon,
      DsTextView placeholderText) {
    // _localFieldCount tells the base class how many observable fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentRoot = commentRoot;
    this.avatar = avatar;
    this.commentContent = commentContent;
    this.commentText = commentText;
    this.dateText = dateText;
    this.editedSeparator = editedSeparator;
    this.editedLabel = editedLabel;
    this.actionsBar = actionsBar;
    this.likeText = likeText;
    this.likeButton = likeButton;
    this.likeIcon = likeIcon;
    this.likeCountContainer = likeCountContainer;
    this.likeCountText = likeCountText;
    this.replySeparator = replySeparator;
    this.replyButton = replyButton;
    this.showMoreReplies = showMoreReplies;
    this.repliesContainer = repliesContainer;
    this.showPreviousRepliesLayout = showPreviousRepliesLayout;
    this.showPreviousRepliesText = showPreviousRepliesText;
    this.placeholderBackground = placeholderBackground;
    this.placeholderIcon = placeholderIcon;
    this.placeholderText = placeholderText;
  }

  /**
   * Abstract so that callers can work with this type while the concrete subclass stores the value
   * and decides which views it changes; each setter accepts null.
   */
  public abstract void setAccentColor(@Nullable Integer accentColor);

  public abstract void setListener(@Nullable DiscussionCommentViewHolder.CommentActionListener listener);

  public abstract void setItem(@Nullable DsApiDiscussionComment item);

  public abstract void setHolder(@Nullable CommentThreadViewHolder holder);

  /**
   * Returns whatever value is currently stored, or null if nothing has been stored.
   */
  @Nullable
  public DiscussionCommentViewHolder.CommentActionListener getListener() {
    return listener;
  }

  @Nullable
  public DsApiDiscussionComment getItem() {
    return item;
  }

  @Nullable
  public CommentThreadViewHolder getHolder() {
    return holder;
  }
}
