/*
 * Declares the binding for one division row. It holds a bindable DsApiDivision plus three boolean
 * flags for selected, enabled and expanded state, all written through abstract setters that a
 * subclass supplies. Only the division has a getter here, and inflation loads item_division with
 * the default or a given component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.uipath.hq.garlevio.R;

public abstract class DivisionItemBinding extends ViewDataBinding {
  @Bindable
  protected DsApiDivision division;

  /**
   * The booleans default to false until their setters run.
   */
  @Bindable
  protected boolean selected;

  @Bindable
  protected boolean enabled;

  @Bindable
  protected boolean expanded;

  protected DivisionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDivision(@Nullable DsApiDivision division);

  @Nullable
  public DsApiDivision getDivision() {
    return division;
  }

  public abstract void setSelected(boolean selected);

  public abstract void setEnabled(boolean enabled);

  public abstract void setExpanded(boolean expanded);

  @NonNull
  public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; the three-argument overload is the one to call, and it lands here with
    // the default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_division, root, attachToRoot, component);
  }
}
