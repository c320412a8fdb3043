package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment2;

/**
 * Binding for the share post fragment layout. Every view field is final and non-null, and each is
 * assigned once in the constructor.
 */
public abstract class SharePostBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView headerText;

  @NonNull
  public final RelativeLayout composeLayout;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final DsTextView counterLabel;

  @NonNull
  public final RelativeLayout linkLayout;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final LinearLayout mediaRow;

  @NonNull
  public final DsTextView characterCountText;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final DsButton postButton;

  @NonNull
  public final LinearLayout photoSection;

  @NonNull
  public final LinearLayout videoSection;

  @NonNull
  public final LinearLayout linkSection;

  @NonNull
  public final LinearLayout pollSection;

  @NonNull
  public final LinearLayout eventSection;

  @NonNull
  public final LinearLayout tagSection;

  @NonNull
  public final LinearLayout groupSection;

  @NonNull
  public final LinearLayout audienceSection;

  @NonNull
  public final LinearLayout scheduleSection;

  @NonNull
  public final DsTextView sharerNameText;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final EditText linkInput;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final TwitterCharProgressView charProgress;

  @NonNull
  public final RelativeLayout editorLayout;

  @NonNull
  public final EditText bodyInput;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final DsTextView statusText;

  @Bindable
  protected SharePostFragment2 sharePost;

  /**
   * Parameter order is fixed. Many views share a type (LinearLayout, DsTextView, EditText), so a
   * reordered call still compiles but binds the wrong view to a field.
   */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout errorList, LinearLayout compose, DsTextView headerText,
      RelativeLayout composeLayout, EditText messageInput, ImageButton attachButton,
      LinearLayout toolbarLayout, DsTextView counterText, DsTextView counterLabel,
      RelativeLayout linkLayout, EditText titleInput, ImageButton clearButton,
      LinearLayout mediaRow, DsTextView characterCountText, FrameLayout mediaContainer,
      DsButton postButton, LinearLayout photoSection, LinearLayout videoSection,
      LinearLayout linkSection, LinearLayout pollSection, LinearLayout eventSection,
      LinearLayout tagSection, DsTextView footerText, LinearLayout groupSection,
      LinearLayout audienceSection, LinearLayout scheduleSection, DsTextView sharerNameText,
      LinearLayout footerRow, DsTextView counterLabel1, ProgressBar uploadProgress,
      EditText linkInput, FrameLayout overlayContainer, View divider,
      TwitterCharProgressView charProgress, RelativeLayout editorLayout, EditText bodyInput,
      ImageButton closeButton, LinearLayout bottomRow, DsTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.composeLayout = composeLayout;
    this.messageInput = messageInput;
    this.attachButton = attachButton;
    this.toolbarLayout = toolbarLayout;
    this.counterText = counterText;
    this.counterLabel = counterLabel;
    this.linkLayout = linkLayout;
    this.titleInput = titleInput;
    this.clearButton = clearButton;
    this.mediaRow = mediaRow;
    this.characterCountText = characterCountText;
    this.mediaContainer = mediaContainer;
    this.postButton = postButton;
    this.photoSection = photoSection;
    this.videoSection = videoSection;
    this.linkSection = linkSection;
    this.pollSection = pollSection;
    this.eventSection = eventSection;
    this.tagSection = tagSection;
    this.groupSection = groupSection;
    this.audienceSection = audienceSection;
    this.scheduleSection = scheduleSection;
    this.sharerNameText = sharerNameText;
    this.footerRow = footerRow;
    this.uploadProgress = uploadProgress;
    this.linkInput = linkInput;
    this.overlayContainer = overlayContainer;
    this.divider = divider;
    this.charProgress = charProgress;
    this.editorLayout = editorLayout;
    this.bodyInput = bodyInput;
    this.closeButton = closeButton;
    this.bottomRow = bottomRow;
    this.statusText = statusText;
  }

  /**
   * The fragment itself is the bindable variable, so layout expressions can reach its members.
   * Null is accepted.
   */
  public abstract void setSharePost(@Nullable SharePostFragment2 sharePost);

  /**
   * No field for postEnabled is declared here. The subclass holds the value and applies it to the
   * views. Null is accepted.
   */
  public abstract void setPostEnabled(@Nullable Boolean postEnabled);

  /**
   * With attachToRoot false, the caller adds the returned root to root. With true, it is added
   * during inflation.
   */
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R is not imported in this file, so the layout is named through its full package.
    return ViewDataBinding.<SharePostBinding>inflateInternal(inflater, com.uipath.hq.garlevio.R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
