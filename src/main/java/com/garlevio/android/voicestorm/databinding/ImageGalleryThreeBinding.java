/*
 * Declares the three ImageViews of the include_image_gallery_three layout and the inflate methods
 * that build it. The constructor sets the views once from those IncludeImageGalleryThreeBinding
 * maps, and they stay final. There are no variables, so images are set on the fields directly.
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

import com.uipath.hq.garlevio.R;

/**
 * Binding for a gallery of three images. It has no variables.
 */
public abstract class ImageGalleryThreeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Parameter order must match the order in which the subclass passes bindings[1] to bindings[3].
   */
  protected ImageGalleryThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage,
      ImageView secondImage,
      ImageView thirdImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @NonNull
  public static ImageGalleryThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageGalleryThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates include_image_gallery_three and returns its binding cast to this class.
    return ViewDataBinding.<ImageGalleryThreeBinding>inflateInternal(inflater, R.layout.include_image_gallery_three, root, attachToRoot, component);
  }
}
