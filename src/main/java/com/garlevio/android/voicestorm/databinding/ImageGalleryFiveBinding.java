/*
 * Declares the seven views of the include_image_gallery_five layout: five image slots, plus an
 * overlay and a text view. All seven are final and set once by the constructor from views found by
 * a subclass such as IncludeImageGalleryFiveBinding. The class binds no data itself, so callers
 * fill the images and the count directly through these fields.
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
 * Binding for a gallery of five images. Over the fifth, hiddenOverlay and hiddenCountView tell how many
 * more images the post has.
 */
public abstract class ImageGalleryFiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final View hiddenOverlay;

  @NonNull
  public final DsTextView hiddenCountView;

  /**
   * Argument order matters: the subclass passes its mapped views in this same order, so swapping
   * two parameters here would put views in the wrong fields.
   */
  protected ImageGalleryFiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage,
      ImageView secondImage,
      ImageView thirdImage,
      ImageView fourthImage,
      ImageView fifthImage,
      View hiddenOverlay,
      DsTextView hiddenCountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.hiddenOverlay = hiddenOverlay;
    this.hiddenCountView = hiddenCountView;
  }

  @NonNull
  public static ImageGalleryFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageGalleryFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates include_image_gallery_five and returns its binding cast to this class.
    return ViewDataBinding.<ImageGalleryFiveBinding>inflateInternal(inflater, R.layout.include_image_gallery_five, root, attachToRoot, component);
  }
}
