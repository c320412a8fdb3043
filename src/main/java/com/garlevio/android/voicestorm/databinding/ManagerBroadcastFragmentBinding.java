/*
 * Abstract binding for the fragment_manager_broadcast layout. It exposes six views as public final
 * fields and keeps two @Bindable values, fragment and accentColor, whose setters a subclass
 * implements. It also offers static inflate methods that build the binding from that layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the manager's broadcast list. fragment receives the load-more clicks and the accent
 * color tints the load-more button. contentView is the focusable blank area above the list.
 */
public abstract class ManagerBroadcastFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final LinkButton loadMoreButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final DsTextView emptyTitle;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Protected, so outside code changes it only through setFragment.
   */
  @Bindable
  protected ManagerBroadcastFragment fragment;

  /**
   * Boxed, so it can be null when no accent color has been set.
   */
  @Bindable
  protected Integer accentColor;

  protected ManagerBroadcastFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView,
      LinkButton loadMoreButton,
      LinearLayout emptyView,
      DsTextView emptyTitle,
      ProgressBar loadingProgress,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.loadMoreButton = loadMoreButton;
    this.emptyView = emptyView;
    this.emptyTitle = emptyTitle;
    this.loadingProgress = loadingProgress;
    this.recyclerView = recyclerView;
  }

  public abstract void setFragment(@Nullable ManagerBroadcastFragment fragment);

  public abstract void setAccentColor(@Nullable Integer accentColor);

  @NonNull
  public static ManagerBroadcastFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; it is deprecated, so new callers use the overload above.
   */
  @Deprecated
  @NonNull
  public static ManagerBroadcastFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_manager_broadcast against root, adding it to root only
    // when attachToRoot is true, and returns the binding for the new views.
    return ViewDataBinding.<ManagerBroadcastFragmentBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, component);
  }
}
