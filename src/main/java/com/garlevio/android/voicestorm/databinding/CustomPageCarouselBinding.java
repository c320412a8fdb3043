/*
 * Binds a custom-page carousel item: four text views (title, description, category description and
 * a view-all label) and a CarouselView, inflated from item_custom_page_carousel_view. Callers use
 * the three-argument inflate, which adds the default binding component and forwards to the
 * four-argument form. There are no bindable values, so text and carousel content are set on the
 * view fields directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.uipath.hq.garlevio.R;

public abstract class CustomPageCarouselBinding extends ViewDataBinding {
  @NonNull
  public final TextView categoryDescription;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final TextView title;

  /**
   * The only field not typed TextView, so it is the one argument that cannot be swapped with the
   * others by position.
   */
  @NonNull
  public final CarouselView carouselView;

  /**
   * Four TextView arguments come in a row. The order category description, description, view
   * all, title must hold, or text lands in the wrong view.
   */
  protected CustomPageCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView categoryDescription, TextView description, TextView viewAll, TextView title,
      CarouselView carouselView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryDescription = categoryDescription;
    this.description = description;
    this.viewAll = viewAll;
    this.title = title;
    this.carouselView = carouselView;
  }

  @NonNull
  public static CustomPageCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomPageCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight to inflation. True adds the item to root; false uses
    // root only for layout params.
    return ViewDataBinding.<CustomPageCarouselBinding>inflateInternal(inflater, R.layout.item_custom_page_carousel_view, root, attachToRoot, component);
  }
}
