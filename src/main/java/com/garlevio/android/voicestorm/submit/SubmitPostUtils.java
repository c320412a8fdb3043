package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.provider.OpenableColumns;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.cache.CategorySubCountCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SelectionCache;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserDefaults;
import com.uipath.hq.garlevio.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for the SubmitPost activity and its fragments.
 */
public class SubmitPostUtils {
	/**
	 * Set only by loadPostConfig. Until a config loads it stays null, so isAutoNotificationEnabled
	 * returns false.
	 */
	public static DsApiEnums.PostAutoNotificationStatusEnum postAutoNotification;

	/**
	 * Returns true if the current user does not need approval to post.
	 */
	public static boolean canPostWithoutApproval() {
		// Login is checked first, so a logged-out user never counts as able to post without
		// approval.
		return DsApiCurrentUser.getInstance().isLoggedIn()
			&& !DsApiCurrentUser.getInstance().getSession().postsRequireApproval;
	}

	public static boolean canSetPostShareable() {
		return DsApiCurrentUser.getInstance().getPermissions().canSetPostShareable;
	}

	/**
	 * Returns true if submitting images is enabled in the site's settings.
	 */
	public static boolean canSubmitImages() {
		return DsApiSettings.getInstance().getSettings().getAllowImageSubmission() == DsApiEnums.AllowImageSubmissionEnum.Enabled;
	}

	/**
	 * Returns true if submitting videos is enabled in the site's settings and supported by the device.
	 */
	public static boolean canSubmitVideos() {
		// A maximum video size of 0 disables video. The device must also run Lollipop (API 21) or
		// later.
		return 0L < DsApiSettings.getInstance().getSettings().maximumVideoFileSize
			&& Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT;
	}

	public static boolean canSubmitDocuments() {
		// Both the flag and an upload count of at least 1 are required.
		return DsApiSettings.getInstance().getSettings().enableDocumentAttachments
			&& DsApiSettings.getInstance().getSettings().documentAttachmentMaxFileUploadCount > 0;
	}

	public static boolean canSubmitMedia() {
		return canSubmitImages() || canSubmitVideos();
	}

	/**
	 * Returns true if automatic notifications are enabled in the loaded post configuration.
	 */
	public static boolean isAutoNotificationEnabled() {
		return postAutoNotification == DsApiEnums.PostAutoNotificationStatusEnum.Enabled;
	}

	/**
	 * Gets the allow users to categorize posts value from site settings.
	 */
	@NonNull
	public static DsApiEnums.AllowOrRequireEnum getCategoryMode() {
		DsApiEnums.AllowOrRequireEnum result = DsApiSettings.getInstance().getSettings().getAllowUsersToCategorizePosts();
		// A missing setting maps to Disabled, so callers never get null.
		return result != null ? result : DsApiEnums.AllowOrRequireEnum.Disabled;
	}

	public static int getConfirmTitleRes() {
		return isApprovalRequired()
			? R.string.submit_confirm_title_submitted
			: R.string.submit_confirm_title_posted;
	}

	/**
	 * Gets the default post shareable state from user's settings.
	 */
	public static boolean isDefaultShareable() {
		DsApiUserDefaults userDefaults = DsApiCurrentUser.getInstance().getSession().defaults;
		// Missing user defaults mean the post is not shareable by default.
		return userDefaults != null && userDefaults.getDefaultPostState() == DsApiEnums.PostSharingStateEnum.Shareable;
	}

	public static int getManagerSubmitMenuId() {
		return SubmitPostUtils.isApprovalRequired() ? R.id.menu_submit_submit : R.id.menu_manager_submit_post;
	}

	public static int getSubmitMenuId() {
		return SubmitPostUtils.isApprovalRequired() ? R.id.menu_submit_submit : R.id.menu_submit_post;
	}

	/**
	 * Gets the allow users to tag posts value from site settings.
	 */
	@NonNull
	public static DsApiEnums.AllowOrRequireEnum getTagMode() {
		DsApiEnums.AllowOrRequireEnum result = DsApiSettings.getInstance().getSettings().getAllowUsersToTagPosts();
		return result != null ? result : DsApiEnums.AllowOrRequireEnum.Disabled;
	}

	public static boolean isApprovalRequired() {
		return DsApiCurrentUser.getInstance().getSession().postsRequireApproval;
	}

	/**
	 * Returns the submit confirmation message from the site's settings.
	 *
	 * @param context
	 * 		The context.
	 * @return The message from settings, or a fallback string resource.
	 */
	public static String getSubmitConfirmMessage(Context context) {
		String message = DsApiSettings.getInstance().getStaticSettings().postSubmissionConfirmation;
		// A null or empty site message falls back to the built-in string.
		return TextUtils.isEmpty(message) ? context.getString(R.string.submit_post_confirm_message) : message;
	}

	public static boolean isValidUrl(@Nullable CharSequence url) {
		// matches() requires the whole text to be a URL, so "see example.com" is rejected; null
		// and empty are rejected too.
		return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * Returns {start, end} (end exclusive) of the first match at or after startPos. Returns null
	 * when there is none or when that match directly follows '@'. Later matches are not tried.
	 */
	public static int[] findMentionRange(int startPos, Editable spannable, Pattern mentionPattern) {
		Matcher matcher = mentionPattern.matcher(spannable);
		if (matcher.find(startPos)) {
			int start = matcher.start();
			int end = matcher.end();
			if ((start == 0) || (spannable.charAt(start - 1) != '@')) {
				return new int[] {start, end};
			}
		}
		return null;
	}

	public static String findUrl(int startPos, Editable spannable) {
		// Returns the first URL span from startPos on whose scheme is empty, http or https; other
		// schemes such as mailto are skipped.
		URLSpan[] spans = spannable.getSpans(startPos, spannable.length(), URLSpan.class);
		for (int i = 0; i < spans.length; i++) {
			String urlString = spans[i].getURL();
			if (!TextUtils.isEmpty(urlString)) {
				Uri uri = Uri.parse(urlString);
				if (uri != null) {
					String scheme = uri.getScheme();
					if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
						return urlString;
					}
				}
			}
		}
		return null;
	}

