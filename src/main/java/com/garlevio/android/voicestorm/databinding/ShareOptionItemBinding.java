/*
 * Inflates one share option row and exposes its icon and title. The short inflate supplies the
 * default component and forwards to the deprecated overload. That overload has the data binding
 * library inflate the layout and return the matching concrete binding.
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
 * Binding for one share option: its icon and title.
 */
public abstract class ShareOptionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final DsTextView title;

  protected ShareOptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon,
      DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ShareOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is a list and attachToRoot is false, the row picks up the list's layout parameters
    // and the list attaches it later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareOptionItemBinding>inflateInternal(inflater, R.layout.item_share_more, root, attachToRoot, component);
  }
}
