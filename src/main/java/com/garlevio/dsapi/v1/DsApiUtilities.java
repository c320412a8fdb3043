package com.garlevio.dsapi.v1;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utilities for accessing the API.
 */
public class DsApiUtilities {
	/**
	 * Key of the full-size entry in image maps, and the fallback for findBestImage.
	 */
	public static final String ORIGINAL_SIZE = DsApiEnums.CdnArticleImageSizeEnum.Original.name();

	public static DsApiResponse getDefaultResponse() {
		return DsApiEndpoints.getNotificationsCount(null, null);
	}

	/**
	 * Convert a list of objects to a string of comma-separated values.
	 * Dates become a UTC string in the format used by the API.
	 *
	 * @param objects	A list of objects; if an object is a {@code Date}, it will be converted to a 
	 * 					string in the format expected by the server.
	 * @return		A comma-delimited string that consists of the {@code toString()} value of any items in the given list;
	 * 				an empty string if the given parameter is {@code null}.
	 */
	public static String toCommaList(Collection<?> objects) {
		// A null collection and an empty one both give "".
		if (objects != null) {
			StringBuilder sb = new StringBuilder();
			for (Object object : objects) {
				if (object instanceof Date) {
					sb.append(formatUtcDate((Date)object));
				} else {
					sb.append(object.toString());
				}
				sb.append(",");
			}
			// Removes the trailing comma added after the last item.
			if (sb.length() > 0) {
				sb.setLength(sb.length()-1);
			}
			return sb.toString();
		}
		return "";
	}

	public static String formatUtcDate(Date date) {
		if (date == null) {
			return "";
		} else {
			TimeZone tz = TimeZone.getTimeZone("UTC");
			// A new formatter per call, because SimpleDateFormat is not thread-safe. Output looks
			// like "2020-01-02T03:04:05Z".
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			df.setTimeZone(tz);
			return df.format(date);
		}
	}

	public static Date parseDate(String dateStr) {
		return new DsApiUtilities.DateDeserializer().parse(dateStr);
	}

