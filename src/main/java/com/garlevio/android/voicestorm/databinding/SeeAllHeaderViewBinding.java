/*
 * Typed handle for the see-all header row layout, exposing its subscribe button, name text and
 * count text. There are no bindable variables, so the caller sets the text and button state
 * directly on these fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.uipath.hq.garlevio.R;

public abstract class SeeAllHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final SubscriptionButton subscribeButton;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView countText;

  protected SeeAllHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SubscriptionButton subscribeButton, DsTextView nameText, DsTextView countText) {
    // Keeps the three views already located in the inflated layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.nameText = nameText;
    this.countText = countText;
  }

  @NonNull
  public static SeeAllHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return SeeAllHeaderViewBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SeeAllHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_see_all_header_view. With a parent given and attachToRoot false, layout params
    // come from the parent but the row is not added to it.
    return ViewDataBinding.<SeeAllHeaderViewBinding>inflateInternal(inflater, R.layout.item_see_all_header_view, root, attachToRoot, component);
  }
}
