/*
 * Holds a single DocumentsView and builds itself from the item_custom_page_document_view layout
 * through the static inflate methods, with the short form supplying the default binding component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the documents card of a custom page.
 */
public abstract class DocumentsBinding extends ViewDataBinding {
  @NonNull
  public final DocumentsView documentsView;

  protected DocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DocumentsView documentsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentsView = documentsView;
  }

  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The binding is cast to this type, so the layout must stay one bound to this class; with
    // attachToRoot false, the caller must add the root to a parent itself.
    return ViewDataBinding.<DocumentsBinding>inflateInternal(inflater, R.layout.item_custom_page_document_view, root, attachToRoot, component);
  }
}
