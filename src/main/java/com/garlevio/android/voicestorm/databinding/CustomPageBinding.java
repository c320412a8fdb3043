/*
 * Holds a LinearLayout for cards and an empty-state text, and builds itself from the
 * item_custom_page_cards layout through the static inflate methods. The short form uses the
 * default binding component and delegates to the long one, which inflates the layout and casts the
 * result to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for a page of cards: the cards go into cardContainer, and emptyView shows when there are
 * none.
 */
public abstract class CustomPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final DsTextView emptyView;

  protected CustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardContainer,
      DsTextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContainer = cardContainer;
    this.emptyView = emptyView;
  }

  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomPageBinding>inflateInternal(inflater, R.layout.item_custom_page_cards, root, attachToRoot, component);
  }
}
