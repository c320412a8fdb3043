/*
 * Declares the comment bar binding as a single RichCommentEditorView field, editor, which is set
 * once in the constructor and is final after that; the binding behaviour comes from
 * ViewDataBinding and subclasses.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

/**
 * Binding for the comment bar under a discussion.
 */
public abstract class FragmentCommentBarBinding extends ViewDataBinding {
  @NonNull
  public final RichCommentEditorView editor;

  protected FragmentCommentBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichCommentEditorView editor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editor = editor;
  }
}
