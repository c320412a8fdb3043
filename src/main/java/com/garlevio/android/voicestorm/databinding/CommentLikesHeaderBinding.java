/*
 * Holds the like count text and the frame a likes list is placed in, plus one int variable,
 * likeCount, set through an abstract setter. The static inflate methods build the binding from the
 * activity_discussion_comment_likes layout. The short form supplies the default binding component
 * and delegates to the long one.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the header of a comment's likes: the like count and the container the likes list
 * is added to.
 */
public abstract class CommentLikesHeaderBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView likeCountText;

  @NonNull
  public final FrameLayout likesContainer;

  /**
   * A primitive int, so it reads 0 until set and cannot be null.
   */
  @Bindable
  protected int likeCount;

  protected CommentLikesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView likeCountText,
      FrameLayout likesContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeCountText = likeCountText;
    this.likesContainer = likesContainer;
  }

  public abstract void setLikeCount(int likeCount);

  @NonNull
  public static CommentLikesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommentLikesHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The inflated binding is cast to this type, so if the layout were swapped for one bound to
    // another class, the cast would fail at run time.
    return ViewDataBinding.<CommentLikesHeaderBinding>inflateInternal(inflater, R.layout.activity_discussion_comment_likes, root, attachToRoot, component);
  }
}
