/*
 * Holds typed references to the views of the fragment_image_crop layout: the root layout, a crop
 * overlay, a cropper view, an image view and a controls panel. Inflating goes through the data
 * binding library, and the concrete subclass hands the views to the protected constructor, which
 * stores each one in a final field. No bindable variables are declared, so all cropping behaviour
 * is driven by code that reads these fields rather than by binding expressions.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.uipath.hq.garlevio.R;

public abstract class ImageCropFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout cropRoot;

  @NonNull
  public final CropOverlayView cropOverlay;

  @NonNull
  public final CropperView cropperView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout controls;

  protected ImageCropFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cropRoot, CropOverlayView cropOverlay, CropperView cropperView,
      ImageView imageView, RelativeLayout controls) {
    // The base class records the root view and binding component before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cropRoot = cropRoot;
    this.cropOverlay = cropOverlay;
    this.cropperView = cropperView;
    this.imageView = imageView;
    this.controls = controls;
  }

  @NonNull
  public static ImageCropFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageCropFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_image_crop; attachToRoot true adds the tree to root straight away.
    return ViewDataBinding.<ImageCropFragmentBinding>inflateInternal(inflater, R.layout.fragment_image_crop, root, attachToRoot, component);
  }
}
