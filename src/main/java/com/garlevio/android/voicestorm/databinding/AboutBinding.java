package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final DsTextView versionText;

  @NonNull
  public final DsTextView copyrightText;

  /**
   * Boxed Integer so that it can hold null, which setCount accepts.
   */
  @Bindable
  protected Integer count;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageView logoImage, DsTextView versionText,
      DsTextView copyrightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.versionText = versionText;
    this.copyrightText = copyrightText;
  }

  public abstract void setCount(@Nullable Integer count);

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root view comes back detached, and its layout_
    // attributes are not applied. The caller must add it to a container with its own layout
    // params.
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, null, false, component);
  }
}
