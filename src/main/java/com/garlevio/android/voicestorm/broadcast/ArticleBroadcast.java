/*
 * Wraps one API broadcast record and derives the text, images, sender and read-confirmation state
 * a broadcast screen or notification shows. The static factory picks a subclass by which id list
 * is non-null and then binds the record. The post variant reads everything from the first post,
 * and the survey variant reads from a survey object that must be supplied through bindSurvey
 * before its getters run. String lookups go through a weakly held Context, so callers need that
 * Context to still be alive while they read text.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleBroadcast {
	private DsApiBroadcastInfo broadcastInfo;
	/**
	 * Held weakly so this wrapper does not keep the Context alive; getContext returns null once it
	 * is collected, and every getString call below would then throw NullPointerException.
	 */
	private WeakReference<Context> contextRef;

	public ArticleBroadcast(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	public static ArticleBroadcast create(Context context, DsApiBroadcastInfo dsApiBroadcastInfo) {
		ArticleBroadcast instance;
		// Only null is tested, so an empty surveyIds list still selects the survey variant, and
		// the order decides mixed records: one with both surveyIds and posts becomes a survey
		// broadcast.
		if (dsApiBroadcastInfo.surveyIds != null) {
			instance = new ArticleBroadcastSurvey(context);
		}
		else if (dsApiBroadcastInfo.newsletterIds != null) {
			instance = new ArticleBroadcastNewsletter(context);
		}
		else if (dsApiBroadcastInfo.posts != null) {
			instance = new PostArticleBroadcast(context);
		}
		else {
			instance = new ArticleBroadcast(context);
		}
		// bind runs after construction, so subclasses see the record only from here on; getters
		// called before a bind hit a null broadcastInfo.
		instance.bind(dsApiBroadcastInfo);
		return instance;
	}

	public CharSequence getCtaText() {
		// An acknowledge prompt appears only while confirmation is requested and no confirmation
		// date exists; in every other case this returns null, which the post subclass treats as
		// the cue to pick its own call to action.
		if (broadcastInfo.readConfirmationRequested && !isAcknowledged()) {
			return getContext().getString(R.string.notification_broadcast_cta_acknowledge);
		}
		return null;
	}

	public CharSequence getMessageText() {
		return Utilities.stripHtml(broadcastInfo.customMessage);
	}

	public DsApiBroadcastInfo getBroadcastInfo() {
		return broadcastInfo;
	}

	public CharSequence getTitle() {
		return Utilities.stripHtml(broadcastInfo.headline);
	}

	protected Context getContext() {
		return contextRef.get();
	}

	public Map<String, DsApiImageInfo> getImages() {
		return broadcastInfo.images;
	}

	public DsApiUserOverview getSenderInfo() {
		return broadcastInfo.senderInfo;
	}

	/**
	 * Acknowledgement is inferred solely from a recorded confirmation date; the requested flag is
	 * not consulted here.
	 */
	public boolean isAcknowledged() {
		return broadcastInfo.readConfirmationDate != null;
	}

	public boolean isReadConfirmed() {
		return broadcastInfo.readConfirmationDate != null;
	}

	/**
	 * Same condition that makes getCtaText return the acknowledge prompt.
	 */
	public boolean needsReadConfirmation() {
		return broadcastInfo.readConfirmationRequested && broadcastInfo.readConfirmationDate == null;
	}

	public void bind(DsApiBroadcastInfo dsApiBroadcastInfo) {
		this.broadcastInfo = dsApiBroadcastInfo;
	}

	public CharSequence getReadConfirmationMessage() {
		// Returns null until a confirmation date exists; afterwards the message embeds that date
		// formatted as a date only.
		if (broadcastInfo.readConfirmationDate == null) {
			return null;
		}
		return getContext().getString(R.string.broadcast_acknowledge_sent_msg, DateTimes.DateLabels.formatDate(broadcastInfo.readConfirmationDate));
	}

	public CharSequence getSubtitle() {
		return null;
	}

	public CharSequence getDetailText() {
		return null;
	}

	public static class PostArticleBroadcast extends ArticleBroadcast {
		@Keep
		PostArticleBroadcast(Context context) {
			super(context);
		}

		/**
		 * Every override in this class reads posts.get(0), so a non-null but empty posts list
		 * makes these getters throw IndexOutOfBoundsException.
		 */
		@Override
		public CharSequence getSubtitle() {
			return getBroadcastInfo().posts.get(0).title;
		}

		@Override
		public CharSequence getCtaText() {
			// The pending acknowledgement wins; otherwise a poll post shows the poll prompt, a
			// shareable post the share prompt, and any other post the view prompt.
			CharSequence ctaText = super.getCtaText();
			if (TextUtils.isEmpty(ctaText)) {
				if (isSurvey()) {
					return getContext().getString(R.string.notification_broadcast_cta_view_poll);
				}
				if (canShare()) {
					return getContext().getString(R.string.notification_broadcast_cta_share_post);
				}
				return getContext().getString(R.string.notification_broadcast_cta_view_post);
			}
			return ctaText;
		}

		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return getBroadcastInfo().posts.get(0).images;
		}

		public DsApiPost getPost() {
			return getBroadcastInfo().posts.get(0);
		}

		public DsApiEnums.ArticleTypeEnum getPostType() {
			return getBroadcastInfo().posts.get(0).getPostType();
		}

		boolean isSurvey() {
			return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
		}

		public boolean canShare() {
			return PostHelpers.canShareNow(getPost());
		}
	}

	public static class ArticleBroadcastSurvey extends ArticleBroadcast {
		/**
		 * Not filled by bind; it stays null until bindSurvey is called, and the overridden getters
		 * dereference it directly.
		 */
		DsApiSurveyWithAnswers survey;

		public ArticleBroadcastSurvey(Context context) {
			super(context);
		}

		public void bindSurvey(DsApiSurveyWithAnswers survey) {
			this.survey = survey;
		}

		@Override
		public CharSequence getCtaText() {
			return Notification.ArticleBroadcastSurveyNotification.buildSurveyCta(getContext(), survey.status, survey.userStartDate, survey.userCompleteDate, survey.settings);
		}

		@Override
		public CharSequence getMessageText() {
			final String description = Utilities.htmlToPlainText(survey.description);
			// The description is followed by a blank line only when it is non-empty, so the points
			// and end-date sentence starts at the top when there is none.
			String message = TextUtils.isEmpty(description) ? "" : description + System.lineSeparator() + System.lineSeparator();
			DsApiSurveySettings settings = survey.settings;
			// With pointsAwarded 5 and an end date, 5 selects the plural form and is passed again
			// as a format argument after the formatted end date; 0 points with an end date takes
			// the plain string instead, and 0 points with no end date adds nothing.
			if (settings.pointsAwarded > 0 && settings.surveyEndDate != null) {
				message += getContext().getResources().getQuantityString(R.plurals.survey_message_has_end_date_has_points,
						settings.pointsAwarded,
						DateTimes.DateLabels.formatDateTime(settings.surveyEndDate),
						settings.pointsAwarded);
			}
			else if (settings.pointsAwarded > 0) {
				message += getContext().getResources().getQuantityString(R.plurals.survey_message_no_end_date_has_points,
						settings.pointsAwarded, settings.pointsAwarded);
			}
			else if (settings.surveyEndDate != null) {
				message += getContext().getString(R.string.survey_message_no_points_has_end_date,
						DateTimes.DateLabels.formatDateTime(settings.surveyEndDate));
			}

			// Appended after two line separators even when the message so far is empty.
			if (settings.isAnonymous) {
				message += System.lineSeparator() + System.lineSeparator() + getContext().getString(R.string.survey_message_anonymous_response);
			}

			return message;
		}

		@Override
		public CharSequence getTitle() {
			return Utilities.stripHtml(survey.title);
		}

		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return survey.images;
		}

		public DsApiSurveyWithAnswers getSurvey() {
			return survey;
		}

		public CharSequence getCompletionMessage() {
			// A user completion takes precedence and reports its time relative to now; a finished
			// survey the user never completed reports that it ended; otherwise null.
			if (survey.userCompleteDate != null) {
				return getContext().getString(R.string.broadcast_msg_survey_completed, DateTimes.formatRelativeTime(getContext(), survey.userCompleteDate.getTime()));
			}
			if (survey.getStatus() == DsApiEnums.SurveyStatusEnum.Finished) {
				return getContext().getString(R.string.broadcast_msg_survey_ended);
			}
			return null;
		}

		public long getSurveyId() {
			// The id comes from the broadcast record, not from the bound survey object.
			return getBroadcastInfo().surveyIds.get(0);
		}

		@Override
		public String getDetailText() {
			return getContext().getResources().getQuantityString(R.plurals.survey_question_count_format, survey.questionCount, survey.questionCount);
		}

		/**
		 * Surveys opt out of read confirmation entirely, regardless of the record's requested
		 * flag.
		 */
		@Override
		public CharSequence getReadConfirmationMessage() {
			return null;
		}

		@Override
		public boolean needsReadConfirmation() {
			return false;
		}
	}

	static class ArticleBroadcastNewsletter extends ArticleBroadcast {

		/**
		 * Not assigned by the bind override, so getSubtitle returns null while this field is null.
		 */
		DsApiNewsletter newsletter;

		private ArticleBroadcastNewsletter(Context context) {
			super(context);
		}

		@Override
		public CharSequence getSubtitle() {
			// No subtitle until the newsletter is known, or when its title only repeats the
			// headline, ignoring case.
			final String title = getTitle().toString();
			if (newsletter == null || title.equalsIgnoreCase(newsletter.title)) {
				return null;
			}
			return newsletter.title;
		}

		@Override
		public CharSequence getCtaText() {
			// Newsletters never show a call to action, even when read confirmation is requested.
			return null;
		}

		@Override
		public void bind(DsApiBroadcastInfo dsApiBroadcastInfo) {
			super.bind(dsApiBroadcastInfo);
		}
	}

}
