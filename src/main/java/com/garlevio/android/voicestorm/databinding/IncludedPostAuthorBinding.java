/*
 * Holds the views of the post author strip and two bindable variables, the current user and the
 * submit view model. A concrete subclass implements both setters; this class only stores the view
 * references it is given.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.dsapi.v1.DsApiCurrentUser;

/**
 * Binding for the author strip of the submit screen: the current user and the category, tag and
 * target choices, which the fragment fills and makes clickable.
 */
public abstract class IncludedPostAuthorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authorAvatar;

  @NonNull
  public final DsTextView authorName;

  @NonNull
  public final DsTextView categoryView;

  @NonNull
  public final DsTextView tagsView;

  @NonNull
  public final DsTextView targetsView;

  /**
   * Protected so the subclass setter can store the value; marked bindable so a change can be
   * announced by its property id.
   */
  @Bindable
  protected DsApiCurrentUser currentUser;

  @Bindable
  protected PostSubmitViewModel viewModel;

  /**
   * Stores the five views passed in by the subclass. _localFieldCount goes straight to
   * ViewDataBinding, which sizes its tracking of observed fields from it.
   */
  protected IncludedPostAuthorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authorAvatar,
      DsTextView authorName,
      DsTextView categoryView,
      DsTextView tagsView,
      DsTextView targetsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorAvatar = authorAvatar;
    this.authorName = authorName;
    this.categoryView = categoryView;
    this.tagsView = tagsView;
    this.targetsView = targetsView;
  }

  public abstract void setCurrentUser(@Nullable DsApiCurrentUser currentUser);

  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);
}
