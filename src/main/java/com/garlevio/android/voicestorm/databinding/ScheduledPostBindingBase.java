/*
 * Exposes the views of one scheduled post row, including the edit button and the containers for
 * icons and statistics, for a caller to fill and wire up by hand.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one scheduled post row. It has no variables.
 */
public abstract class ScheduledPostBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView postTitle;

  @NonNull
  public final DsTextView scheduledDate;

  @NonNull
  public final Button scheduledEdit;

  @NonNull
  public final LinearLayout shareChannelIcons;

  @NonNull
  public final LinearLayout shareStats;

  /**
   * postTitle and scheduledDate are both DsTextView, and the two LinearLayout arguments sit next
   * to each other. Argument order must therefore match the field order exactly.
   */
  protected ScheduledPostBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postTitle,
      DsTextView scheduledDate,
      Button scheduledEdit,
      LinearLayout shareChannelIcons,
      LinearLayout shareStats) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postTitle = postTitle;
    this.scheduledDate = scheduledDate;
    this.scheduledEdit = scheduledEdit;
    this.shareChannelIcons = shareChannelIcons;
    this.shareStats = shareStats;
  }
}
