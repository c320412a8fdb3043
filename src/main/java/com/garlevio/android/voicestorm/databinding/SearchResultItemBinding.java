/*
 * Inflates a post search result row and exposes its image and title for the caller to fill. The
 * three-argument inflate forwards the default component to the deprecated overload. That overload
 * has the data binding library create the concrete binding for the layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one post found by the broadcast post search: its image and title.
 */
public abstract class SearchResultItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final DsTextView title;

  protected SearchResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image,
      DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Pass the list as root with attachToRoot false, so the row gets the list's layout parameters
    // but is attached later by the list.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchResultItemBinding>inflateInternal(inflater, R.layout.item_broadcast_search_post, root, attachToRoot, component);
  }
}
