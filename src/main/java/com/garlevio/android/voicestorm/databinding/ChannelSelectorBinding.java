package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;

/**
 * Binding for the post summary at the top of the share screens: thumbnail, creator comments and
 * title, filled by PostBinder.
 */
public abstract class ChannelSelectorBinding extends ViewDataBinding {
  @NonNull
  public final ForegroundImageView thumbnailView;

  @NonNull
  public final TextView creatorCommentsView;

  @NonNull
  public final TextView titleView;

  protected ChannelSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ForegroundImageView thumbnailView,
      TextView creatorCommentsView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailView = thumbnailView;
    this.creatorCommentsView = creatorCommentsView;
    this.titleView = titleView;
  }
}
