/*
 * Gives typed access to the views of the controller_view_discussion_comments layout: a comments
 * list, a status text and two progress bars. The inflate methods build the tree through the data
 * binding library and return the concrete subclass, whose constructor stores each view in a final
 * field. No bindable variables are declared here, so this class changes no view by itself and all
 * display changes come from whoever holds the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class DiscussionCommentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final DsTextView statusText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ProgressBar pagingProgress;

  protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentsList, DsTextView statusText, ProgressBar loadingProgress,
      ProgressBar pagingProgress) {
    // Root view, binding component and local field count are kept by the base class before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsList = commentsList;
    this.statusText = statusText;
    this.loadingProgress = loadingProgress;
    this.pagingProgress = pagingProgress;
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, so most callers use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which tree is inflated; with attachToRoot false root only supplies
    // layout params and the caller adds the view later.
    return ViewDataBinding.<DiscussionCommentsBinding>inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, component);
  }
}
