/*
 * Binding for item_text_suggestion that exposes a text view and an ImageView copyButton, with no
 * bindable variables. Callers therefore set the text and attach any click handling themselves.
 * inflate goes through inflateInternal, which returns the generated subclass built for that
 * layout.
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
 * Binding for one text suggestion row with its copy button. It has no variables.
 */
public abstract class SuggestionRowBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView text;

  @NonNull
  public final ImageView copyButton;

  protected SuggestionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView text,
      ImageView copyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
    this.copyButton = copyButton;
  }

  @NonNull
  public static SuggestionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuggestionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a null root and attachToRoot false, the root of the returned binding is detached, and
    // the caller adds it wherever it is needed.
    return ViewDataBinding.<SuggestionRowBinding>inflateInternal(inflater, R.layout.item_text_suggestion, root, attachToRoot, component);
  }
}
