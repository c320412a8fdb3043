/*
 * Holds the views of the conversation list screen: the list, a progress bar, a message text and a
 * separate focus view, each passed once to the constructor and kept as public final fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for the list of conversations. focusView is the focusable blank area above the list.
 */
public abstract class ConversationSummaryListBinding extends ViewDataBinding {
  @NonNull
  public final View focusView;

  @NonNull
  public final RecyclerView conversationList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView messageText;

  /**
   * Views are matched to fields by position, so callers must keep this argument order.
   */
  protected ConversationSummaryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View focusView,
      RecyclerView conversationList,
      ProgressBar progressBar,
      DsTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.focusView = focusView;
    this.conversationList = conversationList;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }
}
