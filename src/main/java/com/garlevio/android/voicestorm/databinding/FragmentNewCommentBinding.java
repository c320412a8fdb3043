/*
 * Declares the view references shared by new-comment binding implementations: the rich text editor
 * and the reply area with its avatar and text. Subclasses find the views and pass them to the
 * constructor, which only stores them. The fields are final, so the views are fixed for the life
 * of the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

/**
 * Binding for the new comment screen: the editor and, for a reply, the comment replied to.
 */
public abstract class FragmentNewCommentBinding extends ViewDataBinding {
  @NonNull
  public final RichCommentEditorView editor;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final ImageView replyAvatar;

  @NonNull
  public final DsTextView replyText;

  /**
   * The local field count goes straight to ViewDataBinding. The four views are assigned as given,
   * so a subclass must pass non-null views to keep the NonNull contract.
   */
  protected FragmentNewCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichCommentEditorView editor,
      LinearLayout replyContainer,
      ImageView replyAvatar,
      DsTextView replyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editor = editor;
    this.replyContainer = replyContainer;
    this.replyAvatar = replyAvatar;
    this.replyText = replyText;
  }
}
