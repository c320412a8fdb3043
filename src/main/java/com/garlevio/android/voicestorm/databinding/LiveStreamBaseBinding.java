/*
 * Holds the ten views of the live stream player as public final fields that a concrete subclass
 * fills through the constructor, so callers reach them directly rather than by lookup. The base
 * class has no bindable variables and no rebinding logic of its own. The constructor passes the
 * binding component, root and local field count up to ViewDataBinding, then stores each view
 * unchanged.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.red5pro.streaming.view.R5VideoView;

/**
 * Binding for the live stream player. It has no variables; the activity drives the views. overlay
 * holds the connecting text and is hidden once the stream plays, while statusText and
 * audioOnlyIcon stay visible.
 */
public abstract class LiveStreamBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final DotAnimatedTextView overlay;

  @NonNull
  public final RelativeLayout networkStatusBar;

  @NonNull
  public final DsTextView networkStatusButton;

  @NonNull
  public final DsTextView networkStatusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final DsTextView statusText;

  @NonNull
  public final DsTextView audioOnlyIcon;

  /**
   * Typed as the Red5 Pro R5VideoView, so callers can use its streaming calls without a cast.
   */
  @NonNull
  public final R5VideoView videoView;

  /**
   * Parameters are positional, so a subclass must pass views in this order. Four of them share the
   * DsTextView type, and a swap among those would still compile.
   */
  protected LiveStreamBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton,
      DotAnimatedTextView overlay,
      RelativeLayout networkStatusBar,
      DsTextView networkStatusButton,
      DsTextView networkStatusText,
      ProgressBar progressBar,
      LinearLayout textContainer,
      DsTextView statusText,
      DsTextView audioOnlyIcon,
      R5VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.overlay = overlay;
    this.networkStatusBar = networkStatusBar;
    this.networkStatusButton = networkStatusButton;
    this.networkStatusText = networkStatusText;
    this.progressBar = progressBar;
    this.textContainer = textContainer;
    this.statusText = statusText;
    this.audioOnlyIcon = audioOnlyIcon;
    this.videoView = videoView;
  }
}
