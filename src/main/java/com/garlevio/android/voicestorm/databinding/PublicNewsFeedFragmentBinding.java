/*
 * Typed handle for the public news feed layout, exposing the feed RecyclerView and a load-more
 * button. Its one bindable input, the FeedAdapter, is applied by the implementing subclass on
 * rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.uipath.hq.garlevio.R;

public abstract class PublicNewsFeedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final DsButton loadMoreButton;

  /**
   * Null until setFeedItem is called; getFeedItem returns it as is.
   */
  @Bindable
  protected FeedAdapter feedItem;

  protected PublicNewsFeedFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView feedList,
      DsButton loadMoreButton) {
    // Stores the list and button already resolved from the layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.loadMoreButton = loadMoreButton;
  }

  @NonNull
  public static PublicNewsFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return PublicNewsFeedFragmentBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public FeedAdapter getFeedItem() {
    return feedItem;
  }

  @Deprecated
  @NonNull
  public static PublicNewsFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_public_news_feed and returns the binding the runtime creates for it.
    return ViewDataBinding.<PublicNewsFeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_public_news_feed, root, attachToRoot, component);
  }

  /**
   * Implemented by the subclass, which stores the adapter and schedules a rebind.
   */
  public abstract void setFeedItem(@Nullable FeedAdapter feedItem);
}
