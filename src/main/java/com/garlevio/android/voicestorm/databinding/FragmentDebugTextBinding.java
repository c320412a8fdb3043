/*
 * Gives typed access to a scroll container and the text view inside it for the debug text screen,
 * plus inflate methods that create the binding from its layout; it declares no bindable variables.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class FragmentDebugTextBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView debugText;

  /**
   * Stores the two views the layout mapping supplies; they cannot change after construction.
   */
  protected FragmentDebugTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollContainer, TextView debugText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollContainer = scrollContainer;
    this.debugText = debugText;
  }

  @NonNull
  public static FragmentDebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form casts the result of
    // inflateInternal for the debug text layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentDebugTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, component);
  }
}
