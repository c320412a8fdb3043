/*
 * Shared helpers for the broadcast compose steps: opening the compose fragment once a target
 * exists, writing recipient summaries into a TextBuilder, and the parcelable parameter object that
 * carries compose state between fragments. Recipients are kept as separate id lists per type, and
 * the counts and checks used by the helpers are all derived from those lists.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.google.android.gms.common.annotation.KeepName;
import com.uipath.hq.garlevio.R;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BroadcastComposeHelper {

	private static final String TAG = BroadcastComposeHelper.class.getName() + "TAG";

	static final String SEND_BROADCAST_ARGS = TAG + ".sendBroadcastArgs";

	public static final String WAIT_UNTIL_READY = TAG + ".waitUntilReady";

	/**
	 * Proceeds when waiting for readiness or when users, groups, tags, divisions or search text
	 * are present; otherwise an alert is shown. The transaction is added to the back stack so Back
	 * returns to the selection step.
	 */
	static void openComposeScreen(BaseActivity activity, boolean waitUntilReady, PostBroadcastParams params) {
		// make sure there's at least one recipient
		if (waitUntilReady || params.getRecipientCount() >= 1
				|| params.hasDivisions()
				|| params.hasSearchText()) {

			// ok, go to compose screen
			activity.getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
					.replace(R.id.container, BroadcastComposeFragment.newInstance(params), BroadcastComposeFragment.TAG)
					.addToBackStack(BroadcastComposeFragment.TAG)
					.commit();

		}
		else {

			// display error
			MessageDialogFragment.showAlert(
					activity,
					activity.getString(R.string.broadcast_compose_no_recipients_error),
					false);

		}
	}

	/**
	 * Writes a bold prefix and a space, then each name followed by ", ", including the last; a
	 * null or empty list leaves only the prefix.
	 */
	static TextBuilder appendUserRecipients(Context context, TextBuilder builder, List<DsApiTypeAheadResult> userRecipients) {
		builder.pushSpan(new StyleSpan(Typeface.BOLD));
		builder.append(context.getString(R.string.broadcast_selected_recipients_prefix));
		builder.append(" ");
		builder.popSpan();
		if (userRecipients != null && !userRecipients.isEmpty()) {

			for (final DsApiTypeAheadResult rec : userRecipients) {

				builder.append(rec.name);
				builder.append(", ");

			}

		}
		return builder;
	}

	/**
	 * Unlike the user variant there is no null check, so divisionRecipients must be non-null.
	 */
	static TextBuilder appendDivisionRecipients(Context context, TextBuilder builder, List<DsApiDivision> divisionRecipients) {
		builder.pushSpan(new StyleSpan(Typeface.BOLD));
		builder.append(context.getString(R.string.broadcast_selected_divisions_prefix));
		builder.append(" ");
		builder.popSpan();
		for (final DsApiDivision div : divisionRecipients) {

			builder.append(div.name);
			builder.append(", ");

		}

		return builder;
	}

	/**
	 * Returns null whenever no single count fits: mixed types, groups only, tags only, or nothing
	 * selected; the bold prefix has already been appended to the builder in those cases. Three
	 * user ids give the users plural with quantity 3, and users are checked before divisions.
	 */
	static TextBuilder appendRecipientCount(Context context, TextBuilder builder, PostBroadcastParams params) {
		builder.pushSpan(new StyleSpan(Typeface.BOLD));
		builder.append(context.getString(R.string.broadcast_compose_recipient_count_prefix));
		builder.popSpan();
		builder.append(" ");
		if (params.hasMixedRecipients()) {

			// can't display count
			return null;

		}
		else if (params.hasUsers()) {

			// total count of users
			builder.append(context.getResources().getQuantityString(
					R.plurals.broadcast_compose_recipients_count,
					params.userIds.size(),
					params.userIds.size()));
			builder.append("\n");
			return builder;

		}
		else if (params.hasGroups()) {

			// not the correct case
			return null;

		}
		else if (params.hasTags()) {

			// not the correct case
			return null;
		}
		else if (params.hasDivisions()) {

			builder.append(context.getResources().getQuantityString(R.plurals.broadcast_compose_divisions_count, params.divisionIds.size(), params.divisionIds.size()));
			builder.append("\n");
			return builder;

		}
		else {

			// not the correct case
			return null;

		}
	}

	@KeepName
	@Parcel
	public static class PostBroadcastParams {
		String title;
		String message;
		/**
		 * Stored as the enum name; getPriority parses it back and returns null for an unknown name
		 * or a null value, since valueOf throws in both cases.
		 */
		String priority = DsApiEnums.UserNotificationPriorityEnum.Normal.toString();
		long scheduledTime;
		Uri attachmentUri;
		String searchText;
		boolean sendNow;
		boolean waitUntilReady;
		Date scheduledDate;
		List<Long> divisionIds = new ArrayList<>();
		List<Long> userIds = new ArrayList<>();
		List<Long> groupIds = new ArrayList<>();
		List<Long> tagIds = new ArrayList<>();
		/**
		 * Captured from the current user when the object is constructed.
		 */
		Long senderId = DsApiCurrentUser.getInstance().getUserId();
		String postId;

		Boolean[] notifyFlags = new Boolean[5];

		/**
		 * Five flags with only the first set true; every slot is filled so none is left null.
		 */
		PostBroadcastParams() {
			notifyFlags[0] = true;
			notifyFlags[1] = false;
			notifyFlags[2] = false;
			notifyFlags[3] = false;
			notifyFlags[4] = false;
		}

		static PostBroadcastParams copy(PostBroadcastParams other) {
			return Utilities.deepCopy(other);
		}

		DsApiEnums.UserNotificationPriorityEnum getPriority() {
			try {
				return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
			}
			catch (Exception e) {
				return null;
			}
		}

		boolean hasDivisions() {
			return !Utilities.isNullOrEmpty(divisionIds);
		}

		boolean hasGroups() {
			return !Utilities.isNullOrEmpty(groupIds);
		}

		/**
		 * True when at least two of users, groups and tags are non-empty; for example users plus
		 * tags is mixed, while divisions never count toward this.
		 */
		boolean hasMixedRecipients() {
			return !Utilities.isNullOrEmpty(userIds) && !Utilities.isNullOrEmpty(groupIds) ||
					!Utilities.isNullOrEmpty(groupIds) && !Utilities.isNullOrEmpty(tagIds) ||
					!Utilities.isNullOrEmpty(tagIds) && !Utilities.isNullOrEmpty(userIds);
		}

		boolean hasSearchText() {
			return !TextUtils.isEmpty(searchText);
		}

		boolean hasTags() {
			return !Utilities.isNullOrEmpty(tagIds);
		}

		boolean hasUsers() {
			return !Utilities.isNullOrEmpty(userIds);
		}

		/**
		 * Divisions and search text are excluded, which is why openComposeScreen checks them
		 * separately.
		 */
		int getRecipientCount() {
			return userIds.size() + groupIds.size() + tagIds.size();
		}

		void addRecipient(DsApiTypeAheadResult recipient) {
			// The recipient id string is parsed as a long, so a non-numeric id throws
			// NumberFormatException; types other than user, group and tag are ignored.
			switch (recipient.getType()) {

				case User:
					userIds.add(Long.parseLong(recipient.id));
					break;

				case Group:
					groupIds.add(Long.parseLong(recipient.id));
					break;

				case Tag:
					tagIds.add(Long.parseLong(recipient.id));
					break;

				default:
					break;

			}
		}

		/**
		 * Division ids and search text are left untouched.
		 */
		void clearRecipients() {
			userIds.clear();
			tagIds.clear();
			groupIds.clear();
		}
	}
}
