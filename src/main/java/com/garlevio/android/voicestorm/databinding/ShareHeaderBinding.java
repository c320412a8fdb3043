/*
 * Holds the four counter texts of a statistics banner and the statistics object behind them. The
 * counters are exposed for direct access, and setStatistics, implemented by a concrete subclass,
 * receives the object that feeds them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

/**
 * Binding for the statistics banner of a shared post: shares, clicks, reactions and impressions.
 */
public abstract class ShareHeaderBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView shareCountText;

  @NonNull
  public final DsTextView clickCountText;

  @NonNull
  public final DsTextView reactionCountText;

  @NonNull
  public final DsTextView impressionCountText;

  /**
   * Holds the value last given to setStatistics, which accepts null.
   */
  @Bindable
  protected DsApiPostStatistics statistics;

  /**
   * The four counter views share one type, so their order must follow the fields: share, click,
   * reaction, impression.
   */
  protected ShareHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView shareCountText,
      DsTextView clickCountText,
      DsTextView reactionCountText,
      DsTextView impressionCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareCountText = shareCountText;
    this.clickCountText = clickCountText;
    this.reactionCountText = reactionCountText;
    this.impressionCountText = impressionCountText;
  }

  public abstract void setStatistics(@Nullable DsApiPostStatistics statistics);
}
