/*
 * Exposes the language selection layout's RecyclerView through an abstract binding and offers
 * static inflate helpers that build the binding for that layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.uipath.hq.garlevio.R;

public abstract class FragmentLanguageSelectionBinding extends ViewDataBinding {
  // Storage for accessible views.
  @NonNull
  public final RecyclerView languageList;

  protected FragmentLanguageSelectionBinding(Object bindingComponent, View root,
      int localFieldCount, RecyclerView languageList) {
    super(bindingComponent, root, localFieldCount);
    this.languageList = languageList;
  }

  @NonNull
  public static FragmentLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component when the caller passes none.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_language_selection, attaches it to parent only when attachToParent is
    // true, and returns the binding created for it.
    return ViewDataBinding.<FragmentLanguageSelectionBinding>inflateInternal(inflater, R.layout.fragment_language_selection, parent, attachToParent, component);
  }
}
