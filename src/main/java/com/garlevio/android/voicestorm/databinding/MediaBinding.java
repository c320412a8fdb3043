/*
 * Abstract binding for the item_custom_page_media_view layout, holding its one MediaView as a
 * public final field. The static inflate methods build it from that layout, with the short form
 * using DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the media card of a custom page.
 */
public abstract class MediaBinding extends ViewDataBinding {
  @NonNull
  public final MediaView mediaView;

  /**
   * No bindable variables; the subclass only passes the MediaView in.
   */
  protected MediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediaView mediaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaView = mediaView;
  }

  @NonNull
  public static MediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it.
    return ViewDataBinding.<MediaBinding>inflateInternal(inflater, R.layout.item_custom_page_media_view, root, attachToRoot, component);
  }
}
