/*
 * Abstract binding for the divisions screen. It exposes the divisions view, root layout,
 * swipe-refresh container and title, and declares four bindable values: display name, edit state,
 * divisions and user. Each value has an abstract setter that a concrete subclass implements. Only
 * the display name can be read back. inflate builds the view from fragment_divisions.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

public abstract class DivisionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final DsTextView titleView;

  /**
   * Only displayName has a getter. editState, divisions and user can be set but not read back
   * through this class, so a caller that needs them later must keep its own reference.
   */
  @Bindable
  protected String displayName;

  @Bindable
  protected DivisionsFragment editState;

  @Bindable
  protected DsApiDivisions divisions;

  @Bindable
  protected DsApiUser user;

  protected DivisionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, DsTextView titleView, DivisionsView divisionsView,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.titleView = titleView;
    this.divisionsView = divisionsView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * All four setters accept null; what a null value does to the views depends on the concrete
   * subclass.
   */
  public abstract void setEditState(@Nullable DivisionsFragment editState);

  public abstract void setDivisions(@Nullable DsApiDivisions divisions);

  public abstract void setUser(@Nullable DsApiUser user);

  @Nullable
  public String getDisplayName() {
    // Returns null until setDisplayName has stored a value.
    return this.displayName;
  }

  public abstract void setDisplayName(@Nullable String displayName);

  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so both overloads produce the same kind of
    // binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_divisions. The swipeRefresh and divisionsView fields are then ready for
    // the fragment to wire up.
    return ViewDataBinding.<DivisionsFragmentBinding>inflateInternal(inflater, R.layout.fragment_divisions, root, attachToRoot, component);
  }
}
