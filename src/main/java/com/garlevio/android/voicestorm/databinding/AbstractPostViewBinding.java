/*
 * Holds every view of a feed post row as a final field, supplied once by a subclass constructor
 * after the layout is mapped. Two of the fields are bindings of included layouts rather than
 * views, and the constructor registers both with this binding as their container. Callers then
 * read the fields directly to fill, show or hide parts of the post. The class itself sets no
 * content and declares no setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;

/**
 * Binding for one post of the feed. It has no variables; the post view and the included discussion
 * header (postFooter) and share view are filled by the adapter. headerClickArea and
 * contentClickArea are plain views laid over the header and the content to take their clicks.
 */
public abstract class AbstractPostViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final DocumentsView documentsView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final DsTextView liveStreamBadge;

  /**
   * A LinearLayout, unlike livestreamScheduledDay and livestreamScheduledMonth, which are
   * DsTextViews.
   */
  @NonNull
  public final LinearLayout livestreamScheduledDate;

  @NonNull
  public final DsTextView livestreamScheduledDay;

  @NonNull
  public final DsTextView livestreamScheduledMonth;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageButton moreButton;

  /**
   * Typed as a plain View, so without a cast only View methods such as visibility and click
   * handling are available on it.
   */
  @NonNull
  public final View noteView;

  @NonNull
  public final DsTextView postAuthor;

  @NonNull
  public final DsTextView postBody;

  @NonNull
  public final LinearLayout postBottomViewContainer;

  @NonNull
  public final DsTextView postCategories;

  @NonNull
  public final CreatorView postCreatorView;

  @NonNull
  public final LinearLayout postDetails;

  /**
   * This is a binding of an included layout, not a view. Its views are reached as fields of this
   * object.
   */
  @NonNull
  public final DiscussionHeaderBinding postFooter;

  @NonNull
  public final LinearLayout metaContainer;

  @NonNull
  public final ImageButton postLock;

  @NonNull
  public final LinearLayout postLowerViewContainer;

  @NonNull
  public final RelativeLayout postMediaBannerContainer;

  @NonNull
  public final MediaView postMediaContainer;

  @NonNull
  public final LinkButton postPermalink;

  @NonNull
  public final LinearLayout postPermalinkViewCountContainer;

  @NonNull
  public final ImageView postPinned;

  @NonNull
  public final DsTextView postPointsBanner;

  @NonNull
  public final DsTextView postPublishDate;

  /**
   * Its type comes from the feed package, while the other view fields use framework, material or
   * customviews types.
   */
  @NonNull
  public final QuickPollView postQuickPoll;

  /**
   * Like postFooter, this holds the binding of an included layout rather than a view.
   */
  @NonNull
  public final ShareDialogBinding shareViewBinding;

  @NonNull
  public final DsTextView postStreamBanner;

  @NonNull
  public final DsTextView postSubtitle;

  @NonNull
  public final DsTextView postTitle;

  @NonNull
  public final DsTextView postTitleAlt;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final PostView postView;

  @NonNull
  public final DsTextView postViewCount;

  @NonNull
  public final TranslateView postViewTranslateButton;

  @NonNull
  public final DsButton postViewWatchLiveButton;

  @NonNull
  public final SocialReactionsView socialReactionsView;

  /**
   * headerClickArea and contentClickArea are plain Views with no content of their own. A click
   * listener set on them catches taps on the area they cover.
   */
  @NonNull
  public final View headerClickArea;

  @NonNull
  public final View contentClickArea;

  protected AbstractPostViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton menuButton,
      DocumentsView documentsView,
      FrameLayout frameContainer,
      DsTextView liveStreamBadge,
      LinearLayout livestreamScheduledDate,
      DsTextView livestreamScheduledDay,
      DsTextView livestreamScheduledMonth,
      LinearLayout menuLayout,
      ImageButton moreButton,
      View noteView,
      DsTextView postAuthor,
      DsTextView postBody,
      LinearLayout postBottomViewContainer,
      DsTextView postCategories,
      CreatorView postCreatorView,
      LinearLayout postDetails,
      DiscussionHeaderBinding postFooter,
      LinearLayout metaContainer,
      ImageButton postLock,
      LinearLayout postLowerViewContainer,
      RelativeLayout postMediaBannerContainer,
      MediaView postMediaContainer,
      LinkButton postPermalink,
      LinearLayout postPermalinkViewCountContainer,
      ImageView postPinned,
      DsTextView postPointsBanner,
      DsTextView postPublishDate,
      QuickPollView postQuickPoll,
      ShareDialogBinding shareViewBinding,
      DsTextView postStreamBanner,
      DsTextView postSubtitle,
      DsTextView postTitle,
      DsTextView postTitleAlt,
      LinearLayout titleContainer,
      PostView postView,
      DsTextView postViewCount,
      TranslateView postViewTranslateButton,
      DsButton postViewWatchLiveButton,
      SocialReactionsView socialReactionsView,
      View headerClickArea,
      View contentClickArea) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.menuButton = menuButton;
    this.documentsView = documentsView;
    this.frameContainer = frameContainer;
    this.liveStreamBadge = liveStreamBadge;
    this.livestreamScheduledDate = livestreamScheduledDate;
    this.livestreamScheduledDay = livestreamScheduledDay;
    this.livestreamScheduledMonth = livestreamScheduledMonth;
    this.menuLayout = menuLayout;
    this.moreButton = moreButton;
    this.noteView = noteView;
    this.postAuthor = postAuthor;
    this.postBody = postBody;
    this.postBottomViewContainer = postBottomViewContainer;
    this.postCategories = postCategories;
    this.postCreatorView = postCreatorView;
    this.postDetails = postDetails;
    this.postFooter = postFooter;
    this.metaContainer = metaContainer;
    this.postLock = postLock;
    this.postLowerViewContainer = postLowerViewContainer;
    this.postMediaBannerContainer = postMediaBannerContainer;
    this.postMediaContainer = postMediaContainer;
    this.postPermalink = postPermalink;
    this.postPermalinkViewCountContainer = postPermalinkViewCountContainer;
    this.postPinned = postPinned;
    this.postPointsBanner = postPointsBanner;
    this.postPublishDate = postPublishDate;
    this.postQuickPoll = postQuickPoll;
    this.shareViewBinding = shareViewBinding;
    this.postStreamBanner = postStreamBanner;
    this.postSubtitle = postSubtitle;
    this.postTitle = postTitle;
    this.postTitleAlt = postTitleAlt;
    this.titleContainer = titleContainer;
    this.postView = postView;
    this.postViewCount = postViewCount;
    this.postViewTranslateButton = postViewTranslateButton;
    this.postViewWatchLiveButton = postViewWatchLiveButton;
    this.socialReactionsView = socialReactionsView;
    this.headerClickArea = headerClickArea;
    this.contentClickArea = contentClickArea;
    // Registration must follow the field assignments, since it reads the fields. After it, a
    // rebind request from either included binding is routed through this binding instead of
    // running on its own.
    setContainedBinding(this.postFooter);
    setContainedBinding(this.shareViewBinding);
  }
}
