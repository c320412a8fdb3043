/*
 * Holds the views of one conversation row, passed in once through the constructor and kept as
 * public final fields: participant names, message preview, last message date, unread count, an
 * avatar with its container, and a frame for a community logo. Nothing in this class reads or
 * changes them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one conversation summary row. It has no variables; the adapter fills the views.
 */
public abstract class ConversationItemBindingBase extends ViewDataBinding {
  /**
   * communityLogoGif is a FrameLayout, not an image view, so whatever shows the logo must be added
   * to it as a child.
   */
  @NonNull
  public final FrameLayout communityLogoGif;

  @NonNull
  public final ConstraintLayout conversationContainer;

  @NonNull
  public final DsTextView messagePreview;

  @NonNull
  public final DsTextView lastMessageDate;

  @NonNull
  public final FrameLayout lastMessageTimeUnreadCountContainer;

  @NonNull
  public final DsTextView unreadCount;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout userImageContainer;

  @NonNull
  public final DsTextView participantNames;

  /**
   * Four arguments are DsTextView and three are FrameLayout; because they are matched by position,
   * their order must match the order in which the subclass passes them.
   */
  protected ConversationItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout communityLogoGif,
      ConstraintLayout conversationContainer,
      DsTextView messagePreview,
      DsTextView lastMessageDate,
      FrameLayout lastMessageTimeUnreadCountContainer,
      DsTextView unreadCount,
      ImageView avatar,
      FrameLayout userImageContainer,
      DsTextView participantNames) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityLogoGif = communityLogoGif;
    this.conversationContainer = conversationContainer;
    this.messagePreview = messagePreview;
    this.lastMessageDate = lastMessageDate;
    this.lastMessageTimeUnreadCountContainer = lastMessageTimeUnreadCountContainer;
    this.unreadCount = unreadCount;
    this.avatar = avatar;
    this.userImageContainer = userImageContainer;
    this.participantNames = participantNames;
  }
}
