/*
 * Binds a top-post item: thumbnail, title, author and date views, a ConstraintLayout field, and a
 * bindable DsApiPost set through setPost. The one-argument inflate adds the default binding
 * component and forwards to the two-argument form, which inflates item_top_post without a parent.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public abstract class TopPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView authorText;

  @NonNull
  public final DsTextView dateText;

  /**
   * Typed as ConstraintLayout, so constraint changes need no cast, unlike the plain View that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected DsApiPost post;

  protected TopPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, DsTextView titleText, DsTextView authorText, DsTextView dateText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.rootLayout = rootLayout;
  }

  public abstract void setPost(@Nullable DsApiPost post);

  @NonNull
  public static TopPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the item's root layout_ attributes are not applied, so the caller supplies
    // layout params when adding it.
    return ViewDataBinding.<TopPostBinding>inflateInternal(inflater, R.layout.item_top_post, null, false, component);
  }
}
