/*
 * Renders one DsApiPost into a reusable card whose child views are looked up once in
 * onFinishInflate, where most may be absent from a given layout and are null-checked before use.
 * bindPost fills each section from the post, resolves the post's media into the shared
 * postMediaData, and only then adjusts the layout params of the points banner, inner container,
 * media and title from what ended up visible. Layout params captured at inflate time serve as
 * templates, so each bind builds fresh copies and starts from the inflated layout. onClick routes
 * taps to the PostCallback, a URL handler or the creator's profile. highlightMatches works on the
 * bound text, so it must follow bindPost.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The card's own click and long-click listener, and the listener for reaction taps and translation
 * choices from its child views.
 */
public class PostView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
		SocialReactionsView.OnReactionClickListener, TranslateView.OnTranslationActionListener {

	protected DiscussionHeaderView discussionHeaderView;
	@Nullable
	protected NoteView noteView;
	protected TextView authorNameView;
	protected AuthorView authorView;
	@Nullable
	protected CreatorView creatorView;
	@Nullable
	protected ImageView pinnedIcon;
	@Nullable
	protected DsTextView liveBadgeView;
	@Nullable
	protected TextView streamBanner;
	@Nullable
	protected TextView altTitleView;
	protected TextView titleView;
	@Nullable
	protected TextView subtitleView;
	@Nullable
	protected TextView bodyView;
	@Nullable
	protected DsTextView scheduledMonthView;
	@Nullable
	protected DsTextView scheduledDayView;
	@Nullable
	protected DsButton watchLiveButton;
	@Nullable
	protected TextView permalinkView;
	@Nullable
	protected TextView viewCountView;
	@Nullable
	protected TextView pointsBanner;
	protected TextView categoriesView;
	@Nullable
	protected TextView userShareCountView;
	@Nullable
	protected LinearLayout scheduledDateLayout;
	@Nullable
	protected ShareView shareView;
	protected QuickPollView quickPollView;
	@Nullable
	protected DocumentsView documentsView;
	protected ImageButton lockButton;
	protected TextView publishDateView;
	protected ShareReactionListener shareCallback;
	@Nullable
	protected View permalinkContainer;
	@Nullable
	protected View bookmarkView;
	protected LinearLayout menuLayout;
	protected ViewGroup upperViewContainer;
	protected ViewGroup innerViewContainer;
	protected PostCallback viewCallback;
	@Nullable
	public MediaView mediaContainer;
	protected View menuPost;

	@Nullable
	private ViewGroup lowerViewContainer;
	private ViewGroup.LayoutParams innerContainerParams;
	private RelativeLayout.LayoutParams titleParams;
	@Nullable
	private ViewGroup.MarginLayoutParams mediaParams;
	@Nullable
	private RelativeLayout.LayoutParams pointsBannerParams;
	private SocialReactionsView reactionsView;
	private TranslateView translateButton;
	public MediaInfo postMediaData;
	private Runnable urlClickHandler;

	private int socialContentBgColor;
	private long creatorUserId;

	/**
	 * Filter arrays for setFilteredText, built with lengths 300 for the body, 280 for full post
	 * titles and 80 for short titles; once set on a TextView they stay on it until replaced, so
	 * every bind first resets each text view to noFilters.
	 */
	InputFilter[] bodyFilters = {new ViewUtils.TruncatingLengthFilter(300)};
	InputFilter[] postTitleFilters = {new ViewUtils.TruncatingLengthFilter(280)};
	InputFilter[] shortTitleFilters = {new ViewUtils.TruncatingLengthFilter(80)};
	InputFilter[] noFilters = new InputFilter[0];

	/**
	 * Delegates with null attributes; child views are only found once inflation finishes, so
	 * programmatic construction alone leaves every view field null.
	 */
	public PostView(Context context) {
		this(context, null);
	}

	public PostView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static so it needs no PostView state; picks one of three looks: bottom text gets a border
	 * background and black text, text over an image gets a translucent background and white text,
	 * otherwise no background and black text. In bindPost isBottom is true for video posts or
	 * embedded video and isImage for a resolved image, so a video post with an image takes the
	 * bottom look.
	 */
	public static void applyTextStyle(Context context, TextView textView, RelativeLayout.LayoutParams textParams,
										 boolean addTopMargin, boolean isImage, boolean isBottom) {
		if(textView == null) {
			return;
		}
		if (isBottom) {
			textView.setBackgroundResource(R.drawable.bg_bottom_border);
			textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
		} else if(isImage) {
			textView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_bg));
			textView.setTextColor(ContextCompat.getColor(context, R.color.white));
		} else {
			textView.setBackground(null);
			textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
		}

		// justify if there is media
		if (isBottom) {
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(textParams);
			ViewUtils.copyRules(textParams, l);
			// ALIGN_BOTTOM is dropped so the text sits under the media container instead of over
			// its lower edge.
			l.removeRule(RelativeLayout.ALIGN_BOTTOM);
			l.addRule(RelativeLayout.BELOW, R.id.post_media_container);
			l.topMargin = 0;
			textView.setLayoutParams(l);
		} else if(addTopMargin) {
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(textParams);
			ViewUtils.copyRules(textParams, l);
			l.topMargin = 0;
			textView.setLayoutParams(l);
		} else {
			textView.setLayoutParams(textParams);
		}
	}

	/**
	 * Runs only when both the post menu and bookmark views exist; for a video with an empty upper
	 * area the inner container goes below the menu layout, otherwise the inflate-time params come
	 * back so an earlier video bind leaves no trace.
	 */
	private void updateMenuLayout(boolean videoNoTopMargin, boolean isVideo) {
		if (menuPost == null || bookmarkView == null) {
			return;
		}
		if (isVideo && videoNoTopMargin) {
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(innerContainerParams);
			l.addRule(RelativeLayout.BELOW, R.id.menu_layout);
			innerViewContainer.setLayoutParams(l);
		} else {
			innerViewContainer.setLayoutParams(innerContainerParams);
		}
	}

	/**
	 * True when the upper container has no visible child (as judged by
	 * ViewUtils.hasVisibleChildExcept), the author view is not visible and the alternate title is
	 * not visible; unlike isContentAreaEmpty it ignores the media container.
	 */
	private boolean isUpperAreaEmpty() {
		boolean emptyUpperArea = !(upperViewContainer != null &&
				ViewUtils.hasVisibleChildExcept(upperViewContainer));
		emptyUpperArea = emptyUpperArea && !(authorView != null && authorView.getVisibility() == VISIBLE);
		emptyUpperArea = emptyUpperArea && !(altTitleView != null && altTitleView.getVisibility() == VISIBLE);
		return emptyUpperArea;
	}

	public static String getPostContent(DsApiPost post) {
		return PostHelpers.getLinkTitle(post);
	}

	/**
	 * False for both a null and an empty link list, so callers can index links.get(0) once this is
	 * true.
	 */
	public static boolean hasLinks(DsApiPost post) {
		return (post.links != null && post.links.size() > 0	);
	}

	private void setAuthorView(DsApiPost post) {
		if(authorView != null) {
			authorView.bindPost(post);
		}
	}

	/**
	 * The byline shows only when the byline type is not Hidden, the post is not a social post and
	 * an author name exists; names over 35 characters are shortened before formatting into the
	 * post_byline_by string.
	 */
	private void setByline(DsApiPost post) {
		if(authorNameView == null) return;
		if (post.getPostBylineType() != DsApiEnums.ArticleBylineTypeEnum.Hidden &&
				!post.isSocialPost && post.author != null && !TextUtils.isEmpty(post.author.author)) {
			String content = truncateText(post.author.author, 35);
			ViewUtils.setTextOrHide(authorNameView,
					getResources().getString(R.string.post_byline_by, content));
		} else {
			authorNameView.setVisibility(View.GONE);
		}
	}

	/**
	 * Text up to length is returned unchanged; longer text goes through ViewUtils.ellipsizeText
	 * from index 0 to length, e.g. a 40-character name with length 35 is cut at 35.
	 */
	private String truncateText(String text, int length) {
		return text.length() > length ? ViewUtils.ellipsizeText(text, 0, length).toString() : text;
	}

	/**
	 * One category shows up to 35 characters; two show both names cut to 20 each, e.g. "News,
	 * Sports"; three or more show the first name and a count of the rest, e.g. four categories
	 * give "News, +3". No categories hide the view.
	 */
	private void setCategories(DsApiPost post) {
		if(categoriesView == null) return;
		String categories;
		if (post.categories != null && post.categories.size() != 0) {
			String primaryCategory = post.categories.get(0).name;
			switch (post.categories.size()) {
				case 1:
					categories = truncateText(primaryCategory, 35);
					break;
				case 2:
					int categoryLength = 20;
					String category1 = truncateText(primaryCategory, categoryLength);
					String category2 = truncateText(post.categories.get(1).name, categoryLength);
					categories = category1 + ", " + category2;
					break;
				default:
					int otherCategoryCount = post.categories.size() - 1;
					categories = truncateText(primaryCategory, 35) + ", +" + otherCategoryCount;
					break;
			}
			categoriesView.setVisibility(VISIBLE);
			categoriesView.setText(categories);
		} else {
			categoriesView.setVisibility(GONE);
		}
	}

	public DiscussionHeaderView getDicussionHeaderView() {
		return discussionHeaderView;
	}

	/**
	 * The date is cleared on every bind because this view is reused; the creator block is hidden
	 * when the post has no creator info.
	 */
	private void setCreatorView(DsApiPost post) {
		if(creatorView != null) {
			creatorView.setDate(null);
			if(post.creatorInfo != null) {
				creatorView.setUserOverview(post.creatorInfo);
				creatorView.setVisibility(VISIBLE);
			} else {
				creatorView.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the tapped child's id; every case except native video and a handled
		// permalink ends in a post click when a callback is set.
		switch (view.getId()) {
			case R.id.post_creator_view:
				// creatorUserId is 0 when the post had no creator info, and then the tap counts as
				// a post click instead of opening a profile.
				if(creatorUserId != 0) {
					NavigationHelper.openProfile(getContext(), creatorUserId);
				} else if(viewCallback != null) {
					viewCallback.onPostClick(this);
				}
				break;
			case R.id.view_media_native_video:
				// Taps on the native video view are ignored here.
				break;
			case R.id.post_permalink:
				// With a URL click handler, the link is handled there instead of as a post click.
				if (urlClickHandler != null) {
					urlClickHandler.run();
					break;
				}
			// Reached by fall-through from the permalink case when no URL click handler is set.
			case R.id.post_view_now:
			case R.id.post_inner_view_container:
			case R.id.post_publish_date:
			case R.id.view_media_image:
				if (viewCallback != null) {
					viewCallback.onPostClick(this);
				}
				break;
			default:
				if(viewCallback != null) {
					viewCallback.onPostClick(this);
				}
		}
	}

	/**
	 * Posts opened externally show every document, or 2 when the list is null; other display modes
	 * cap the list at 2.
	 */
	private void setDocumentsView(DsApiPost post) {
		if(documentsView == null) return;
		if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally) {
			documentsView.setMaxDocumentsToShow(post.documents != null ? post.documents.size() : 2);
		} else {
			documentsView.setMaxDocumentsToShow(2);
		}
		documentsView.setDocuments(post.documents);
	}

	@Override
	protected void onDisplayHint(int hint) {
		super.onDisplayHint(hint);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each lookup may return null for layouts that lack the view; the fields marked Nullable
		// and the null checks elsewhere follow from this.
		menuPost = findViewById(R.id.menu_post);
		bookmarkView = findViewById(R.id.bookmark_post);

		innerViewContainer = (ViewGroup) findViewById(R.id.post_inner_view_container);
		innerViewContainer.setOnClickListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
		lowerViewContainer = (ViewGroup) findViewById(R.id.post_lower_view_container);
		pinnedIcon = (ImageView) findViewById(R.id.post_pinned);
		creatorView = (CreatorView) findViewById(R.id.post_creator_view);
		if(creatorView != null) {
			creatorView.setOnClickListener(this);
		}
		upperViewContainer = (ViewGroup) findViewById(R.id.post_upper_view_container);
		// Captured before any bind changes it, so updateMenuLayout can restore the original
		// params.
		innerContainerParams = innerViewContainer.getLayoutParams();

		titleView = (TextView) findViewById(R.id.post_title);
		altTitleView = (TextView) findViewById(R.id.post_title_alt);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		if(altTitleView != null) {
			altTitleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		// Template for updateTitleLayout; the cast assumes the title's parent is a RelativeLayout.
		titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		subtitleView = (TextView) findViewById(R.id.post_subtitle);
		authorNameView = (TextView) findViewById(R.id.post_author);
		bodyView = (TextView) findViewById(R.id.post_body);
		mediaContainer = (MediaView) findViewById(R.id.post_media_container);
		if(mediaContainer != null) {
			mediaContainer.setOnClickListener(this);
			mediaContainer.setOnLongClickListener(this);
			// Template for updateMediaLayout, kept as MarginLayoutParams and checked for
			// RelativeLayout rules when copied.
			mediaParams = (ViewGroup.MarginLayoutParams) mediaContainer.getLayoutParams();
		}
		noteView = (NoteView) findViewById(R.id.note_view);
		authorView = (AuthorView) findViewById(R.id.post_author_view);
		scheduledDateLayout = (LinearLayout) findViewById(R.id.livestream_scheduled_date);
		scheduledMonthView = (DsTextView) findViewById(R.id.livestream_scheduled_month);
		scheduledDayView = (DsTextView) findViewById(R.id.livestream_scheduled_day);
		liveBadgeView = (DsTextView) findViewById(R.id.live_stream_badge);
		watchLiveButton = (DsButton) findViewById(R.id.post_view_watch_live_button);
		quickPollView = (QuickPollView) findViewById(R.id.post_quick_poll);
		documentsView = (DocumentsView) findViewById(R.id.documents_view);
		permalinkView = (TextView) findViewById(R.id.post_permalink);
		if(permalinkView != null) {
			permalinkView.setTextColor(ViewUtils.getAccentColorOrDefault(this));
			permalinkView.setOnClickListener(this);
		}
		categoriesView = (TextView) findViewById(R.id.post_categories);
		viewCountView = (TextView) findViewById(R.id.post_view_count);
		permalinkContainer = findViewById(R.id.post_permalink_view_count_container);
		publishDateView = (TextView) findViewById(R.id.post_publish_date);
		if (publishDateView != null) {
			publishDateView.setOnClickListener(this);
		}
		pointsBanner = (TextView) findViewById(R.id.post_points_banner);
		if(pointsBanner != null) {
			pointsBannerParams = (RelativeLayout.LayoutParams)pointsBanner.getLayoutParams();
		}
		streamBanner = (TextView) findViewById(R.id.post_stream_banner);
		userShareCountView = (TextView) findViewById(R.id.post_user_share_count);
		lockButton = (ImageButton) findViewById(R.id.post_lock);
		if (lockButton != null) {
			lockButton.setOnClickListener(this);
		}
		reactionsView = (SocialReactionsView) findViewById(R.id.social_reactions_view);

		discussionHeaderView = (DiscussionHeaderView) findViewById(R.id.post_discussion_header_view);
		shareView = (ShareView) findViewById(R.id.post_share_view);

		// Resolved once here and reused by updateBackground on every bind.
		socialContentBgColor = ContextCompat.getColor(getContext(), R.color.bg_post_social_content);
		
		// One MediaInfo per view, reset and refilled by setMedia on each bind instead of being
		// replaced.
		postMediaData = new MediaInfo(null, null, null);

		translateButton = (TranslateView) findViewById(R.id.post_view_translate_button);
	}

	@Override
	public boolean onLongClick(View view) {
		int id = view.getId();
		if (R.id.view_media_image == id) {
			if(pointsBanner != null && !TextUtils.isEmpty(pointsBanner.getText())) {
				pointsBanner.setVisibility(pointsBanner.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Bookmarked posts get the app accent color and others the secondary gray; bookmarkView is
	 * cast to ImageView, so the bookmark_post view must be one.
	 */
	public void setBookmarkTint(DsApiPost post) {
		int tint = post.isBookmarkedByUser ? VoiceStormApp.getAccentColor() : ContextCompat.getColor(getContext(), R.color.secondary_gray);
		if(bookmarkView != null) {
			((ImageView)bookmarkView).setColorFilter(tint);
		}
	}

	/**
	 * The badge color is set even when the badge is hidden, so a reused view never keeps an old
	 * color.
	 */
	public void setLiveStreamState(DsApiPost post) {
		ViewUtils.setTextOrHide(streamBanner, PostHelpers.getLiveStreamLabel(getContext(), post));

		ViewUtils.setTextOrHide(liveBadgeView, PostHelpers.getLiveStreamBadge(getContext(), post));
		if(liveBadgeView != null) {
			liveBadgeView.setBackgroundColor(PostHelpers.getLiveStreamBadgeColor(getContext(), post));
		}

		ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
		if(watchLiveButton != null) {
			// Overrides the visibility set just above: the watch button shows only while the live
			// stream is Running.
			watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? VISIBLE : GONE);
		}
	}

	private void setPublishDate(DsApiPost post){
		if(publishDateView != null) {
			// Shown as time relative to now, so the text is fixed at bind time and does not update
			// by itself.
			publishDateView.setText(DateTimes.formatRelativeTime(getContext(), post.startDate.getTime()));
		}
	}

	/**
	 * Needs both month and day views; the scheduled date layout is shown only when the post has an
	 * event start date.
	 */
	private void setScheduledDate(DsApiPost post) {
		if(scheduledMonthView == null || scheduledDayView == null) return;

		if(post != null && post.eventStartDate != null) {
			// The formatted date is split on spaces, the first token going to the month view and
			// the second to the day view; fewer than two tokens would make leftText[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] leftText = DateTimes.LiveStreamDates.formatMonthDay(post.eventStartDate).split(" ");

			ViewUtils.setTextOrHide(scheduledMonthView, leftText[0]);
			scheduledMonthView.setTextColor(VoiceStormApp.getAccentColor());

			ViewUtils.setTextOrHide(scheduledDayView, leftText[1]);

			scheduledDateLayout.setVisibility(VISIBLE);
		} else {
			scheduledDateLayout.setVisibility(GONE);
		}
	}

	private void setPin(DsApiPost post) {
		if(pinnedIcon != null) {
			pinnedIcon.setVisibility(post.pinned ? VISIBLE : GONE);
		}
	}

	/**
	 * Creator comments show in the note view; empty or null comments hide it.
	 */
	protected void setNotes(DsApiPost post) {
		if (noteView == null) {
			return;
		}
		if (!TextUtils.isEmpty(post.creatorComments)) {
			noteView.setNotes(post.creatorComments);
			noteView.setVisibility(VISIBLE);
		} else {
			noteView.setVisibility(GONE);
		}
	}

	public void setDiscussionCallback(DiscussionHeaderView.ActionCallback callback) {
		if (discussionHeaderView != null) {
			discussionHeaderView.setCallback(callback);
		}
	}

	public void setDiscussionHeaderView(@NonNull DsApiPost post) {
		if (discussionHeaderView != null) {
			discussionHeaderView.setPost(post);
		}
	}

	public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
		if (documentsView != null) {
			documentsView.setEventListener(listener);
		}
	}

	public void setFullScreenListener(CustomChromeClient.ChromeSetup fullScreenListener) {
		if(mediaContainer != null) {
			mediaContainer.setFullScreenListener(fullScreenListener);
		}
	}

	private void setQuickPollView(DsApiPost post) {
		if(quickPollView != null) {
			quickPollView.setPost(post);
		}
	}

	public void setQuickPollCallback(QuickPollView.VoteListener callback) {
		if(quickPollView != null) {
			quickPollView.setListener(callback);
		}
	}

	/**
	 * Same call as setQuickPollView, exposed so vote results can refresh the poll without a full
	 * bindPost.
	 */
	public void setQuickPollResults(DsApiPost post) {
		if(quickPollView != null) {
			quickPollView.setPost(post);
		}
	}

	/**
	 * The listener is set on each bind; reaction taps come back through onReactionClick and go to
	 * shareCallback.
	 */
	public void setReactions(DsApiPost post) {
		if(reactionsView != null) {
			reactionsView.bind(post);
			reactionsView.setOnClickReactionListener(this);
		}
	}

	public void setShareCallback(ShareReactionListener shareCallback) {
		this.shareCallback = shareCallback;
	}

	public void setShareView(@NonNull DsApiPost post) {
		if (shareView != null) {
			shareView.updateForPost(post);
		}
	}

	/**
	 * discussionHeaderView is used without a null check, unlike the share and documents views, so
	 * this needs a layout that has the discussion header.
	 */
	public void setTagToThisAndChildViews(Object tag) {
		setTag(tag);
		discussionHeaderView.setTag(tag);
		if(shareView != null) {
			shareView.setTag(tag);
		}
		if(documentsView != null) {
			documentsView.setTag(tag);
		}
	}

	/**
	 * Passes null text when sharing is not allowed or the post carries no points; bindPost later
	 * decides the banner's final visibility.
	 */
	private void setSharePoints(@NonNull DsApiPost post, boolean shareable) {
		ViewUtils.setTextOrHide(pointsBanner,
				(shareable && post.sharePoints > 0) ? getContext().getString(R.string.post_share_points, post.sharePoints) : null);
	}

	/**
	 * When there is no tagline the text and click listener are cleared, so a reused view keeps
	 * neither from an earlier post.
	 */
	private void setSubTitle(DsApiPost post) {
		if(subtitleView == null) return;

		if (!TextUtils.isEmpty(post.tagLine)) {
			subtitleView.setVisibility(VISIBLE);
			subtitleView.setText(post.tagLine);
			subtitleView.setOnClickListener(this);
		} else {
			subtitleView.setText(null);
			subtitleView.setOnClickListener(null);
			subtitleView.setVisibility(GONE);
		}
	}

	private void setTitleAndDescription(DsApiPost post) {
		// Provider and link presence pick which views get text and which filter length applies;
		// visibility is decided only at the end from the text each view ends up holding.
		String titleText = null;
		String descriptionText = null;

		// Clears text and filters from the previous bind on all three views, so any view no branch
		// below writes to stays empty and is hidden.
		setFilteredText(titleView, noFilters, null);
		setFilteredText(altTitleView, noFilters, null);
		setFilteredText(bodyView, noFilters, null);

		DsApiEnums.ChannelTypeEnum channelType;
		try {
			// An unrecognized provider key falls back to None, which matches no case in either
			// switch below, so a shareable post with such a key keeps empty title and body.
			channelType = DsApiEnums.ChannelTypeEnum.valueOf(PostHelpers.resolveProviderKey(post.provider));

		} catch (IllegalArgumentException e) { // unknown provider value
			channelType = DsApiEnums.ChannelTypeEnum.None;
		}

		titleText = PostHelpers.getTitle(post);
		descriptionText = PostHelpers.getDescription(post);

		if (PostHelpers.isProviderShareable(post.provider)) {
			if (hasLinks(post)) {
				// Facebook and LinkedIn with an alternate title put the full title there at the
				// 280 limit and the link title in the main view at the 80 limit; without one the
				// title goes to the main view with whatever filters it already has.
				switch (channelType) {
					case Facebook:
					case LinkedIn: {
						if (altTitleView != null) {
							altTitleView.setFilters(postTitleFilters);
							altTitleView.setText(titleText);
							setFilteredText(titleView, shortTitleFilters, getPostContent(post));
						} else {
							setFilteredText(titleView, null, titleText);
						}
					}
					break;

					case Twitter: {
						DsApiPostLinkInfo link = post.links.get(0);
						if (!titleText.contains(link.url)) {
							titleText += " " + link.url;
						}

						setFilteredText(titleView, postTitleFilters, titleText);
					}
					break;

					case InstagramBusiness:
					case Instagram: {
						setFilteredText(titleView, postTitleFilters, titleText);
					}
					break;
				}

			} else { // no links
				switch (channelType) {
					case LinkedIn:
					case Facebook:
					case InstagramBusiness:
					case Instagram: {
						setFilteredText(titleView, postTitleFilters, titleText);
					}
					break;

					case Twitter: {
						setFilteredText(titleView, postTitleFilters, titleText);
					}
					break;

					// YouTube without links is the only shareable case that fills the body, using
					// the 80 and 300 limits.
					case YouTube: {
						setFilteredText(titleView, shortTitleFilters, titleText);
						setFilteredText(bodyView, bodyFilters, descriptionText);
					}

				}
			}

		} else { // not a shareable provider
			// Providers that are not shareable get a short title and the description as the body.
			setFilteredText(titleView, shortTitleFilters, titleText);
			if (bodyView != null) {
				setFilteredText(bodyView, bodyFilters, descriptionText);
			}
		}

		if (titleView != null) {
			boolean titleHasContent = !TextUtils.isEmpty(titleView.getText());
			// For social posts a title equal to the body text is hidden so the same text is not
			// shown twice.
			if (titleHasContent && post.isSocialPost) {
				titleHasContent = !Utilities.equalsCharSequence(titleView.getText(), bodyView != null ? bodyView.getText() : null);
			}
			titleView.setVisibility(titleHasContent ? VISIBLE : GONE);
			titleView.setOnClickListener(this);
		}
		if (altTitleView != null) {
			altTitleView.setVisibility(TextUtils.isEmpty(altTitleView.getText()) ? GONE : VISIBLE);
			altTitleView.setOnClickListener(this);
		}
		if (bodyView != null) {
			bodyView.setVisibility(!TextUtils.isEmpty(bodyView.getText()) ? VISIBLE : GONE);
			bodyView.setOnClickListener(this);
		}

	}

	/**
	 * A null filter array leaves the view's existing filters in place; text is set after filters
	 * so the new filters apply to it.
	 */
	private static void setFilteredText(@Nullable TextView view, @Nullable InputFilter[] filters, @Nullable CharSequence text) {
		if (view != null) {
			if (filters != null) {
				view.setFilters(filters);
			}
			view.setText(text);
		}
	}

	private void setPermalink(DsApiPost post, boolean visible) {
		if(permalinkView == null) return;

		// The link shows only when requested, when the post is not displayed in the app, and when
		// a clean permalink exists; the view shows just the host name while the full link is kept
		// as its tag.
		if (visible && post.getDisplayMode() != DsApiEnums.DisplayModeEnum.DisplayInApp && !TextUtils.isEmpty(post.cleanPermaLink)) {
			permalinkView.setVisibility(VISIBLE);
			permalinkView.setText(Utilities.getHostName(post.cleanPermaLink));
			permalinkView.setTag(post.cleanPermaLink);
		} else {
			permalinkView.setVisibility(GONE);
		}
	}

	private void setViewCount(DsApiPost post, boolean visible) {
		if(viewCountView == null) return;

		// The count is cast to int only to choose the plural form, while the displayed number
		// comes from Utilities.formatCount; a leading space is prepended to the text.
		if (visible && post.statistics.viewedCount > 0) {
			viewCountView.setVisibility(VISIBLE);
			String viewCountText = getContext().getResources()
					.getQuantityString(R.plurals.post_views_count, (int)post.statistics.viewedCount, Utilities.formatCount(post.statistics.viewedCount));
			viewCountText = " " + viewCountText;
			viewCountView.setText(viewCountText);
		} else {
			viewCountView.setVisibility(GONE);
		}
	}

	/**
	 * The container is made visible even when the permalink and view count inside it are both
	 * hidden.
	 */
	private void setPermalinkAndViewCount(DsApiPost post) {
		setPermalink(post, true);
		setViewCount(post, true);
		if(permalinkContainer != null) {
			permalinkContainer.setVisibility(View.VISIBLE);
		}
	}

	private void setUserShareCount(DsApiPost post, boolean visible) {
		if(userShareCountView == null) return;

		if(visible) {
			PostHelpers.bindShareText(getContext(), userShareCountView, post);
		} else {
			userShareCountView.setVisibility(GONE);
		}
	}

	/**
	 * The lock shows only for posts that are neither sharable nor social.
	 */
	private void setLockIcon(DsApiPost post) {
		if(lockButton != null) {
			if (post.sharable || post.isSocialPost) {
				lockButton.setVisibility(GONE);

			} else {
				lockButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setShareInfo(DsApiPost post){
		// sharePoints
		boolean visible = PostHelpers.canEnhancedShare(post);
		setUserShareCount(post, visible);
		setSharePoints(post, visible);
	}

	/**
	 * Fills postMediaData in one of three ways: resolved media with an optional image, a resized
	 * gallery, or a plain image; any mode's leftover fields are cleared by reset or nulled in each
	 * branch.
	 */
	private void setMedia(DsApiPost post, int position) {
		postMediaData.reset();

		if (MediaResolver.resolve(post, position, postMediaData)) {
			postMediaData.image = DsApiUtilities.getPostImage(post, position);
			// without an image for the post, synthesize an imageInfo object from the post media
			if(postMediaData.image == null && MediaResolver.ImageEligibility.isEligible(post)) {
				postMediaData.image = new DsApiImageInfo();
				postMediaData.image.mimeType = postMediaData.media.mimeType;
				// an m3u8 playlist is not an image url
				if(!"application/x-mpegURL".equalsIgnoreCase(postMediaData.image.mimeType)) {
					postMediaData.image.url = postMediaData.media.url;
				}
			}
			// Media dimensions replace the image's own when the media reports a positive width.
			if(postMediaData.image != null && postMediaData.media.width > 0) {
				postMediaData.image.width = postMediaData.media.width;
				postMediaData.image.height = postMediaData.media.height;
			}
		} else if(PostHelpers.isGallery(post)) {
			// Gallery images are resized to at most half the screen height, e.g. 960 pixels on a
			// 1920-pixel-high display.
			int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
			postMediaData.gallery = DsApiUtilities.resizeImages(post.imageGallery, position, maxHeight);
			postMediaData.image = null;
			postMediaData.media = null;
		} else {
			postMediaData.image = DsApiUtilities.getPostImage(post, position);
			postMediaData.media = null;
		}

		// The panel position is stored in maxWidth, and onTranslationSelected reads it back when
		// re-binding.
		postMediaData.maxWidth = position;
		if(mediaContainer != null) {
			mediaContainer.setMediaInfoInternal(postMediaData);
			mediaContainer.setOnClickListener(this);
		}
	}

	private void updateForArticleType(DsApiEnums.ArticleTypeEnum articleType) {
		// Only a Survey sets this flag; then the inner and lower containers and view count are
		// hidden and the quick poll is shown, and every other type gets the reverse.
		boolean videoOrSurvey = articleType == DsApiEnums.ArticleTypeEnum.Survey;
		if(innerViewContainer != null) {
			innerViewContainer.setVisibility(videoOrSurvey ? View.GONE : VISIBLE);
		}
		if (lowerViewContainer != null) {
			lowerViewContainer.setVisibility(videoOrSurvey ? View.GONE : VISIBLE);
		}
		if (viewCountView != null) {
			viewCountView.setVisibility(videoOrSurvey ? GONE : VISIBLE);
		}
		if(quickPollView != null) {
			quickPollView.setVisibility(videoOrSurvey ? VISIBLE : GONE);
		}
	}

	private void updateBackground(DsApiPost post) {
		// Shareable providers and live streams get the social content background; others have it
		// cleared, since the view is reused.
		if (PostHelpers.isProviderShareable(post.provider) || post.isLiveStream) {
			innerViewContainer.setBackgroundColor(socialContentBgColor);
		} else {
			innerViewContainer.setBackground(null);
		}
	}

	private void updateMediaLayout(boolean contentAreaIsEmpty, boolean isVideo) {
		if(mediaContainer == null) {
			return;
		}
		// Built fresh from the inflate-time params on every bind; RelativeLayout rules are copied
		// separately because the copy is made from the MarginLayoutParams type.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mediaParams);
		if (mediaParams instanceof RelativeLayout.LayoutParams) {
			ViewUtils.copyRules((RelativeLayout.LayoutParams) mediaParams, p);
		}

		if(contentAreaIsEmpty) {
			p.topMargin = 0;
		}

		// Embedded video takes the height computed into postMediaData and fills the parent's
		// width.
		if(isVideo) {
			p.height = postMediaData.layoutHeight;
			p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		mediaContainer.setLayoutParams(p);
	}

	/**
	 * Like isUpperAreaEmpty, but a visible media container also counts as content, so it must be
	 * called after setMedia.
	 */
	private boolean isContentAreaEmpty() {
		return !(upperViewContainer != null && ViewUtils.hasVisibleChildExcept(upperViewContainer)) &&
				!(authorView != null && authorView.getVisibility() == VISIBLE) &&
				!(altTitleView != null && altTitleView.getVisibility() == VISIBLE) &&
				!(mediaContainer != null && mediaContainer.getVisibility() == VISIBLE);
	}

	private void updateTitleLayout(boolean contentAreaIsEmpty) {
		if (contentAreaIsEmpty) {
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(titleParams);
			// When nothing sits above, the title leaves room at its end for the menu; getWidth
			// gives the width from the last layout pass, which is 0 before the first one.
			l.setMarginEnd(menuLayout.getWidth());
			titleView.setLayoutParams(l);
		} else {
			titleView.setLayoutParams(titleParams);
		}
	}

	public boolean isMediaPlaying() {
		return mediaContainer != null ? mediaContainer.isVideoPlaying() : false;
	}

	public void stopMedia() {
		if(mediaContainer != null) {
			mediaContainer.releaseMedia();
		}
	}

	/**
	 * Returns the image chosen for the post, or null when it has none.
	 */
	public DsApiImageInfo bindPost(DsApiPost post, int panelPosition) {
		// Title and body are set first, and the content checks further down read the visibility
		// these steps leave on the views.
		setTitleAndDescription(post);
		setScheduledDate(post);
		setLiveStreamState(post);
		setSubTitle(post);

		setByline(post);
		setCreatorView(post);
		setPin(post);
		setNotes(post);
		setAuthorView(post);
		setDocumentsView(post);
		setPermalinkAndViewCount(post);
		setCategories(post);
		setPublishDate(post);
		setLockIcon(post);
		setShareInfo(post);
        setReactions(post);
		setDiscussionHeaderView(post);
		setShareView(post);
		setQuickPollView(post);
		setBookmarkTint(post);
		updateForArticleType(post.getPostType());

		if(translateButton != null) {
			translateButton.bind(post, this);
		}

		// Stored for onClick, which opens this creator's profile when it is not 0.
		creatorUserId = post.creatorInfo != null ? post.creatorInfo.userId : 0;

		setMedia(post, panelPosition);

		updateBackground(post);

		// Read after the author view and alternate title are bound, since both count toward an
		// empty upper area.
		boolean contentAreaIsEmpty = isUpperAreaEmpty();
		boolean isVideo = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
		boolean isVideoEmbed = postMediaData.hasVideo();

		applyTextStyle(getContext(), pointsBanner, pointsBannerParams, contentAreaIsEmpty,
				postMediaData.hasImage(), isVideo || isVideoEmbed);

		if(pointsBanner != null) {
			// Replaces the visibility setSharePoints gave the banner: hidden with no points,
			// otherwise whatever PostHelpers.getShareVisibility returns.
			pointsBanner.setVisibility(post.sharePoints > 0 ? PostHelpers.getShareVisibility(post, false) : GONE);
		}

		updateMenuLayout(contentAreaIsEmpty, isVideo);
		updateMediaLayout(contentAreaIsEmpty, isVideoEmbed);
		// Uses the wider content check, so media visibility also decides whether the title
		// reserves room for the menu.
		updateTitleLayout(isContentAreaEmpty());

		if (categoriesView != null) {
			// Re-set on every bind so the long-click reports the post bound now, not the one
			// captured by an earlier lambda.
			categoriesView.setOnLongClickListener(view -> {
				if (viewCallback != null) {
					viewCallback.onPostLongClick(PostView.this, post);
				}
				return true;
			});
		}

		return postMediaData.image;
	}

	public void setMediaListener(BasePlayerView.MediaListener mediaListener) {
		if(mediaContainer != null) {
			mediaContainer.setScrollListener(mediaListener);
		}
	}

	public void setMediaEventListener(ImagePagerAdapter.PagerClickListener listener) {
		if(mediaContainer != null) {
			mediaContainer.setGalleryListener(listener);
		}
	}

	/**
	 * Reports the playback of this post's video to logger.
	 */
	public void setMediaEventListener(com.garlevio.android.voicestorm.MediaEventLogger logger) {
		if(mediaContainer != null) {
			mediaContainer.setMediaEventListener(logger);
		}
	}

	/**
	 * Runs when the post's link is tapped, instead of the post click.
	 */
	public void setUrlClickHandler(Runnable urlClickHandler) {
		this.urlClickHandler = urlClickHandler;
	}

	/**
	 * Clearing the listener does not reset clickability, since setOnClickListener marks a view
	 * clickable, so it is turned off explicitly when there is no callback.
	 */
	public void setViewCallback(PostCallback callback) {
		viewCallback = callback;
		
		if (viewCallback != null) {
			innerViewContainer.setOnClickListener(this);	
		} else {
			innerViewContainer.setOnClickListener(null);
			innerViewContainer.setClickable(false);
		}
	}

	public void setShareCallback(ShareView.ShareCallback shareCallback) {
		if(shareView != null) {
			shareView.setCallback(shareCallback);
		}
	}

	/**
	 * Highlighting works on the text already in the views, so it has to run after bindPost, and a
	 * later bind removes it. A title match goes to the alternate title when it holds text, the
	 * case where setTitleAndDescription places the post title there.
	 */
	public void highlightMatches(DsApiPost post) {
		HashMap<String, DsApiMatchRegion> matchRegions = ContentCache.getMatchRegions(post.postId);
		if (matchRegions == null) {
			return;
		}
		if (matchRegions.containsKey(DsApiEnums.MatchTypeEnum.PostTitle.toString())) {
			if(altTitleView != null && !TextUtils.isEmpty(altTitleView.getText())) {
				highlightText(altTitleView, matchRegions.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
			} else {
				highlightText(titleView, matchRegions.get(DsApiEnums.MatchTypeEnum.PostTitle.toString()).ranges);
			}
		}
		if (matchRegions.containsKey(DsApiEnums.MatchTypeEnum.PostDescription.toString())) {
			highlightText(bodyView, matchRegions.get(DsApiEnums.MatchTypeEnum.PostDescription.toString()).ranges);
		}
	}

	/**
	 * Copies the current text into a SpannableString and adds a highlight background over each
	 * range that PostHelpers.findMatchRanges returns for it; a range with start 4 and length 5
	 * covers indexes 4 to 8, since the end 9 is exclusive.
	 */
	private void highlightText(TextView text, ArrayList<DsApiMatchRange> matchRegions) {
		if (text == null || matchRegions == null || matchRegions.size() <= 0) {
			return;
		}
		CharSequence s = text.getText();
		Spannable spannable = new SpannableString(s);

		for (DsApiMatchRange range : PostHelpers.findMatchRanges(s, matchRegions)) {
			int start = range.start;
			int end = start + range.length;

			spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.search_posts_highlight_color)),
					start,
					end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Replacing the text keeps the spans until the next setText on this view.
		text.setText(spannable);
	}

	//region SOCIAL REACTION CALLBACKS

	@Override
	public void onReactionClick(SocialReactionsView view, DsApiEnums.ProviderReactionTypeEnum reactionType) {
		if(shareCallback != null) {
			shareCallback.onShareReaction(this, reactionType);
		}
	}

	//endregion

	public interface PostCallback {
		void onPostClick(PostView postView);
		void onUrlClick(String url);
		void onPostLongClick(PostView postView, DsApiPost post);
	}

	public interface ShareReactionListener {
		void onShareReaction(View v, DsApiEnums.ProviderReactionTypeEnum reactionType);
	}

	@Override
	public void onTranslationSelected(DsApiPost post) {
		// Re-binds the whole card with the post it receives, passing the panel position that
		// setMedia stored in maxWidth.
		bindPost(post, postMediaData.maxWidth);
	}
}
