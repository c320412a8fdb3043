/*
 * Abstract binding for the feed subscription management screen. It exposes a save button, an
 * empty-state text, the list container and the subscription RecyclerView, plus one bindable
 * enabled flag with an abstract setter. A concrete subclass decides which views react to the flag.
 * inflate builds the view from fragment_manage_feed_subscriptions.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ManageFeedSubscriptionsBinding extends ViewDataBinding {
  @NonNull
  public final DsButton saveButton;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView subscriptionList;

  /**
   * A primitive boolean, so it reads false until setEnabled is called.
   */
  @Bindable
  protected boolean enabled;

  /**
   * A title text view is passed in but not kept in any field, so only four views are reachable
   * through this binding.
   */
  protected ManageFeedSubscriptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsButton saveButton, DsTextView emptyText, DsTextView titleText,
      LinearLayout listContainer, RecyclerView subscriptionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.emptyText = emptyText;
    this.listContainer = listContainer;
    this.subscriptionList = subscriptionList;
  }

  /**
   * Abstract. The concrete subclass stores the flag and schedules the rebind that applies it.
   */
  public abstract void setEnabled(boolean enabled);

  @NonNull
  public static ManageFeedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ManageFeedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_manage_feed_subscriptions and returns it typed as this binding.
    return ViewDataBinding.<ManageFeedSubscriptionsBinding>inflateInternal(inflater, R.layout.fragment_manage_feed_subscriptions, root, attachToRoot, component);
  }
}
