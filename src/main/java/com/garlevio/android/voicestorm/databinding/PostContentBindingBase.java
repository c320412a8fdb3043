/*
 * Base for post content bindings. Of the views its constructor receives, it keeps only the
 * container and the header, as public fields. The other views are accepted but not stored here, so
 * they are reachable only through whatever a subclass keeps.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;

public abstract class PostContentBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout header;

  protected PostContentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, View divider, View headerSpacer, DsTextView authorText,
      RelativeLayout header, MediaView mediaView, LinearLayout footer, DsTextView actionButton,
      DsTextView actionText, DsTextView countText, DsTextView dateText, DsTextView srcText,
      DsTextView timeText, PostView content, DsTextView mediaViewBadge,
      LinearLayout footerContainer) {
    // The component, root and local field count go to ViewDataBinding before either field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.header = header;
  }
}
