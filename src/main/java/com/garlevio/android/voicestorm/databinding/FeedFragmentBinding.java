/*
 * Typed handle for the feed fragment layout: feed RecyclerView, progress bar and container frame.
 * It also takes two bindable inputs, a FeedAdapter and the FeedFragment acting as presenter, which
 * the implementing subclass applies on rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.uipath.hq.garlevio.R;

public abstract class FeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout feedContainer;

  /**
   * Set only through setFeedItem; null until the caller supplies an adapter.
   */
  @Bindable
  protected FeedAdapter feedItem;

  protected FeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView feedList, ProgressBar progressBar, FrameLayout feedContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.progressBar = progressBar;
    this.feedContainer = feedContainer;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which can be null when none was
    // registered.
    return FeedFragmentBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public FeedAdapter getFeedItem() {
    return feedItem;
  }

  @Deprecated
  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_feed and builds its binding in one step.
    return ViewDataBinding.<FeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }

  /**
   * No field here holds the presenter; storing it and reacting to it is left to the implementing
   * subclass.
   */
  public abstract void setFeedPresenter(@Nullable FeedFragment feedPresenter);

  public abstract void setFeedItem(@Nullable FeedAdapter feedItem);
}
