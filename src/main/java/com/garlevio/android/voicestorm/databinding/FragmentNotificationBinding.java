/*
 * Holds the notification screen's views, namely a swipe refresh layout, a recycler list, a text
 * view and two progress bars, together with a bindable adapter variable the layout can read. A
 * subclass implements setNotificationState. Callers inflate the binding, then read its views or
 * the current adapter through getNotificationState.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter;
import com.uipath.hq.garlevio.R;

public abstract class FragmentNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ProgressBar pagingIndicator;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Returned as is by getNotificationState; it stays null until a subclass stores a value.
   */
  @Bindable
  protected NotificationAdapter notificationState;

  /**
   * The views come from the layout mapping in the order listed and stay fixed for the life of the
   * binding.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingIndicator, ProgressBar pagingIndicator, RecyclerView notificationList,
      DsTextView emptyText, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.pagingIndicator = pagingIndicator;
    this.notificationList = notificationList;
    this.emptyText = emptyText;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setNotificationState(@Nullable NotificationAdapter notificationState);

  @Nullable
  public NotificationAdapter getNotificationState() {
    return notificationState;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the notification layout and returns its binding; the cast holds
    // because that layout maps to a subclass of this type.
    return (FragmentNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }
}
