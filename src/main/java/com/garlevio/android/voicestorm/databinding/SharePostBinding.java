/*
 * Binds the share-post screen. It holds final fields for three compose groups (facebook, other and
 * twitter), each with a section layout, an input, an icon button, an icon container and switch
 * text. It also holds a set of share-other-options entries, the share button, a progress bar, a
 * link input and a character progress view, plus a bindable SharePostFragment2 and an abstract
 * post-enabled setter. The constructor takes the views by position and assigns them; after that
 * the fields never change. Inflation goes from the three-argument inflate, which adds the default
 * component, to the four-argument form for fragment_share_post.
 */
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

public abstract class SharePostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final DsTextView otherChannelCount;

  /**
   * facebookSection through facebookSwitch form one group: section layout, messageInput, icon
   * button, icon container and switch text. The other group (otherSection to otherSwitch) and the
   * twitter group repeat the same five-view shape.
   */
  @NonNull
  public final RelativeLayout facebookSection;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageButton facebookIconButton;

  @NonNull
  public final LinearLayout facebookIconContainer;

  @NonNull
  public final DsTextView facebookSwitch;

  @NonNull
  public final DsTextView addChannelHint;

  @NonNull
  public final RelativeLayout otherSection;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final ImageButton otherIconButton;

  @NonNull
  public final LinearLayout otherIconContainer;

  @NonNull
  public final DsTextView otherSwitch;

  @NonNull
  public final FrameLayout reactionSection;

  @NonNull
  public final DsButton shareButton;

  @NonNull
  public final LinearLayout selectedChannelsContainer;

  /**
   * Container for the shareOtherOptions entries declared after it, each exposed as a LinearLayout.
   */
  @NonNull
  public final LinearLayout shareOtherOptionsContainer;

  @NonNull
  public final LinearLayout shareOtherOptionsCopyLink;

  @NonNull
  public final LinearLayout shareOtherOptionsEmail;

  @NonNull
  public final LinearLayout shareOtherOptionsFacebook;

  @NonNull
  public final LinearLayout shareOtherOptionsLinkedIn;

  @NonNull
  public final LinearLayout shareOtherOptionsList;

  @NonNull
  public final LinearLayout shareOtherOptionsMore;

  @NonNull
  public final LinearLayout shareOtherOptionsTwitter;

  /**
   * The only option label kept as a field, so it is the one option whose text can be changed
   * through this binding.
   */
  @NonNull
  public final DsTextView shareOtherOptionsTwitterLabel;

  @NonNull
  public final LinearLayout shareOtherOptionsXing;

  @NonNull
  public final ProgressBar shareProgress;

  @NonNull
  public final EditText linkInput;

  @NonNull
  public final FrameLayout shareSection;

  @NonNull
  public final View divider;

  @NonNull
  public final TwitterCharProgressView charProgress;

  @NonNull
  public final RelativeLayout twitterSection;

  @NonNull
  public final EditText twitterInput;

  @NonNull
  public final ImageButton twitterIconButton;

  @NonNull
  public final LinearLayout twitterIconContainer;

  @NonNull
  public final DsTextView twitterSwitch;

  /**
   * Holds a fragment instance, so a binding kept past that fragment's view also keeps the fragment
   * reachable.
   */
  @Bindable
  protected SharePostFragment2 sharePost;

  /**
   * Many arguments share a type, such as the runs of LinearLayout and DsTextView. A reordered
   * argument therefore lands in the wrong field without any type error, so this order must stay in
   * step with the caller.
   */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LinearLayout compose, DsTextView otherChannelCount,
      RelativeLayout facebookSection, EditText messageInput, ImageButton facebookIconButton,
      LinearLayout facebookIconContainer, DsTextView facebookSwitch, DsTextView addChannelHint,
      RelativeLayout otherSection, EditText titleInput, ImageButton otherIconButton,
      LinearLayout otherIconContainer, DsTextView otherSwitch, FrameLayout reactionSection,
      DsButton shareButton, LinearLayout selectedChannelsContainer,
      LinearLayout shareOtherOptionsContainer, LinearLayout shareOtherOptionsCopyLink,
      LinearLayout shareOtherOptionsEmail, LinearLayout shareOtherOptionsFacebook,
      LinearLayout shareOtherOptionsLinkedIn, DsTextView shareOtherOptionsLinkedInLabel,
      LinearLayout shareOtherOptionsList, LinearLayout shareOtherOptionsMore,
      LinearLayout shareOtherOptionsTwitter, DsTextView shareOtherOptionsTwitterLabel,
      LinearLayout shareOtherOptionsXing, DsTextView xingLabel, ProgressBar shareProgress,
      EditText linkInput, FrameLayout shareSection, View divider,
      TwitterCharProgressView charProgress, RelativeLayout twitterSection, EditText twitterInput,
      ImageButton twitterIconButton, LinearLayout twitterIconContainer, DsTextView twitterSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.otherChannelCount = otherChannelCount;
    this.facebookSection = facebookSection;
    this.messageInput = messageInput;
    this.facebookIconButton = facebookIconButton;
    this.facebookIconContainer = facebookIconContainer;
    this.facebookSwitch = facebookSwitch;
    this.addChannelHint = addChannelHint;
    this.otherSection = otherSection;
    this.titleInput = titleInput;
    this.otherIconButton = otherIconButton;
    this.otherIconContainer = otherIconContainer;
    this.otherSwitch = otherSwitch;
    this.reactionSection = reactionSection;
    this.shareButton = shareButton;
    this.selectedChannelsContainer = selectedChannelsContainer;
    this.shareOtherOptionsContainer = shareOtherOptionsContainer;
    this.shareOtherOptionsCopyLink = shareOtherOptionsCopyLink;
    this.shareOtherOptionsEmail = shareOtherOptionsEmail;
    this.shareOtherOptionsFacebook = shareOtherOptionsFacebook;
    this.shareOtherOptionsLinkedIn = shareOtherOptionsLinkedIn;
    this.shareOtherOptionsList = shareOtherOptionsList;
    this.shareOtherOptionsMore = shareOtherOptionsMore;
    this.shareOtherOptionsTwitter = shareOtherOptionsTwitter;
    this.shareOtherOptionsTwitterLabel = shareOtherOptionsTwitterLabel;
    this.shareOtherOptionsXing = shareOtherOptionsXing;
    this.shareProgress = shareProgress;
    this.linkInput = linkInput;
    this.shareSection = shareSection;
    this.divider = divider;
    this.charProgress = charProgress;
    this.twitterSection = twitterSection;
    this.twitterInput = twitterInput;
    this.twitterIconButton = twitterIconButton;
    this.twitterIconContainer = twitterIconContainer;
    this.twitterSwitch = twitterSwitch;
  }

  public abstract void setSharePost(@Nullable SharePostFragment2 sharePost);

  /**
   * Takes a boxed Boolean, so null is accepted. This class keeps no field for the value; it exists
   * only behind the setter's implementation.
   */
  public abstract void setPostEnabled(@Nullable Boolean postEnabled);

  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Hands on DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R is written out in full because this file has no R import.
    return ViewDataBinding.<SharePostBinding>inflateInternal(inflater, com.uipath.hq.garlevio.R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
