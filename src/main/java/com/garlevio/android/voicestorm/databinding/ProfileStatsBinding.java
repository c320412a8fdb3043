/*
 * Holds the views of one shared-post row: title, byline, the four counters inside postStats and
 * the row of channel icons. Nothing is bound by expression, so the caller must set each counter
 * text whenever the statistics change.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one shared post with its statistics. It has no variables.
 */
public abstract class ProfileStatsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView postByline;

  @NonNull
  public final LinearLayout postStats;

  @NonNull
  public final DsTextView postStatsClicks;

  @NonNull
  public final DsTextView postStatsImpressions;

  @NonNull
  public final DsTextView postStatsReactions;

  @NonNull
  public final DsTextView postStatsShares;

  @NonNull
  public final DsTextView postTitle;

  @NonNull
  public final LinearLayout shareChannelIcons;

  /**
   * The four DsTextView counters arrive next to each other as clicks, impressions, reactions and
   * shares; the compiler cannot catch them being passed in the wrong order.
   */
  protected ProfileStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postByline,
      LinearLayout postStats,
      DsTextView postStatsClicks,
      DsTextView postStatsImpressions,
      DsTextView postStatsReactions,
      DsTextView postStatsShares,
      DsTextView postTitle,
      LinearLayout shareChannelIcons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postByline = postByline;
    this.postStats = postStats;
    this.postStatsClicks = postStatsClicks;
    this.postStatsImpressions = postStatsImpressions;
    this.postStatsReactions = postStatsReactions;
    this.postStatsShares = postStatsShares;
    this.postTitle = postTitle;
    this.shareChannelIcons = shareChannelIcons;
  }
}