	/**
	 * Registers both directions, so Date fields are written as UTC strings and read back through
	 * the same format list.
	 */
	public static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		JsonSerializer<Date> dateSerializer = new DsApiUtilities.DateSerializer();
		gsonBuilder.registerTypeAdapter(Date.class, dateSerializer);
		JsonDeserializer dateDeserializer = new DsApiUtilities.DateDeserializer();
		gsonBuilder.registerTypeAdapter(Date.class, dateDeserializer);
		return gsonBuilder.create();
	}

	public static class DateSerializer implements JsonSerializer<Date> {
		@Override 
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(formatUtcDate(src));
		}
	}

	public static class DateDeserializer implements JsonDeserializer<Date> {
		@Override 
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			return parse(json.getAsString());
		}

		private String[] formats = {
			"yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss" };

		/**
		 * Formats are tried longest first, and each is applied to the input cut to that format's
		 * length with quotes stripped. For example "yyyy-MM-dd'T'HH:mm:ss.SSS" needs 23
		 * characters, so "2020-01-02T03:04:05.1234567Z" is cut to "2020-01-02T03:04:05.123". Any
		 * trailing zone suffix is therefore dropped, and the time is read as UTC.
		 */
		public Date parse(String json) {
			int len = json.length();
			TimeZone tz = TimeZone.getTimeZone("UTC");
			for (String format : formats) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				dateFormat.setTimeZone(tz);
				int minLen = format.replace("'", "").length();
				if (len >= minLen) {
					String trimmed = len > minLen ? json.substring(0, minLen) : json;
					try {
						Date result = dateFormat.parse(trimmed);
						if (result != null) {
							return result;
						}
					} catch (java.text.ParseException pe) {
					}
				}
			}
			// Input shorter than 19 characters, or matching no format, yields the epoch rather
			// than null.
			return new Date(0);
		}
	}

	/**
	 * Send an integration logging event to the server with additional details.
	 * 
	 * The key/value list should be in the form of a sequential list of pairs. For example:
	 * <code>"userId", "123"</code>
	 *
	 * @param message   Describes what happened. For example "LogIn" or "SignUp" or "ActivityPosted".
	 * @param keyValue  This is a list of <code>key</code> and <code>value</code> strings that represent additional metadata about the log message. It should be interleaved.
	 */
	public static void postIntegrationLog(final String message, final String... keyValue) {
		// The request runs through the app's API client. This method only queues it and returns
		// nothing.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
			@Override
			public void onAdded() {
				// Track actions.
				android.util.Log.d("postLogs", "eventName:" + message + ", meta:" + Arrays.toString(keyValue));
			}

			@Override
			protected void onComplete(boolean success) {
			}

			@Override
			public DsApiResponse<DsApiSuccess> performRequest() {
				List<DsApiIntegrationLog> logs = new ArrayList<>();

				DsApiIntegrationLog item = new DsApiIntegrationLog();
				item.userAgent = DsApiSettings.getInstance().getUserAgent();
				item.message = message;
				item.setLevel(DsApiEnums.LogLevelEnum.Info);

				item.meta = new HashMap<>();
				// keyValue must hold an even number of strings, since each key at i reads its
				// value at i+1. A repeated key keeps its last value.
				for (int i = 0; i < keyValue.length; i+=2) {
					String key = keyValue[i];
					String value = keyValue[i+1];
					item.meta.put(key, value);
				}
				logs.add(item);

				DsApiResponse<DsApiSuccess> response = DsApiEndpoints.logIntegrationEvents(DsApiEnums.LogTypeEnum.Android, logs);
				DsApiUtilities.logResponseErrors("DsApiUtilities", "postLoggingIntegration", response);
				return response;
			}
		});
	}

	/**
	 * Returns the response unchanged so the call can wrap an endpoint call inline. A failure
	 * carrying both an error and an exception logs both.
	 */
	public static <T> DsApiResponse<T> logResponseErrors(String label, String tag, DsApiResponse<T> response) {
		if (response == null) {
			android.util.Log.w(label, tag + ": null response");
		} else if (!response.success) {
			// API call failed.
			if (response.error != null) {
				android.util.Log.w(label, tag + ": error code: " + response.error.code + ", messages: " + response.error.messages + ", stack: " + response.error.stack + ", data: " + response.error.data);
			}
			if (response.exception != null) {
				// App side exception, will include stack trace
				android.util.Log.w(label, tag + ": " + response.exception.toString(), response.exception);
			}
		} else if (response.result == null) {
			android.util.Log.w(label, tag + ": success is true but null result");
		}
		return response;
	}

	public static boolean hasResult(final DsApiResponse<?> response) {
		// True only in the case where logResponseErrors logs nothing.
		return (response != null) && response.success && (response.result != null);
	}

	/**
	 * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
	 *
	 * @param input the {@link InputStream} to read from
	 * @param output the {@link OutputStream} to write to
	 * @return the number of bytes copied
	 * @throws IOException In case of an I/O problem
	 */
	public static long copyStream(InputStream input, OutputStream output) throws IOException {
		// Neither stream is closed here. The count is a long so totals beyond Integer.MAX_VALUE
		// stay correct.
		long count = 0L;

		int read;
		byte[] bytes = new byte[4096];
		while ((read = input.read(bytes)) != -1) {
			output.write(bytes, 0, read);
			count += read;
		}
		return count;
	}

	/**
	 * Read the data from an {@link InputStream} as bytes.
	 *
	 * @param input the {@link InputStream} to read from
	 * @return byte array from the input stream
	 * @throws IOException In case of an I/O problem
	 */
	public static byte[] readStreamBytes(InputStream input) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copyStream(input, baos);
		return baos.toByteArray();
	}

	public static DsApiImageInfo getCachedPostImage(Map<String, DsApiImageInfo> images, int maxWidth) {
		DsApiImageInfo result = null, image;
		if (images == null || images.isEmpty()) {
			return result;
		}
		// The chosen image is stored in the caller's map under this key, so later calls return it
		// whatever maxWidth they pass.
		image = images.get("imageSizePostLocal");
		if (image == null) {
			image = findBestImage(images, maxWidth);
			// Keep track of result image for faster access next time
			images.put("imageSizePostLocal", image);
		}

		if (image != null) {
			result = image;
		}
		return result;
	}

	public static DsApiImageInfo getPostImage(DsApiPost post, int maxWidth) {
		DsApiImageInfo image = getCachedPostImage(post.images, maxWidth);
		if (image != null) {
			return image;
		}
		// Used only when the images map yields nothing.
		DsApiPostMedia media = MediaResolver.resolve(post.media, maxWidth, Collections.singletonList(""), null, "image");
		return fromMedia(media);
	}

	public static DsApiImageInfo findBestImage(Map<String, DsApiImageInfo> images, int maxWidthPx) {
		if (images == null || images.isEmpty()) {
			return null;
		}
		List<DsApiImageInfo> candidateImages = new ArrayList<>();
		DsApiImageInfo result = null;

		// Filter images by size and by aspect ratio compared to the original image
		for (DsApiImageInfo image : images.values()) {
			if (isWithinSizeLimit(image) &&
					hasMatchingAspectRatio(images, image)) {
				candidateImages.add(image);
			}
		}

		// Sorting by ascending width makes the first match below the smallest image at least
		// maxWidthPx wide.
		Collections.sort(candidateImages, (o1, o2) -> Integer.compare(o1.width, o2.width));

		for (DsApiImageInfo resolution : candidateImages) {
			// Set the result as we find a valid resolution larger than what we want
			if (resolution != null && maxWidthPx <= resolution.width) {
				result = resolution;
				break;
			}
		}

		if (result == null) {
			// When no candidate is wide enough, the Original entry is used, which may also be
			// absent.
			result = images.get(ORIGINAL_SIZE);
		}

		return result;
	}

	public static DsApiImageInfo getOriginalImage(Map<String, DsApiImageInfo> images) {
		DsApiImageInfo result = null;
		if (images != null && !images.isEmpty()) {
			result = images.get(ORIGINAL_SIZE);
		}
		return result;
	}

	private static boolean hasMatchingAspectRatio(Map<String, DsApiImageInfo> images, DsApiImageInfo image) {
		DsApiImageInfo original = images.get(ORIGINAL_SIZE);

		if (original != null && original.height > 0 && original.width > 0) {
			if (image.height > 0 && image.width > 0) {
				try {
					// Ratios are compared, allowing for each side being rounded to a whole pixel
					return 2 * Math.abs((long) original.width * image.height - (long) image.width * original.height)
							<= (long) original.width + original.height;
				} catch (Exception exc)
				{
					return false;
				}
			}
			// An image without dimensions is rejected when the original has them.
			return false;
		}
		// When the original's dimensions are unknown, every image is accepted.
		return true;
	}

	private static boolean isWithinSizeLimit(DsApiImageInfo image) {
		// Estimates decoded memory at 4 bytes per pixel against a 100 MiB (104,857,600 byte) cap.
		// For example 5000x5000 gives 100,000,000 and passes, while 6000x5000 is rejected.
		return 100 * 1024 * 1024 > image.width * 4 * image.height;
	}

	private static DsApiImageInfo fromMedia(DsApiPostMedia media) {
		if (media == null) {
			return null;
		}
		DsApiImageInfo image = new DsApiImageInfo();
		image.height = media.height;
		image.width = media.width;
		image.mimeType = media.mimeType;
		image.url = media.url;
		// Uses the same tag as the cache key in getCachedPostImage.
		image.size = "imageSizePostLocal";
		return image;
	}

	// region User display name
	/**
	 * Get the display name from a user overview.
	 *
	 * @param context the current application context
	 * @param userOverview the overview to fetch the name from
	 *
	 * @return the display name from a user overview.
	 */
	@NonNull
	public static String getOverviewDisplayName(Context context, @NonNull DsApiUserOverview userOverview) {
		return getNameOrAnonymous(context, userOverview.displayName);
	}

	/**
	 * Get the best available display name from a user object.
	 *
	 * @param context the current application context
	 * @param user the user to fetch the name from
	 *
	 * @return the user's name.
	 */
	@NonNull
	public static String getUserDisplayName(Context context, @NonNull DsApiUser user) {
		// Unlike getNameOrAnonymous, the literal text "null" is returned as is.
		if (!TextUtils.isEmpty(user.displayName)) {
			return user.displayName;
		}
		if (!TextUtils.isEmpty(user.email)) {
			return user.email;
		}
		return context.getString(R.string.anonymous_user);
	}

	/**
	 * Get the best available display name from a type-ahead result.
	 *
	 * @param context the current application context
	 * @param typeAhead the type-ahead to fetch the name from
	 *
	 * @return the type-ahead's name.
	 */
	@NonNull
	public static String getTypeAheadName(Context context, @NonNull DsApiTypeAheadResult typeAhead) {
		// A non-null but empty name is passed on and yields the anonymous name rather than the
		// email.
		return getNameOrAnonymous(context,
				typeAhead.name != null ? typeAhead.name :
						typeAhead.email != null ? typeAhead.email : null
		);
	}

	/**
	 * Get the best available display name from a participant object.
	 *
	 * @param context the current application context
	 * @param participant the participant to fetch the name from
	 *
	 * @return the participant's name.
	 */
	@NonNull
	public static String getParticipantName(Context context, @NonNull DsApiConversationParticipant participant) {
		return getNameOrAnonymous(context, participant.fullName);
	}

	/**
	 * If the given name is missing or "null" then it is replaced with the anonymous name.
	 *
	 * @param context the current application context
	 * @param name the name to check
	 *
	 * @return the given name if it is valid, otherwise the anonymous name is returned.
	 */
	@NonNull
	public static String getNameOrAnonymous(Context context, @Nullable String name) {
		// The literal text "null", in any case and with surrounding spaces, counts as missing.
		final String actualName = TextUtils.isEmpty(name) || name.trim().equalsIgnoreCase("null")
				? context.getString(R.string.anonymous_user)
				: name;
		return actualName;
	}
	// endregion

	// region Comment value checkers
	/**
	 * If the given comment is not {@code null} and a top level comment (a comment with no parent comment id).
	 *
	 * @param comment the given comment object
	 * @return {@code true} is it's a top level comment, {@code false} otherwise.
	 */
	public static boolean isTopLevelComment(DsApiDiscussionComment comment) {
		// A parentCommentId of zero means the comment has no parent.
		return comment != null && comment.parentCommentId == 0;
	}
	// endregion

	// region Resizing images
	public static List<DsApiImageInfo> resizeImages(@NonNull List<DsApiImageInfo> img, int scaleWidth, int scaleHeight) {
		List<DsApiImageInfo> scaledImages = new ArrayList<>();

		for (DsApiImageInfo image: img) {
			DsApiImageInfo scaledImage = resizeImage(image, scaleWidth, scaleHeight);
			scaledImages.add(scaledImage);
		}

		return scaledImages;
	}

	public static DsApiImageInfo resizeImage(DsApiImageInfo img, float scaleWidth, float scaleHeight) {
		DsApiImageInfo scaledImage = new DsApiImageInfo();
		// An image that already fits is returned as the same instance, not a copy.
		if (img.height <= scaleHeight && img.width <= scaleWidth) {
			return img;
		}
		// Scales by the longer side, and for a square by the smaller bound. For example 2000x1000
		// into 640x640 gives ratio 0.32 and 640x320.
		float ratio = 1;

		if (img.width > img.height) {
			ratio = scaleWidth / img.width;
		}

		if (img.width < img.height) {
			ratio = scaleHeight / img.height;
		}

		if (img.width == img.height) {
			if (scaleHeight < scaleWidth) {
				ratio = scaleHeight / img.height;
			} else {
				ratio = scaleWidth / img.width;
			}
		}

		scaledImage.width = Math.round(img.width * ratio);
		scaledImage.height = Math.round(img.height * ratio);
		int maxDimen = Math.max(scaledImage.width, scaledImage.height);

		// Picks the largest box strictly below maxDimen, so 640 maps to Box320 and 1280 to Box960.
		if (maxDimen > 1280) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box1280);
		} else if (maxDimen > 960) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box960);
		} else if (maxDimen > 640) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box640);
		} else if (maxDimen > 320) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box320);
		} else if (maxDimen > 100) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box100);
		} else if (maxDimen > 80) {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box80);
		} else {
			scaledImage.size = String.valueOf(DsApiEnums.CdnArticleImageSizeEnum.Box40);
		}

		scaledImage.mimeType = img.mimeType;
		if (img.url == null) {
			return scaledImage;
		}
		// Replaces everything after the last '/' with the size query. For example ".../img/a.jpg"
		// becomes ".../img/?Size=Box320".
		scaledImage.url = img.url.substring(0, img.url.lastIndexOf('/')) + "/?Size=" + scaledImage.size;

		return scaledImage;
	}
	// endregion

	/**
	 * Convert {@code includes} flags to a comma-delimited string; {@code null} if no flag is set.
	 */
	public static String includesToString(int includes) {
		// Only zero returns null. Bits above 0x2000 are ignored, so a value holding only those
		// bits returns an empty string.
		if (includes == 0) {
			return null;
		}
		// Names are appended in fixed bit order. For example 0x21 gives "images,users".
		StringBuilder sb = new StringBuilder();
		if ((includes & 0x1) != 0) {
			sb.append("images,");
		}
		if ((includes & 0x2) != 0) {
			sb.append("channels,");
		}
		if ((includes & 0x4) != 0) {
			sb.append("affiliations,");
		}
		if ((includes & 0x8) != 0) {
			sb.append("address,");
		}
		if ((includes & 0x10) != 0) {
			sb.append("content,");
		}
		if ((includes & 0x20) != 0) {
			sb.append("users,");
		}
		if ((includes & 0x40) != 0) {
			sb.append("watchVideo,");
		}
		if ((includes & 0x80) != 0) {
			sb.append("documents,");
		}
		if ((includes & 0x100) != 0) {
			sb.append("survey,");
		}
		if ((includes & 0x200) != 0) {
			sb.append(DsApiEnums.TranslationItemEnum.Title.toString());
			sb.append(",");
		}
		if ((includes & 0x400) != 0) {
			sb.append(DsApiEnums.TranslationItemEnum.Description.toString());
			sb.append(",");
		}
		if ((includes & 0x800) != 0) {
			sb.append(DsApiEnums.TranslationItemEnum.Content.toString());
			sb.append(",");
		}
		if ((includes & 0x1000) != 0) {
			sb.append(DsApiEnums.TranslationItemEnum.SuggestedShareText.toString());
			sb.append(",");
		}
		if ((includes & 0x2000) != 0) {
			sb.append(DsApiEnums.TranslationItemEnum.LinkTitle.toString());
			sb.append(",");
		}
		// Drops the trailing comma left by the last appended name.
		if (sb.length() > 0) {
			sb.setLength(sb.length()-1);
		}
		return sb.toString();
	}
}
