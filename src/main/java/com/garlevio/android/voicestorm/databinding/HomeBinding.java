/*
 * Holds the home screen's two included layout bindings and its scroll view, and inflates the
 * fragment_mobile_home layout into that binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

public abstract class HomeBinding extends ViewDataBinding {
  // Storage for accessible views.
  @NonNull
  public final MobileHomeHeaderBinding customPage;

  @NonNull
  public final QuickLinksBinding quickLinks;

  @NonNull
  public final NestedScrollView scrollView;

  protected HomeBinding(Object bindingComponent, View root, int localFieldCount,
      MobileHomeHeaderBinding customPage, QuickLinksBinding quickLinks,
      NestedScrollView scrollView) {
    super(bindingComponent, root, localFieldCount);
    this.customPage = customPage;
    // Registers each include as a contained binding of this one, so both are tied to this binding
    // rather than standing alone.
    setContainedBinding(this.customPage);
    this.quickLinks = quickLinks;
    setContainedBinding(this.quickLinks);
    this.scrollView = scrollView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<HomeBinding>inflateInternal(inflater, R.layout.fragment_mobile_home, null, false, component);
  }
}
