/*
 * Holds the views of the waiting room layout and its single bindable post. A concrete subclass
 * implements setPost and decides which views the post drives. The other views are exposed as final
 * fields so the activity can fill them in directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * Binding for the live stream waiting room screen. post is the only bindable variable; the times
 * and the close button are set by the activity.
 */
public abstract class PostBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout hiddenView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @Bindable
  protected DsApiPost post;

  /**
   * Each view is passed in once after the layout is mapped and is never reassigned, so callers can
   * keep these references for the life of the binding.
   */
  protected PostBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton,
      TextView dateText,
      ImageView crossButton,
      ImageView backgroundImage,
      LinearLayout hiddenView,
      TextView statusText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.dateText = dateText;
    this.crossButton = crossButton;
    this.backgroundImage = backgroundImage;
    this.hiddenView = hiddenView;
    this.statusText = statusText;
    this.timeText = timeText;
  }

  public abstract void setPost(@Nullable DsApiPost post);
}
