/*
 * Fills a broadcast detail screen with the sender, sent date, priority, title, body,
 * call-to-action button, documents and attachment preview. Broadcasts that wrap a post also get
 * reactions, live stream state and a scheduled date. bindBroadcast is the entry point: it stores
 * the broadcast id first, calls the setters in a fixed order, and finally acknowledges the
 * broadcast with that id. Media and call-to-action clicks, along with reaction taps, are forwarded
 * to the EventListener with this view as the source. Child views and the attachment binding are
 * resolved in onFinishInflate, so binding must follow inflation.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.databinding.BroadcastAttachmentPreviewBinding;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.MediaInfo;
import com.garlevio.dsapi.v1.AuthHelper;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.OnReactionClickListener {

	/**
	 * Host callbacks; onMediaClick and onCtaClick receive this whole view, not the child that was
	 * tapped.
	 */
	public interface EventListener extends PostView.ShareReactionListener {
		void onMediaClick(View view);

		void onCtaClick(View view);
	}

	ViewGroup senderContainer;
	ImageView senderImage;
	TextView senderName;
	TextView sentDateView;
	ImageView priorityIcon;
	TextView actionCompleteText, actionCompleteTextAlt;
	TextView titleView;
	TextView bodyView;
	Button ctaButton;
	SocialReactionsView reactionsView;
	DocumentsView documentsView;
	TextView streamStatusView;
	TextView liveStreamBadge;
	LinearLayout scheduledDateLayout;
	TextView scheduledMonthView;
	TextView scheduledDayView;
	/**
	 * Data binding for the attachment preview; it stays null in the layout editor because
	 * onFinishInflate skips it there.
	 */
	BroadcastAttachmentPreviewBinding attachmentHolder;
	DsButton watchLiveButton;
	EventListener eventListener;
	/**
	 * Set at the start of bindBroadcast so that clearNotification at the end acknowledges the
	 * right broadcast.
	 */
	long broadcastId;

	public BroadcastDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BroadcastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BroadcastDetailView(Context context) {
		super(context);
	}

	/**
	 * The formatted month-day text is split on spaces: token 0 fills the month view in the accent
	 * colour and token 1 fills the day view. The text must therefore contain a space. A post
	 * without an event start date hides the whole date block.
	 */
	private void setScheduledDate(DsApiPost post) {
		if (scheduledMonthView == null || scheduledDayView == null)
			return;
		if (post == null || post.eventStartDate == null) {
			scheduledDateLayout.setVisibility(View.GONE);
			return;
		}
		String[] dateParts = DateTimes.LiveStreamDates.formatMonthDay(post.eventStartDate).split(" ");
		ViewUtils.setTextOrHide(scheduledMonthView, dateParts[0]);
		scheduledMonthView.setTextColor(VoiceStormApp.getAccentColor());
		ViewUtils.setTextOrHide(scheduledDayView, dateParts[1]);
		scheduledDateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * For post broadcasts, setPostAttachmentView runs after bindAttachment and re-binds the same
	 * attachment root. A non-post broadcast with an image gets a pinch-to-zoom preview and
	 * reactions bound to null. Otherwise reactions are left as they were.
	 */
	public void bindBroadcast(ArticleBroadcast broadcast, MediaInfo media) {
		setBroadcastId(broadcast.getBroadcastInfo().id);
		bindAttachment(media, broadcast.getSubtitle(), broadcast.getDetailText(), broadcast);
		setSenderInfo(broadcast.getSenderInfo());
		setSentDate(broadcast.getBroadcastInfo().sentDate.getTime());
		setBroadcastPriority(broadcast.getBroadcastInfo().getPriority());
		setBroadcastTitle(broadcast.getTitle());
		setBroadcastDescription(broadcast.getMessageText());
		setCallToActionButton(broadcast);
		setDocumentsView(broadcast.getBroadcastInfo().documents);

		if (broadcast instanceof ArticleBroadcast.PostArticleBroadcast) {
			ArticleBroadcast.PostArticleBroadcast postBroadcast = ((ArticleBroadcast.PostArticleBroadcast) broadcast);
			setPostAttachmentView(postBroadcast);
			setReactions(postBroadcast.getPost());
			setLiveStreamState(postBroadcast.getPost());
			setScheduledDate(postBroadcast.getPost());
			// Post broadcasts hide the sent date that was shown a few lines earlier.
			setSentDate(null);
		} else if (media.image != null) {
			showImagePreview(media.image);
			setReactions(null);
		}
		// Acknowledges the broadcast on every bind, using the id stored at the start.
		clearNotification();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_media_web_video:
				// falls through to the media click unless the video plays inline
				if (attachmentHolder.getAttachment().isInlinePlayable())
					break;
			case R.id.broadcast_attachment_view_root:
			case R.id.broadcast_attachment_preview:
			case R.id.view_media_image:
				if (eventListener != null)
					eventListener.onMediaClick(this);
				break;
			// The button is disabled before the callback so a second tap cannot fire it twice. It
			// is re-enabled after the callback returns only when a listener exists; setCtaEnabled
			// lets the host change it later.
			case R.id.broadcast_cta:
				ctaButton.setEnabled(false);
				if (eventListener != null) {

					eventListener.onCtaClick(this);
					ctaButton.setEnabled(true);
				}
				break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		senderContainer = (ViewGroup) findViewById(R.id.broadcast_sender);
		senderImage = (ImageView) findViewById(R.id.broadcast_sender_image);
		senderName = (TextView) findViewById(R.id.broadcast_sender_name);
		sentDateView = (TextView) findViewById(R.id.broadcast_sent_date);
		priorityIcon = (ImageView) findViewById(R.id.broadcast_priority_icon);
		actionCompleteText = (TextView) findViewById(R.id.broadcast_action_complete_text);
		actionCompleteTextAlt = (TextView) findViewById(R.id.broadcast_action_complete_text_alt);
		streamStatusView = (TextView) findViewById(R.id.broadcast_attachment_stream_status);
		liveStreamBadge = (TextView) findViewById(R.id.broadcast_attachment_live_stream_badge);
		scheduledDateLayout = (LinearLayout) findViewById(R.id.livestream_scheduled_date);
		scheduledDayView = (TextView) findViewById(R.id.livestream_scheduled_day);
		scheduledMonthView = (TextView) findViewById(R.id.livestream_scheduled_month);
		watchLiveButton = (DsButton) findViewById(R.id.broadcast_view_watch_live_button);
		titleView = (TextView) findViewById(R.id.broadcast_title);
		bodyView = (TextView) findViewById(R.id.broadcast_body);
		ctaButton = (Button) findViewById(R.id.broadcast_cta);
		documentsView = (DocumentsView) findViewById(R.id.documents_view);
		reactionsView = (SocialReactionsView) findViewById(R.id.social_reactions_view);

		// Skipped in the layout editor, which leaves attachmentHolder null there.
		if (!isInEditMode()) {
			attachmentHolder = BroadcastAttachmentPreviewBinding.bind(findViewById(R.id.broadcast_attachment_view_root));
		}
	}

	public void setBroadcastDescription(CharSequence description) {
		ViewUtils.setTextOrHide(bodyView, description);
	}

	public void setBroadcastId(long broadcastId) {
		this.broadcastId = broadcastId;
	}

	/**
	 * The icon is hidden when the helper returns no drawable for the priority.
	 */
	public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
		Drawable drawable = Utilities.getPriorityIcon(getContext(), priority);
		priorityIcon.setImageDrawable(drawable);
		priorityIcon.setVisibility(drawable != null ? VISIBLE : GONE);
	}

	public void setBroadcastTitle(CharSequence title) {

		ViewUtils.setTextOrHide(titleView, title);
	}

	/**
	 * The broadcast is kept as the button's tag. If a survey is finished, or the user completed it
	 * and it cannot be edited afterwards, the completion message is shown and the button is
	 * removed before any tooltip logic runs.
	 */
	public void setCallToActionButton(ArticleBroadcast broadcast) {
		ctaButton.setTag(broadcast);
		ViewUtils.setTextOrHide(ctaButton, broadcast.getCtaText());
		ctaButton.setOnClickListener(this);

		ViewUtils.setTextOrHide(actionCompleteText, broadcast.getReadConfirmationMessage());
		if (broadcast instanceof ArticleBroadcast.ArticleBroadcastSurvey && ((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getSurvey().getStatus() == DsApiEnums.SurveyStatusEnum.Finished
			|| broadcast instanceof ArticleBroadcast.ArticleBroadcastSurvey && ((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getSurvey().userCompleteDate != null && !((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getSurvey().settings.isEditableAfterComplete) {
			ViewUtils.setTextOrHide(actionCompleteTextAlt, ((ArticleBroadcast.ArticleBroadcastSurvey) broadcast).getCompletionMessage());
			ctaButton.setVisibility(GONE);
			return;
		} 
		// This reads the text just set by setTextOrHide, so an empty CTA text leaves the button
		// gone.
		if (!TextUtils.isEmpty(ctaButton.getText())) {
			ctaButton.setVisibility(VISIBLE);

			// The tooltip appears only when the account store allows this tooltip id and the
			// broadcast needs read confirmation. Outside touches do not close it; the delayed post
			// on the button dismisses it after 3000 ms.
			if (AuthHelper.AccountStore.shouldShowTooltip(getContext(), "tooltip_id_broadcast_acknowledge") && broadcast.needsReadConfirmation()) {
				io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip.Builder tooltipBuilder = new io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip.Builder(getContext());
				tooltipBuilder.anchorView(ctaButton);
				tooltipBuilder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
				tooltipBuilder.text(R.string.tool_tip_broadcast_acknowledge);
				tooltipBuilder.gravity(48);
				tooltipBuilder.dismissOnOutsideTouch(false);
				tooltipBuilder.showArrow(true);
				tooltipBuilder.animated(false);

				final io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip tooltip = tooltipBuilder.build();
				tooltip.show();
				ctaButton.postDelayed(() -> tooltip.dismiss(), 3000);
			}
		} else
			ctaButton.setVisibility(GONE);
	}

	public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
		documentsView.setEventListener(listener);
	}

	public void setDocumentsView(ArrayList<DsApiDocumentInfo> docs) {
		documentsView.setDocuments(docs);
	}

	public void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	/**
	 * The label, badge text and badge colour come from PostHelpers. The watch-live button gets its
	 * text but is visible only while the stream state is Running, and the post must be non-null
	 * for that check.
	 */
	public void setLiveStreamState(DsApiPost post) {
		ViewUtils.setTextOrHide(streamStatusView, PostHelpers.getLiveStreamLabel(getContext(), post));
		ViewUtils.setTextOrHide(liveStreamBadge, PostHelpers.getLiveStreamBadge(getContext(), post));
		if (liveStreamBadge != null)
			liveStreamBadge.setBackgroundColor(PostHelpers.getLiveStreamBadgeColor(getContext(), post));
		ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
		if (watchLiveButton != null) {
			watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? VISIBLE : GONE);
		}
	}

	/**
	 * The remove flag follows the provider's shareability, and the nested AuthorView is bound to
	 * the post's author. Entering fullscreen opens the media view fullscreen for the post id, and
	 * exiting reapplies the locale. The footer shows the post's relative publish time.
	 */
	public void setPostAttachmentView(ArticleBroadcast.PostArticleBroadcast postBroadcast) {
		if (postBroadcast == null) {
			attachmentHolder.getRoot().setVisibility(GONE);
			return;
		}

		attachmentHolder.getRoot().setVisibility(VISIBLE);
		attachmentHolder.setShowRemove(PostHelpers.isProviderShareable(postBroadcast.getPost().provider));
		AuthorView authorView = (AuthorView) attachmentHolder.getRoot().findViewById(R.id.author_view);
		authorView.bindAuthor(postBroadcast.getPost().author, postBroadcast.getPost().provider);

		attachmentHolder.mediaView.setFullScreenListener(new CustomChromeClient.ChromeSetup() {
			@Override
			public boolean onEnterFullScreen(View view) {
				MediaView.openFullscreen(getContext(), attachmentHolder.mediaView, view, postBroadcast.getPost().postId);
				return true;
			}

			@Override
			public void onExitFullScreen(View view) {
				FullscreenWebViewActivity.applyLocale();
			}
		});
		attachmentHolder.footerText.setText(DateTimes.formatRelativeTime(getContext(), postBroadcast.getPost().publishDate.getTime()));
	}

	/**
	 * A null post is passed straight to bind, and the reaction listener is re-attached on each
	 * call.
	 */
	public void setReactions(DsApiPost post) {
		if (reactionsView != null) {
			reactionsView.bind(post);
			reactionsView.setOnClickReactionListener(this);
		}
	}

	/**
	 * Anonymous senders get the app logo and the community's translated name, with no click
	 * listener set here. Other senders get their avatar and display name, the name is disabled
	 * when the user is inactive, and tapping the sender opens their profile.
	 */
	public void setSenderInfo(@Nullable DsApiUserOverview userOverview) {
		if (Notification.isAnonymousUser(userOverview)) {
			ImageLoader.loadAppLogo(senderImage);
			senderName.setText(DsApiSettings.getInstance().getCommunity().translatedName);
		} else {
			ImageLoader.loadUserAvatar(senderImage, userOverview);
			senderName.setEnabled(userOverview.isActive);
			senderName.setText(DsApiUtilities.getOverviewDisplayName(getContext(), userOverview));
			senderContainer.setOnClickListener(view -> NavigationHelper.openProfile(getContext(), userOverview.userId));
		}
	}

	/**
	 * The boxed Long lets callers pass null to hide the date, as bindBroadcast does for post
	 * broadcasts.
	 */
	public void setSentDate(Long sentDate) {
		if (sentDate == null)
			sentDateView.setVisibility(GONE);
		else {
			sentDateView.setText(DateTimes.formatRelativeTime(getContext(), sentDate));
			sentDateView.setVisibility(VISIBLE);
		}
	}

	public void clearNotification() {
		UserNotificationsFragment.acknowledgeBroadcastById(getContext(), broadcastId);
	}

	/**
	 * Attaches a pinch-to-zoom touch listener for the image URL to the attachment's media view.
	 */
	public void showImagePreview(DsApiImageInfo imageInfo) {
		PinchToZoomActivity.createTouchListener(attachmentHolder.mediaView, imageInfo.url);
	}

	/**
	 * Hidden when there is no media and both texts are empty. Note that inTitle goes to the
	 * holder's subtitle and inSubtitle to its title, so from bindBroadcast the broadcast subtitle
	 * becomes the subtitle and the detail text becomes the title.
	 */
	public void bindAttachment(MediaInfo media, CharSequence inTitle, CharSequence inSubtitle, Object tag) {
		if (!media.hasMedia() && TextUtils.isEmpty(inTitle) && TextUtils.isEmpty(inSubtitle)) {
			attachmentHolder.getRoot().setVisibility(GONE);
			return;
		}

		attachmentHolder.getRoot().setVisibility(VISIBLE);
		attachmentHolder.setClickListener((OnClickListener) (this));
		attachmentHolder.setAttachment(media);
		attachmentHolder.setSubtitle(inTitle);
		attachmentHolder.setTitle(inSubtitle);
		attachmentHolder.attachmentContainer.setTag(tag);
		attachmentHolder.attachmentContainer.setOnClickListener(this);

	}

	/**
	 * Forwards the tapped reaction type to the listener as a share reaction, with this view as the
	 * source.
	 */
	@Override
	public void onReactionClick(SocialReactionsView socialReactionsView, DsApiEnums.ProviderReactionTypeEnum prte) {
		if (eventListener != null)
			eventListener.onShareReaction(this, prte);
	}

	public void setCtaEnabled(boolean b) {
		ctaButton.setEnabled(b);
	}

	/**
	 * The label is taken from the string array by the enum's ordinal, so the array order must
	 * match the enum declaration. Normal hides the view and Low uses black text, while all other
	 * priorities use white. The background drawable is looked up by name, so Low resolves
	 * "bg_priority_low".
	 */
	public static void setPriorityStyle(@NonNull TextView priorityView, DsApiEnums.UserNotificationPriorityEnum priority) {
		priorityView.setVisibility(VISIBLE);
		String[] strings = priorityView.getContext().getResources().getStringArray(R.array.notification_priority);
		priorityView.setText(strings[priority.ordinal()]);
		switch (priority) {
			case Low:
				priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.black));
				priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));
				break;
			case Normal:
				priorityView.setVisibility(GONE);
				break;
			default:
				priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.white));
				priorityView.setBackgroundResource(Utilities.getResourceId(priorityView.getContext(), "bg_priority_" + priority.toString().toLowerCase(), "drawable"));

				break;
		}
	}
}
