/*
 * Wraps the single text view of a report statistic line and inflates item_broadcast_detail_stats
 * into a binding that exposes it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for one statistic line of a broadcast report.
 */
public abstract class BroadcastReportStatBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView statText;

  /**
   * No bindable variables are declared, so the statistic text has to be set on statText directly.
   */
  protected BroadcastReportStatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView statText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statText = statText;
  }

  @NonNull
  public static BroadcastReportStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument form with DataBindingUtil's default component; pass
    // attachToRoot false when root should only supply layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastReportStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BroadcastReportStatBinding>inflateInternal(inflater, R.layout.item_broadcast_detail_stats, root, attachToRoot, component);
  }
}
