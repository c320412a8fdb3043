/*
 * Abstract binding for the conversation message bar, holding six views as public final fields and
 * one @Bindable MessageBarFragment. The field is named viewModel but is set through setFragment,
 * which a subclass implements. No inflate helpers are declared here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.messaging.MessageBarFragment;

/**
 * Binding for the message bar of a conversation. fragment supplies the enabled states and receives
 * the attach and send clicks.
 */
public abstract class MessageBarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attachedPostContainer;

  @NonNull
  public final ImageView removePostButton;

  @NonNull
  public final AppCompatEditText messageInput;

  @NonNull
  public final DsTextView attachedPostTitle;

  @NonNull
  public final ImageView attachPostButton;

  @NonNull
  public final Button sendButton;

  @Bindable
  protected MessageBarFragment viewModel;

  /**
   * Views are positional; removePostButton and attachPostButton are both ImageView, so swapping
   * them would still compile.
   */
  protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attachedPostContainer,
      ImageView removePostButton,
      AppCompatEditText messageInput,
      DsTextView attachedPostTitle,
      ImageView attachPostButton,
      Button sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachedPostContainer = attachedPostContainer;
    this.removePostButton = removePostButton;
    this.messageInput = messageInput;
    this.attachedPostTitle = attachedPostTitle;
    this.attachPostButton = attachPostButton;
    this.sendButton = sendButton;
  }

  /**
   * Declared abstract here, so each concrete binding decides how the new value reaches the views.
   */
  public abstract void setFragment(@Nullable MessageBarFragment fragment);
}
