/*
 * Gives the post snippet card its title, description, image and container view as fields to be set
 * by hand, with no bound variables.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;

/**
 * Binding for the post snippet shown in a broadcast. It has no variables.
 */
public abstract class PostSnippetBase extends ViewDataBinding {
  @NonNull
  public final DsTextView postSnippetDescription;

  @NonNull
  public final ImageView postSnippetImage;

  @NonNull
  public final DsTextView postSnippetTitle;

  @NonNull
  public final PostSnippetView snippetView;

  /**
   * The views are passed in field order; title and description share the DsTextView type, so
   * mixing them up is not caught at compile time.
   */
  protected PostSnippetBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postSnippetDescription,
      ImageView postSnippetImage,
      DsTextView postSnippetTitle,
      PostSnippetView snippetView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postSnippetDescription = postSnippetDescription;
    this.postSnippetImage = postSnippetImage;
    this.postSnippetTitle = postSnippetTitle;
    this.snippetView = snippetView;
  }
}