	public static void loadPostConfig(long userId, Activity activity, Callback successCallback, Callback errorCallback) {
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiManageUserPostConfig>() {
			@Override
			public DsApiResponse<DsApiManageUserPostConfig> performRequest() {
				return DsApiEndpoints.getManageUserPostConfig(userId);
			}

			@Override
			protected void onSuccess() {
				// User defaults are stored only when the config belongs to the current user; the
				// other results are always applied.
				if (userId == DsApiCurrentUser.getInstance().getUserId()) {
					DsApiCurrentUser.getInstance().setDefaults(((DsApiManageUserPostConfig) response.result).defaults);
				}
				SubmitPostUtils.postAutoNotification = getResult().getPostAutoNotification();
				OpenCategoryCache.getInstance().setPermissions(getResult().openCategoryPermissions);
				ManagedCategoryCache.getInstance().setPermissions(getResult().managedCategoryPermissions);
				SelectionCache.getInstance().setPermissions(getResult().targetPermissions);
				// Both callbacks must be non-null here, unlike in loadCategorySubCounts.
				successCallback.perform(activity);
			}

			@Override
			protected void onFailure() {
				errorCallback.perform(activity);
			}
		});
	}

	public static void loadCategorySubCounts(List<Long> targetIds, Activity activity, Callback successCallback, Callback errorCallback) {
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiCategorySubCounts>() {
			@Override
			public DsApiResponse<DsApiCategorySubCounts> performRequest() {
				return DsApiEndpoints.getCategorySubscriptionCounts(targetIds);
			}

			@Override
			protected void onSuccess() {
				// Counts are cached before the callback runs, so the callback can read them.
				CategorySubCountCache.getInstance().setCounts(getResult());
				if (successCallback != null) {
					successCallback.perform(activity);
				}
			}

			@Override
			protected void onFailure() {
				if (errorCallback != null) {
					errorCallback.perform(activity);
				}
			}
		});
	}

	/**
	 * Returns true if the post config offers audience targets to limit the post to.
	 */
	public static boolean isUserTargetingEnabled() {
		return !SelectionCache.getInstance().getOptions().isEmpty();
	}

	/**
	 * Returns true if the post config offers managed categories, which post to a target audience.
	 */
	public static boolean isTargetsEnabled() {
		return ManagedCategoryCache.getInstance().hasCategories();
	}

	public static boolean isTagsEnabled() {
		return getTagMode() != DsApiEnums.AllowOrRequireEnum.Disabled;
	}

	/**
	 * Returns true if the user may create posts in the manager submit flow.
	 */
	public static boolean isSubmitEnabled() {
		return DsApiCurrentUser.getInstance().getPermissions().editPost
			&& DsApiSettings.getInstance().getSettings().getMobileSettings().enableMobileManagerContentCreation;
	}

	public static int getMaxDocuments() {
		return DsApiSettings.getInstance().getSettings().documentAttachmentMaxFileUploadCount;
	}

	public static long getMaxDocumentBytes() {
		return DsApiSettings.getInstance().getSettings().documentAttachmentMaxFileSizeInMb * 1024L * 1024L;
	}

	/**
	 * Describes a picked document that is not uploaded yet: its id is the local uri and it has no
	 * url.
	 */
	public static DsApiDocumentInfo toDocumentInfo(Uri uri) {
		Context context = VoiceStormApp.getInstance();
		DsApiDocumentInfo info = new DsApiDocumentInfo();
		info.id = uri.toString();
		info.mimeType = context.getContentResolver().getType(uri);
		String fileName = null;
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				fileName = cursor.getString(0);
			}
		} catch (RuntimeException e) {
			// The last path segment is used instead.
		}
		info.fileName = fileName != null ? fileName : uri.getLastPathSegment();
		int dot = info.fileName != null ? info.fileName.lastIndexOf('.') : -1;
		info.extension = dot >= 0 ? info.fileName.substring(dot + 1) : null;
		return info;
	}

	/**
	 * Supplies a value on demand.
	 */
	public interface Getter<T> {
		T get();
	}

	/**
	 * The result of a post submission: the response of creating the post, and the error of the
	 * step that failed, if any. A post can be created (response succeeded) while an upload after
	 * it failed.
	 */
	public static class SubmitOutcome {
		public final DsApiResponse<DsApiPost> response;
		public final DsApiError errors;

		public SubmitOutcome(DsApiResponse<DsApiPost> response, DsApiError errors) {
			this.response = response;
			this.errors = errors;
		}
	}

	/**
	 * Runs an animated drawable only while the lifecycle is started.
	 */
	public static class AnimatableStarter implements LifecycleEventObserver {
		private final Animatable animatable;

		public AnimatableStarter(Animatable animatable) {
			this.animatable = animatable;
		}

		@Override
		public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
			if (event == Lifecycle.Event.ON_START) {
				animatable.start();
			} else if (event == Lifecycle.Event.ON_STOP) {
				animatable.stop();
			} else if (event == Lifecycle.Event.ON_DESTROY) {
				source.getLifecycle().removeObserver(this);
			}
		}
	}

}
