/*
 * Shows the report for one sent broadcast: the sender, the attached post or image, documents and
 * recipient statistics, all drawn from ContentCache by broadcast id. onCreateView either draws
 * cached details at once or, when the cache is stale, starts a load through
 * BroadcastComposeTaskFragment. The load's callback onBroadcastDetails caches the result and calls
 * populateDetails. Swipe-to-refresh takes the same path but ignores requests made within a minute
 * of the last one. The fragment observes the attached post so that live-stream state changes
 * rebind the post's actions, and it also supplies static data-binding adapters and formatters.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.databinding.BroadcastReportStatBinding;
import com.garlevio.android.voicestorm.databinding.ManagerBroadcastReportBinding;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;
import java.util.List;

public class BroadcastDetailFragment extends SwipeProgressFragment implements SwipeRefreshLayout.OnRefreshListener, DocumentsView.DocumentEventListener, ContentCache.PostListener {
	public final static String FRAGMENT_TAG = BroadcastDetailFragment.class.getName() + ".FRAGMENT_TAG";

	private ManagerBroadcastReportBinding binding;
	/**
	 * Read from the fragment arguments in onCreate, defaulting to 0. A value of 0 makes
	 * onCreateView return no view, so binding stays null.
	 */
	private long broadcastId;
	/**
	 * Set when a load starts and checked by onRefresh. It starts at 0, so the first swipe always
	 * goes through.
	 */
	private long lastRefreshTime;
	/**
	 * Computed in populateDetails. It decides which stat rows are shown and whether
	 * openReportStats navigates at all.
	 */
	private boolean hasRecipients;
	/**
	 * Created only when a live-stream attachment is tapped. Until then it is null and
	 * onActivityResult passes every result straight to super.
	 */
	private LiveStreamHandler liveStreamHelper;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The live-stream handler gets the first chance to consume the result. Super receives only
		// results the handler did not claim, or every result when no handler exists.
		if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
	}

	private static boolean isMissingUser(DsApiUserOverview userOverview) {
		// A user id of zero or below counts as missing, the same as a null overview, and leads to
		// a placeholder avatar with no click action.
		return userOverview == null || userOverview.userId <= 0;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0L);
	}

	private void populateDetails() {
		// Reads only the cache. If nothing is cached for this id the method does nothing and the
		// inflated layout stays as it is.
		DsApiBroadcastDetails data = ContentCache.getBroadcastDetails(broadcastId);
		if (data != null) {
			binding.setBroadcastDetails(data);
			binding.setUserOverview(data.senderInfo);
			binding.setReportDate( data.sentDate );
			bindAuthorClick(data.senderInfo);

			int[] recipientTypes = BroadcastRecipientHelper.getRecipientTypes(data);
			// Both conditions must hold. For example, a total of 5 with an empty recipient-type
			// array still counts as having no recipients.
			hasRecipients = data.recipients.total > 0 && recipientTypes.length > 0;

			if (data.posts != null && !data.posts.isEmpty()) {
				// Only the first attached post is previewed.
				final DsApiPost post = data.posts.get(0);

				binding.attachmentPreview.setSubtitle(post.title);

				MediaInfo mediaInfo = new MediaInfo();
				mediaInfo.maxWidth = getHostActivity().getScreenWidth();
				mediaInfo.image = DsApiUtilities.getPostImage(post, getHostActivity().getScreenWidth());

				MediaResolver.resolve(post, getHostActivity().getScreenWidth(), mediaInfo);

				// A gallery is resized to the screen width and half the screen height. The single
				// image is cleared so the gallery replaces it, and the media view takes its height
				// from mediaInfo.layoutHeight.
				if (PostHelpers.isGallery(post)) {

					mediaInfo.gallery = DsApiUtilities.resizeImages(
							post.imageGallery,
							getResources().getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels / 2);

					mediaInfo.image = null;
					binding.attachmentPreview.mediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mediaInfo.layoutHeight));
				}

				binding.attachmentPreview.setAttachment(mediaInfo);

				binding.attachmentPreview.setShowRemove( PostHelpers.isProviderShareable(post.provider));

				((AuthorView) binding.attachmentPreview.getRoot().findViewById(R.id.author_view)).bindAuthor(post.author, post.provider);

				binding.attachmentPreview.mediaView.setFullScreenListener(new CustomChromeClient.ChromeSetup() {
					@Override
					public boolean onEnterFullScreen(View view) {
						MediaView.openFullscreen(getContext(), binding.attachmentPreview.mediaView, view, post.postId);
						return true;
					}

					@Override
					public void onExitFullScreen(View view) {
						FullscreenWebViewActivity.applyLocale();
					}
				});

				bindPostActions(post);

				bindEventDate(post);

				// The listener is removed through ContentCache before it is registered on this
				// post's observable, and it is removed again in onDestroyView.
				Observable postObservable = ContentCache.getPostObservable(post.postId);
				if (postObservable != null) {
					ContentCache.unregisterPostListener(this);
					postObservable.registerObserver(this);
				}

				binding.attachmentPreview.setClickListener(view -> {
					int v = view.getId();
					// Taps on a native video, or on a web video that plays inline, are left to the
					// media view. Every other tap either starts live-stream handling or opens the
					// full post.
					if (v != R.id.view_media_native_video && (v != R.id.view_media_web_video || !mediaInfo.isInlinePlayable())) {
						if (post.isLiveStream) {
							// Each tap makes a new handler, which replaces the one that
							// onActivityResult consults.
							liveStreamHelper = new LiveStreamHandler(getActivity());
							liveStreamHelper.handlePostState(post);
						} else {
							openPostFull(post.postId);
						}
					}
				});
			}

			// The broadcast's own image is set after the post's attachment, so it is the last
			// attachment handed to the preview. Pinch-to-zoom is wired to that image's URL.
			if (data.images != null && !data.images.isEmpty()) {
				MediaInfo mediaInfo = new MediaInfo(DsApiUtilities.findBestImage(data.images, getHostActivity().getScreenWidth()), null, null);
				binding.attachmentPreview.setAttachment(mediaInfo);
				PinchToZoomActivity.createTouchListener(binding.attachmentPreview.mediaView, binding.attachmentPreview.getAttachment().image.url);
			}

			// The attachment area is hidden only when there is neither a post nor an image.
			if ((data.posts == null || data.posts.size() < 1) && (data.images == null || data.images.isEmpty())) {
				binding.attachmentPreview.attachmentContainer.setVisibility(View.GONE);
			}

			if (data.documents == null || data.documents.size() == 0) {
				binding.documentsView.setVisibility(View.GONE);
			} else {
				binding.documentsView.setVisibility(View.VISIBLE);

				binding.documentsView.setDocuments(data.documents);
				binding.documentsView.setEventListener(this);
			}

			// Cleared first so that stat rows don't pile up when details are populated again after
			// a refresh.
			binding.statsContainer.removeAllViews();

			// Rows are added in a fixed order: recipient count, viewed percentage, acknowledged
			// percentage (only when read confirmation was requested), then post shares or post
			// views (only when a post is attached). Each percentage is formed from a count and the
			// recipient total.
			if (hasRecipients) {
				BroadcastReportStatBinding statsBinding = BroadcastReportStatBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
				statsBinding.statText.setText(Utilities.stripHtml(getString(R.string.broadcast_report_recipients_format, Utilities.formatCount(data.recipients.total))));

				statsBinding = BroadcastReportStatBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
				statsBinding.statText.setText(Utilities.stripHtml(getString(R.string.broadcast_report_viewed_format, Utilities.formatPercent(data.stats.views, data.recipients.total))));

				if (data.readConfirmationRequested) {
					statsBinding = BroadcastReportStatBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
					statsBinding.statText.setText(Utilities.stripHtml(getString(R.string.broadcast_report_acknowledged_format, Utilities.formatPercent(data.stats.readConfirmations, data.recipients.total))));
				}

				if (data.posts != null && !data.posts.isEmpty()) {
					statsBinding = BroadcastReportStatBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
					// A shareable post reports unique shares; any other post reports unique post
					// views.
					if (data.posts.get(0).sharable) {
						statsBinding.statText.setText(Utilities.stripHtml(getString(R.string.broadcast_report_shared_post_format, Utilities.formatPercent(data.stats.uniquePostShares, data.recipients.total))));
					} else {
						statsBinding.statText.setText(Utilities.stripHtml(getString(R.string.broadcast_report_viewed_post_format, Utilities.formatPercent(data.stats.uniquePostViews, data.recipients.total))));
					}
				}
			} else {
				// With no recipients a single, non-clickable message row is shown and the stats
				// button is hidden.
				BroadcastReportStatBinding statsBinding = BroadcastReportStatBinding.inflate(LayoutInflater.from(getContext()), binding.statsContainer, true);
				statsBinding.statText.setText(getString(R.string.error_case_zero_recipients));
				statsBinding.statText.setClickable(false);

				binding.viewStatsButton.setVisibility(View.GONE);
			}
		}
	}

	public static String unescapeText(String text) {
		return Utilities.htmlToPlainText(text);
	}

	/**
	 * Guards against calls made when no view was built, such as when broadcastId is 0.
	 */
	private void setDisplayHint(int displayHintType) {
		if (binding == null) {
			return;
		}
		binding.attachmentPreview.mediaView.dispatchDisplayHint(displayHintType);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The media is told it is hidden while paused; onResume reverses this with View.VISIBLE.
		setDisplayHint(View.INVISIBLE);
	}

	@Override
	public void onPostsCleared() {

	}

	@Override
	public void onPostCached(@NonNull DsApiPost post) {

	}

	@Override
	public void onPostChanged(@NonNull DsApiPost post) {

	}

	@Override
	public void onPostUpdated(@NonNull DsApiPost post, int eventType, Object... args) {

	}

	@Override
	public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state) {
		// Refreshes the label, the badge and the watch-live button for the new state.
		bindPostActions(post);
	}

	@Override
	public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {

	}

	/**
	 * Callbacks are created by method name through createCallback, so this method and
	 * refreshBroadcastDetails are reached by string.
	 */
	@CallbackKeep
	private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
		// On success the result is cached and drawn. On failure the error goes to handleErrors,
		// with a callback naming refreshBroadcastDetails for a retry. The spinner stops in both
		// cases.
		if (DsApiUtilities.hasResult(response)) {
			ContentCache.cacheBroadcastDetails(response.result);
			populateDetails();
		} else {
			handleErrors(true, null, createCallback("refreshBroadcastDetails"), new DsApiError[]{response.error});
		}
		binding.swipeRefresh.setRefreshing(false);
	}

	@CallbackKeep
	private void refreshBroadcastDetails() {
		// The timestamp is taken when the request starts, so the one-minute throttle counts from
		// the start, not from the response.
		lastRefreshTime = System.currentTimeMillis();
		BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).loadBroadcastDetails(broadcastId, createCallback("onBroadcastDetails"));
	}

	@Override
	public void onNotificationResponse(DsApiResponse response, int responseType, Object keepalive) {

	}

	@Override
	public void onRefresh() {
		// The throttle is 60,000 ms. A swipe 30 seconds after the last load only stops the
		// spinner.
		if (System.currentTimeMillis() - lastRefreshTime < 1000 * 60) {
			// attempting to refresh too soon after last one
			binding.swipeRefresh.setRefreshing(false);
			return;
		}

		refreshBroadcastDetails();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (broadcastId == 0) {
			return null;
		}

		binding = ManagerBroadcastReportBinding.inflate(inflater, container, false);
		binding.setBroadcast(this);

		// Stale details show the spinner and trigger a load; otherwise the cached details are
		// drawn immediately.
		if (ContentCache.isBroadcastDetailsStale(broadcastId)) {
			binding.swipeRefresh.setRefreshing(true);
			refreshBroadcastDetails();
		} else {
			populateDetails();
		}

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ContentCache.unregisterPostListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		setDisplayHint(View.VISIBLE);
	}

	/**
	 * Does nothing when the broadcast has no recipients, matching the hidden stats button.
	 */
	public void openReportStats() {
		if (hasRecipients) {
			BundleBuilder builder = BundleBuilder.create(new String[0]);
			builder.put("com.garlevio.android.voicestorm.BroadcastId", broadcastId);
			NavigationHelper.navigate(getContext(), NavigationHelper.ScreenTarget.ManagerBroadcastReportStats, builder.build(), null);
		}
	}

	/**
	 * Sets the live-stream status text, badge text and badge color. The watch-live button is
	 * visible only while the stream state is Running. The null checks allow layouts that lack
	 * these views.
	 */
	public void bindPostActions(DsApiPost post) {
		ViewUtils.setText(binding.attachmentPreview.statusText, PostHelpers.getLiveStreamLabel(getContext(), post));
		ViewUtils.setText(binding.attachmentPreview.badgeText, PostHelpers.getLiveStreamBadge(getContext(), post));

		if (binding.attachmentPreview.badgeText != null) {
			binding.attachmentPreview.badgeText.setBackgroundColor(PostHelpers.getLiveStreamBadgeColor(getContext(), post));
		}

		ViewUtils.setText(binding.attachmentPreview.watchLiveButton, this.getString(R.string.watch_live_button));
		if (binding.attachmentPreview.watchLiveButton != null) {
			binding.attachmentPreview.watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns relative time text, or an empty string for a null date.
	 */
	public static CharSequence formatDate(Date date) {
		if (date != null) {
			return DateTimes.formatRelativeTime(VoiceStormApp.getInstance(), date.getTime());
		}
		return "";
	}

	/**
	 * A null text leaves the view's current text untouched.
	 */
	@BindingAdapter("html")
	public static void setHtml(TextView view, String text) {
		if(text != null){
			view.setText(Utilities.stripHtml(text));
		}
	}

	/**
	 * Returns early if either text view is absent. With no post or no start date the button
	 * container is hidden. Otherwise the formatted date is split on spaces: the first part goes to
	 * timeText in the accent color and the second to countText.
	 */
	private void bindEventDate(DsApiPost post) {
		if (binding.attachmentPreview.timeText == null || binding.attachmentPreview.countText == null) {
			return;
		}

		if (post == null || post.eventStartDate == null) {
			binding.attachmentPreview.buttonContainer.setVisibility(View.GONE);
			return;
		}

		String[] date = DateTimes.LiveStreamDates.formatMonthDay(post.eventStartDate).split(" ");
		ViewUtils.setText(binding.attachmentPreview.timeText, date[0]);
		binding.attachmentPreview.timeText.setTextColor(VoiceStormApp.getAccentColor());
		ViewUtils.setText(binding.attachmentPreview.countText, date[1]);
		binding.attachmentPreview.buttonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes the broadcast id along with ManagerBroadcastReport as the up target, so navigating up
	 * returns to this report.
	 */
	public void openPostFull(String postId) {
		BundleBuilder builder = BundleBuilder.create(new String[0]);
		builder.put("com.garlevio.android.voicestorm.PostId", postId);
		builder.put("com.garlevio.android.voicestorm.BroadcastId", broadcastId);
		builder.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.ManagerBroadcastReport.toString());
		NavigationHelper.navigate(this.getContext(), NavigationHelper.ScreenTarget.ViewPostFull, builder.build(), null);
	}

	private void bindAuthorClick(final DsApiUserOverview userOverview) {
		if (isMissingUser(userOverview)) {
			ImageLoader.showPlaceholderAvatar(binding.authorAvatar);
			binding.authorContainer.setOnClickListener(null);
		} else {
			ImageLoader.loadUserAvatar(binding.authorAvatar, userOverview);
			binding.authorContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NavigationHelper.openProfile(getContext(), userOverview.userId);
				}
			});
		}
	}

	/**
	 * A null or Normal priority hides the icon and clears it. Any other value loads a drawable by
	 * name from "ic_priority_" plus the lowercased enum name; a constant named High would be
	 * looked up as ic_priority_high.
	 */
	@BindingAdapter("broadcastPriorityIcon")
	public static void setPriorityIcon(@NonNull ImageView imageView, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
		boolean isValid = priority != null && priority != DsApiEnums.UserNotificationPriorityEnum.Normal;
		imageView.setVisibility(isValid ? View.VISIBLE : View.GONE);
		imageView.setImageResource(isValid ? Utilities.getResourceId(VoiceStormApp.getInstance(), "ic_priority_" + priority.name().toLowerCase(), "drawable") : 0);
	}

	@Override
	public void onDocumentClicked(DocumentsView documentsView, DsApiDocumentInfo documentInfo) {
		// Documents that can open in place are viewed; all others are downloaded.
		boolean openInPlace = DocumentsView.canOpenInPlace(getContext(), documentInfo);
		if (!openInPlace) {
			PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(documentInfo);
		} else {
			PostTaskFragment.findOrCreate(getFragmentManager()).viewDocument(documentInfo);
		}
	}

	@Override
	public void onMoreClicked(DocumentsView documentsView) {

	}

	/**
	 * Hides the placeholder before showing the given documents.
	 */
	public void updateDocuments(DsApiBroadcastDetails broadcastDetails) {
		binding.documentsPlaceholder.setVisibility(View.GONE);
		binding.documentsView.setDocuments(broadcastDetails.documents);
	}

	/**
	 * Divisions are included only when the community setting enables them. The first division is
	 * wrapped in the division format string and each later one is appended after ", "; for
	 * divisions A and B the result is format(A) followed by ", B". The organization line follows
	 * on a new line only when text already exists.
	 */
	public String buildRecipientText(List<DsApiDivision> divisions, String organizationId, DsApiEnums.OrganizationalSearchTypeEnum organizationalSearchTypeEnum) {
		StringBuilder recipientsCardText = new StringBuilder();

		if (divisions != null && DsApiSettings.getInstance().getCommunitySettings().enableDivisions) {
			for (DsApiDivision division : divisions) {

				if (recipientsCardText.length() > 0) {
					recipientsCardText.append(", ");
					recipientsCardText.append(division.name);
				} else {
					recipientsCardText.append(getResources().getString(R.string.broadcast_recipient_division_format, division.name));
				}
			}
		}
		if (organizationId != null && organizationalSearchTypeEnum != null) {

			if (!TextUtils.isEmpty(recipientsCardText.toString())) {
				recipientsCardText.append("\n");
			}

			// The string array is indexed by the enum's ordinal, so its order must match the
			// enum's declaration order.
			String itemName = getResources().getStringArray(R.array.org_hierarchy_type)[organizationalSearchTypeEnum.ordinal()];
			recipientsCardText.append(getResources().getString(R.string.broadcast_recipient_org_hierarchy, organizationId, itemName));
		}
		return recipientsCardText.toString();
	}
}
