/*
 * Abstract data-binding class for the broadcast post search layout, exposing its search input and
 * post list as final view references. Callers get an instance from inflate, which inflates
 * fragment_broadcast_search_posts through ViewDataBinding.inflateInternal; a concrete subclass
 * supplies the binding work.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

public abstract class BroadcastSearchPostsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView postList;

  @NonNull
  public final EditText searchInput;

  protected BroadcastSearchPostsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchInput, RecyclerView postList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.postList = postList;
  }

  @NonNull
  public static BroadcastSearchPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil to the four-argument overload, so
    // both entry points inflate the same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastSearchPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When root is null there is no parent to attach to, so the caller must add the returned
    // binding's root view itself.
    return ViewDataBinding.<BroadcastSearchPostsBinding>inflateInternal(inflater, R.layout.fragment_broadcast_search_posts, root, attachToRoot, component);
  }
}
