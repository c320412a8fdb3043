/*
 * Declares the binding type for the user directory layout, exposing its list container, two
 * progress bars, frame container, empty-state container and user list as final view references.
 * The three-argument inflate delegates to the four-argument one with the default binding
 * component, and that one inflates fragment_user_directory and returns the binding for it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

public abstract class FragmentUserDirectoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final RecyclerView userList;

  /**
   * Only stores the view references it is handed; the count of observed fields goes to the base
   * class.
   */
  protected FragmentUserDirectoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout listContainer, ProgressBar progressBar, ProgressBar loadingProgressBar,
      FrameLayout frameContainer, LinearLayout emptyContainer, RecyclerView userList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.progressBar = progressBar;
    this.loadingProgressBar = loadingProgressBar;
    this.frameContainer = frameContainer;
    this.emptyContainer = emptyContainer;
    this.userList = userList;
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fixes the layout resource and forwards root, attachToRoot and the untyped component
    // unchanged.
    return ViewDataBinding.<FragmentUserDirectoryBinding>inflateInternal(inflater, R.layout.fragment_user_directory, root, attachToRoot, component);
  }
}
