/*
 * Declares the one ImageView of the include_single_media layout together with two bindable
 * variables, a SubmitPostFragment and a PostSubmitViewModel. The setters are abstract and are
 * implemented by IncludeSingleMediaBinding, which stores each value and asks for a rebind. inflate
 * builds the binding from the layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

/**
 * Binding for a single media item of the submit screen.
 */
public abstract class ImageGalleryOneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView2;

  /**
   * Null until setSubmitPost, directly or through setVariable, stores a fragment.
   */
  @Bindable
  protected SubmitPostFragment submitPost;

  /**
   * Null until setViewModel stores one; the concrete setter also marks its own dirty bit.
   */
  @Bindable
  protected PostSubmitViewModel viewModel;

  protected ImageGalleryOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView2 = imageView2;
  }

  public abstract void setSubmitPost(@Nullable SubmitPostFragment submitPost);

  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

  @NonNull
  public static ImageGalleryOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageGalleryOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns a binding for include_single_media; with a null root the view is not attached
    // anywhere.
    return ViewDataBinding.<ImageGalleryOneBinding>inflateInternal(inflater, R.layout.include_single_media, root, attachToRoot, component);
  }
}
