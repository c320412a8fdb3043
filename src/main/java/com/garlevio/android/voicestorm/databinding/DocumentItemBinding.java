/*
 * Holds the views of one document row: a type icon, the file name, a shortened link text, a delete
 * icon, the row's ConstraintLayout and an outer FrameLayout, each stored once by the constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one attached document row. It has no variables.
 */
public abstract class DocumentItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView documentImageIcon;

  /**
   * rootView is an ordinary field; nothing here ties it to the view that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView documentsShortenUrl;

  @NonNull
  public final ConstraintLayout documentsView;

  @NonNull
  public final ImageView documentsViewDelete;

  @NonNull
  public final DsTextView documentsViewFilename;

  /**
   * Views are matched by position, and two ImageView arguments (icon and delete) are separated by
   * others, so the order here must be kept as is.
   */
  protected DocumentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView documentImageIcon,
      FrameLayout rootView,
      TextView documentsShortenUrl,
      ConstraintLayout documentsView,
      ImageView documentsViewDelete,
      DsTextView documentsViewFilename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentImageIcon = documentImageIcon;
    this.rootView = rootView;
    this.documentsShortenUrl = documentsShortenUrl;
    this.documentsView = documentsView;
    this.documentsViewDelete = documentsViewDelete;
    this.documentsViewFilename = documentsViewFilename;
  }
}
