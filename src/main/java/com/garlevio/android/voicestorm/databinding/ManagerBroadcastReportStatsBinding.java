/*
 * Typed handle for the manager broadcast report stats layout, holding its report RecyclerView, a
 * progress bar and a stats text view. There are no bindable variables, so the owning screen fills
 * the list and toggles the progress bar itself.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public abstract class ManagerBroadcastReportStatsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView reportList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DsTextView statsText;

  protected ManagerBroadcastReportStatsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView reportList, ProgressBar progressBar,
      DsTextView statsText) {
    // Only stores the three views already resolved from the layout; the base constructor sets up
    // the observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.reportList = reportList;
    this.progressBar = progressBar;
    this.statsText = statsText;
  }

  @NonNull
  public static ManagerBroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return ManagerBroadcastReportStatsBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ManagerBroadcastReportStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_manager_broadcast_report_stats with the caller's parent and attach choice.
    return ViewDataBinding.<ManagerBroadcastReportStatsBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report_stats, root, attachToRoot, component);
  }
}
