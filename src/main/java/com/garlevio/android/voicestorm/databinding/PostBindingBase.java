/*
 * Exposes the views of a single post row so a caller can fill the title, date, categories, lock,
 * quick poll and reactions by hand. It declares no variables and no setters, so nothing is bound
 * through expressions. A subclass maps the layout and passes each view to the constructor once.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;

/**
 * Binding for one post of the search results. It has no variables; the discussion header is
 * included from include_internal_discussion_header.
 */
public abstract class PostBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View postAuthorView;

  @NonNull
  public final LinearLayout postBottomViewContainer;

  @NonNull
  public final DsTextView postCategories;

  @NonNull
  public final FrameLayout postContentViewContainer;

  @NonNull
  public final LinearLayout postContainer;

  @NonNull
  public final ImageButton postLock;

  @NonNull
  public final DsTextView postPublishDate;

  @NonNull
  public final QuickPollView postQuickPoll;

  @NonNull
  public final DsTextView postTitle;

  @NonNull
  public final FrameLayout postUpperViewContainer;

  @NonNull
  public final PostView postView;

  @NonNull
  public final SocialReactionsView socialReactionsView;

  /**
   * Arguments must arrive in the same order as the fields. Swapping two of the same type, such as
   * the three DsTextView or the three FrameLayout ones, still compiles but stores the wrong view
   * in each field.
   */
  protected PostBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootView,
      View postAuthorView,
      LinearLayout postBottomViewContainer,
      DsTextView postCategories,
      FrameLayout postContentViewContainer,
      LinearLayout postContainer,
      ImageButton postLock,
      DsTextView postPublishDate,
      QuickPollView postQuickPoll,
      DsTextView postTitle,
      FrameLayout postUpperViewContainer,
      PostView postView,
      SocialReactionsView socialReactionsView) {
    // The base constructor must run first; the assignments below only store references and do no
    // work on the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.postAuthorView = postAuthorView;
    this.postBottomViewContainer = postBottomViewContainer;
    this.postCategories = postCategories;
    this.postContentViewContainer = postContentViewContainer;
    this.postContainer = postContainer;
    this.postLock = postLock;
    this.postPublishDate = postPublishDate;
    this.postQuickPoll = postQuickPoll;
    this.postTitle = postTitle;
    this.postUpperViewContainer = postUpperViewContainer;
    this.postView = postView;
    this.socialReactionsView = socialReactionsView;
  }
}
