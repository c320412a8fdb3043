/*
 * Holds the participants text, the message list and a loading indicator for one conversation, plus
 * one bound variable, listener, typed as the fragment and set through an abstract setter.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.messaging.ConversationMessageDetailFragment;

/**
 * Binding for one conversation: its participants and messages. listener is the fragment.
 */
public abstract class ConversationMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView participantsText;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Typed as the fragment class itself rather than an interface, so only that fragment can be
   * bound here; no getter is declared, so it cannot be read back through this type.
   */
  @Bindable
  protected ConversationMessageDetailFragment listener;

  protected ConversationMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView participantsText,
      RecyclerView messageList,
      ProgressBar loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.participantsText = participantsText;
    this.messageList = messageList;
    this.loadingIndicator = loadingIndicator;
  }

  public abstract void setListener(@Nullable ConversationMessageDetailFragment listener);
}
