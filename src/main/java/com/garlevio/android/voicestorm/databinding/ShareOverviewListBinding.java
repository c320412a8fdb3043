/*
 * Holds one comment row's author view, created date and nested statistics binding, plus the share
 * model it is bound to. setShareType is implemented by a concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.shares.ShareModel;

/**
 * Binding for one comment of a shared post: its author, date and statistics banner.
 */
public abstract class ShareOverviewListBinding extends ViewDataBinding {
  @NonNull
  public final AuthorView authorView;

  @NonNull
  public final DsTextView createdDateText;

  /**
   * This is the binding of an included layout, not a view; its own counter texts and statistics
   * setter are reached through it.
   */
  @NonNull
  public final ShareHeaderBinding statistics;

  @Bindable
  protected ShareModel shareType;

  protected ShareOverviewListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AuthorView authorView,
      DsTextView createdDateText,
      ShareHeaderBinding statistics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.createdDateText = createdDateText;
    this.statistics = statistics;
    // Links the included binding to this one, so rebinding of the statistics banner is coordinated
    // through this binding.
    setContainedBinding(this.statistics);
  }

  public abstract void setShareType(@Nullable ShareModel shareType);
}
