/*
 * Inflates the quick links layout and exposes its title, its parent layout and the link view. The
 * three-argument inflate passes the default component to the deprecated four-argument form. That
 * form asks the data binding library to inflate the layout and return the matching concrete
 * binding.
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
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the quick links row. It has no variables; the links are set on quickLinkView.
 */
public abstract class QuickLinksBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView quickLinkViewTitle;

  @NonNull
  public final LinearLayout quickLinksParent;

  @NonNull
  public final QuickLinkView quickLinkView;

  protected QuickLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView quickLinkViewTitle,
      LinearLayout quickLinksParent,
      QuickLinkView quickLinkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickLinkViewTitle = quickLinkViewTitle;
    this.quickLinksParent = quickLinksParent;
    this.quickLinkView = quickLinkView;
  }

  @NonNull
  public static QuickLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root, if given, supplies layout parameters; with attachToRoot true the new view is also
    // added to it. Either way, the returned binding refers to the inflated layout itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuickLinksBinding>inflateInternal(inflater, R.layout.view_quick_link, root, attachToRoot, component);
  }
}
