/*
 * Typed handle on the inflated broadcast_attachment_preview layout. It gives direct references to
 * the title, status, link, count, time and footer text views, the media view, both containers and
 * the watch-live button, plus five bindable inputs: title, subtitle, attachment, remove flag and
 * click listener. A concrete subclass implements the abstract setters and pushes those values into
 * the views. Callers hand an already inflated root to bind, call the setters, and let data binding
 * rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.uipath.hq.garlevio.R;

public abstract class BroadcastAttachmentPreviewBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final View spacer;

  @NonNull
  public final DsTextView badgeText;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final DsTextView statusText;

  @NonNull
  public final DsTextView linkText;

  @NonNull
  public final DsButton watchLiveButton;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final DsTextView timeText;

  @NonNull
  public final DsTextView footerText;

  /**
   * Bindable inputs; each is written only through the abstract setters below, whose implementation
   * stores the value and schedules a rebind.
   */
  @Bindable
  protected CharSequence title;

  @Bindable
  protected CharSequence subtitle;

  @Bindable
  protected MediaInfo attachment;

  @Bindable
  protected boolean showRemove;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Runs once per binding. The view references arrive already resolved from the layout, and
   * _localFieldCount tells the base class how many observable slots to track.
   */
  protected BroadcastAttachmentPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View view0, DsTextView titleText, View divider, View spacer,
      DsTextView badgeText, MediaView mediaView, LinearLayout attachmentContainer,
      DsTextView statusText, DsTextView linkText, DsButton watchLiveButton,
      LinearLayout buttonContainer, DsTextView countText, DsTextView timeText, DsTextView footerText,
      SocialReactionsView socialReactions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.divider = divider;
    this.spacer = spacer;
    this.badgeText = badgeText;
    this.mediaView = mediaView;
    this.attachmentContainer = attachmentContainer;
    this.statusText = statusText;
    this.linkText = linkText;
    this.watchLiveButton = watchLiveButton;
    this.buttonContainer = buttonContainer;
    this.countText = countText;
    this.timeText = timeText;
    this.footerText = footerText;
  }

  /**
   * Binds to a view already inflated from broadcast_attachment_preview, using whatever default
   * component DataBindingUtil holds, which may be null.
   */
  public static BroadcastAttachmentPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BroadcastAttachmentPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the data binding runtime match the view's tag and build the corresponding
    // subclass; the cast relies on the view coming from that layout.
    return (BroadcastAttachmentPreviewBinding)bind(component, view, R.layout.broadcast_attachment_preview);
  }

  @Nullable
  public MediaInfo getAttachment() {
    // Returns the last attachment stored by the subclass setter, or null if none has been set.
    return attachment;
  }

  public abstract void setTitle(@Nullable CharSequence title);

  public abstract void setSubtitle(@Nullable CharSequence subtitle);

  public abstract void setAttachment(@Nullable MediaInfo attachment);

  public abstract void setShowRemove(boolean show);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
