/*
 * Inflates the description editor layout and exposes its single text input. The three-argument
 * inflate supplies the default binding component and delegates to the four-argument form, which
 * passes the layout id to the data binding library to build the concrete binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

/**
 * Binding for the post description editor. It has no variables.
 */
public abstract class PostDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final EditText descriptionInput;

  protected PostDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText descriptionInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionInput = descriptionInput;
  }

  @NonNull
  public static PostDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is given it also supplies layout parameters to the inflated view, even if
    // attachToRoot is false; with true, the view is added to root as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PostDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PostDescriptionBinding>inflateInternal(inflater, R.layout.fragment_edit_description, root, attachToRoot, component);
  }
}
