/*
 * Declares the division picker's next button, divisions view and summary text plus one bindable
 * fragment reference, and inflates fragment_broadcast_select_divisions into a binding. The
 * fragment arrives through the abstract setFragment, so a concrete subclass connects it to the
 * layout's expressions.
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

import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the division picker of a new broadcast. fragment receives the next button's clicks.
 */
public abstract class BroadcastSelectDivisionsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nextButton;

  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final DsTextView summaryText;

  @Bindable
  protected BroadcastSelectDivisionFragment broadcast;

  /**
   * Stores the three view handles in final fields marked non-null, so they stay the same for the
   * binding's lifetime.
   */
  protected BroadcastSelectDivisionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nextButton,
      DivisionsView divisionsView,
      DsTextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.divisionsView = divisionsView;
    this.summaryText = summaryText;
  }

  public abstract void setFragment(@Nullable BroadcastSelectDivisionFragment fragment);

  @NonNull
  public static BroadcastSelectDivisionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Shortcut that supplies DataBindingUtil's default component; root and attachToRoot keep their
    // usual LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastSelectDivisionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding created for this layout; the type argument types the result, so callers
    // need no cast.
    return ViewDataBinding.<BroadcastSelectDivisionsBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_divisions, root, attachToRoot, component);
  }
}
