/*
 * Static helpers used across the app: JSON parsing for custom-page cards (card type, item lists,
 * the dysi mapping and stock data), color and display-size conversions, version comparison, small
 * collection and string helpers, and a few view and fragment utilities. Most methods stand alone,
 * but a few form short chains. escapeControlChars hands off to escapeControlCharsImpl, which uses
 * controlCharPattern and toUnicodeEscape. The dialog-width and smallest-width helpers both read
 * getRealDisplayMetrics, getDrawable2 picks between the legacy and modern drawable loaders,
 * formatPercent uses longRatio, and getUserColor uses getUserColorRes. The helpers built on
 * org.json catch and print their exceptions and return null, false or a partly filled result.
 * debugString alone writes to shared mutable state, the sharedBuffer, and is synchronized so that
 * concurrent callers don't write into it at the same time.
 */
package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.custompage.CardType;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.uipath.hq.garlevio.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Utilities {
	// Key of the nested mapping object read by jsonDysiToStringMap; jsonToMapWithoutDysi skips the
	// same key through a string literal, so the two must be kept in step.
	private final static String KEY_DYSI = "dysi";
	// Key whose string value selects the card kind in parseCustomPageType and gates
	// parseStockData.
	private final static String KEY_TYPE = "type";

	// Control characters and unicode line/paragraph separators
	private static Pattern controlCharPattern = Pattern.compile("\\p{Cntrl}|\\u0085|\\u2028|\\u2029");

	// Palette indexed by getUserColorRes with the user id modulo its length, so adding or removing
	// entries changes which color every user gets.
	@ColorRes
	public static final int[] userColorIds = new int[]{
			R.color.bg_ic_user_1,
			R.color.bg_ic_user_2,
			R.color.bg_ic_user_3,
			R.color.bg_ic_user_4,
			R.color.bg_ic_user_5
	};

	// Reused across calls to debugString, which clears it first; the method is synchronized so
	// callers don't write into it at the same time.
	private static StringBuffer sharedBuffer = new StringBuffer();

	// Linear scan with String.equals; a null element throws if it is reached before a match.
	public static boolean arrayContains(@NonNull String[] array, @NonNull String item) {
		for (String s : array) {
			if (s.equals(item)) {
				return true;
			}
		}
		return false;
	}

	// Null and empty input return false before the regex runs; otherwise the whole sequence must
	// match Android's EMAIL_ADDRESS pattern, not just a substring of it.
	public static boolean isValidEmail(@Nullable CharSequence target) {
		return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
	}

	// Builds the replacement text for one code point with at least four lowercase hex digits. For
	// a line feed (10) the output is two backslashes then u000a, which appendReplacement reduces
	// to the six-character escape; code points above 0xFFFF give more than four digits.
	@NonNull
	private static String toUnicodeEscape(int codePoint) {
		//noinspection StringBufferReplaceableByString
		final StringBuilder builder = new StringBuilder();

		// Escaped for use as a Matcher replacement string
		final String unicodeSequence = String.format(Locale.US, "\\\\u%04x", codePoint);
		builder.append(unicodeSequence);

		return builder.toString();
	}

	// parse object 's type
	public static CardType parseCustomPageType(String inputString){
		// Stays null if the input isn't valid JSON, so callers get null rather than ERROR for
		// unparsable text.
		CardType dest = null;

		try {
			JSONObject jb = new JSONObject(inputString);

			// Matching is exact and case-sensitive; a missing type key or any other value, such as
			// lowercase stock, falls through to ERROR.
			if(jb.has(KEY_TYPE) && TextUtils.equals("AdaptiveCard", jb.getString(KEY_TYPE))){
				dest = CardType.ADAPTIVECARD;
			}else if(jb.has(KEY_TYPE) && TextUtils.equals("Stock", jb.getString(KEY_TYPE))){
				dest = CardType.STOCK;
			}else{
				dest = CardType.ERROR;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return dest;
	}

	// Returns each entry of the data array serialized as an object, or only when data is absent,
	// each entry of cards as a string; data wins if both keys exist. Invalid JSON or a data entry
	// that isn't an object returns null, while neither key present gives an empty list.
	public static ArrayList<String> extractJsonItems(String inputString){
		try {
			JSONObject jb = new JSONObject(inputString);

			JSONArray data = null;
			JSONArray cards = null;

			if(jb.has("data")){
				data = jb.getJSONArray("data");
			}
			if(jb.has("cards")){
				cards = jb.getJSONArray("cards");
			}

			ArrayList<String> arr = new ArrayList<>();

			if(data != null){
				for(int i = 0; i < data.length();i++){
					arr.add(data.getJSONObject(i).toString());
				}
			}else if(cards != null){
				for(int i = 0; i < cards.length();i++){
					arr.add(cards.getString(i));
				}
			}

			return arr;
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

	// make sure the written color string is correct before calling this.
	// null means something is wrong with the color
	@Nullable
	public static Integer parseColor(@NonNull String colorString){
		// Only #RRGGBB and #AARRGGBB are accepted; names such as "red" return null without calling
		// Color.parseColor.
		if (colorString.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
			//noinspection ConstantConditions
			return Color.parseColor(colorString);
		} else {
			Log.w("Utilities", "parseColor: color: \"" + colorString + "\" doesn't match color string format");
		}
		return null;
	}

	// Used to parse a custom page template - ignore dysi obj , just record template
	public static Map<Object, Object> jsonToMapWithoutDysi(String inputString) {
		// Copies every top-level key except dysi with its raw org.json value, so nested objects
		// stay JSONObject or JSONArray and a JSON null stays JSONObject.NULL. Invalid JSON yields
		// an empty map.
		Map<Object, Object> dest = new HashMap<>();

		try {
			JSONObject object = new JSONObject(inputString);
			Iterator<String> keysItr = object.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();

				try {
					if (!TextUtils.equals(key, "dysi")) {
						Object value = object.get(key);

						dest.put(key, value);
					}
				} catch (JSONException e) {
					// Something went wrong!
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			// Something went wrong!
			e.printStackTrace();
		}

		return dest;
	}

	// Used to parse a single object string - get dysi 's mapping keys
	public static Map<String, String> jsonDysiToStringMap(String inputString) {
		// Flattens the dysi object into string pairs: for {"dysi":{"title":"name","n":3}} the map
		// holds title to name and n to 3.
		Map<String, String> dest = new HashMap<>();

		try {
			JSONObject object = new JSONObject(inputString);
			// A missing dysi object throws here and the result is an empty map; non-string
			// values are kept as their text.
			JSONObject dysiObj = object.getJSONObject(KEY_DYSI);
			Iterator<String> keysItr = dysiObj.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();

				try {
					Object value = dysiObj.get(key);
					dest.put(key, String.valueOf(value));
				} catch (JSONException e) {
					// Something went wrong!
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			// Something went wrong!
			e.printStackTrace();
		}

		return dest;
	}

	// Used to parse a single stock object , get stock data
	public static Map<String, Object> parseStockData(String inputString){
		// Fills the map from the data object only when type is exactly Stock; any other type,
		// invalid JSON, or a missing or non-object data value leaves it empty. Values keep their
		// org.json types.
		Map<String, Object> dest = new HashMap<>();

		try {
			JSONObject object = new JSONObject(inputString);
			if(object.has(KEY_TYPE) && TextUtils.equals("Stock", object.getString(KEY_TYPE))){
				JSONObject dataObj = object.getJSONObject("data");
				Iterator<String> keysItr = dataObj.keys();
				while (keysItr.hasNext()) {
					String key = keysItr.next();

					try {
						Object value = dataObj.get(key);
						dest.put(key,value);
					} catch (JSONException e) {
						// Something went wrong!
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return dest;
	}

	@Nullable
	public static String escapeControlChars(String string) {
		return escapeControlCharsImpl(string);
	}

	@Nullable
	private static String escapeControlCharsImpl(String string) {
		// Null and empty strings come back unchanged, so null in gives null out.
		if (TextUtils.isEmpty(string)) {
			return string;
		}
		// Each match is one character from controlCharPattern, so codePointAt at the match start
		// reads exactly that character.
		final Matcher matcher = controlCharPattern.matcher(string);
		final StringBuffer buffer = new StringBuffer();

		while (matcher.find()) {
			//Escape the matched codepoint value.
			final String unicodeSequence = toUnicodeEscape(
					string.codePointAt(matcher.start())
			);

			// appendReplacement copies the text since the previous match and then the escape; a,
			// tab, b becomes a, backslash-u0009, b.
			matcher.appendReplacement(buffer, unicodeSequence);
		}
		// Copies the text after the last match; without it everything past the final control
		// character would be lost.
		matcher.appendTail(buffer);

		return buffer.toString();
	}

	/**
	 * which indicates if an action object is contained
	 *
	 * @param dataStr JSON string to check
	 * @return true if the JSON object has an action key
	 */
	public static boolean hasAction(String dataStr) {
		String KEY_ACTION = "action";
		// Only the top-level key counts; a nested action or invalid JSON gives false.
		try {
			JSONObject object = new JSONObject(dataStr);
			return object.has(KEY_ACTION);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	// Display Utilities
	@NonNull
	public static DisplayMetrics getRealDisplayMetrics(Context context) {
        // Real metrics don't subtract system decoration such as the navigation bar, so widthPixels
        // and heightPixels are the full panel size in the current orientation.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		return metrics;
	}

	@Nullable
	public static CharSequence getHostName(String url) {
		if (!TextUtils.isEmpty(url)) {
			String host = Uri.parse(url).getHost();
			if (host != null) {
				return host.replace("www.", "");
			}
		}
		return null;
	}

	// Same scan as arrayContains, using each element's equals against item.
	public static boolean arrayContainsObject(@NonNull Object[] array, @NonNull Object item) {
		for (Object s : array) {
			if (s.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public static int getSmallestScreenWidth(@NonNull Context context) {
		DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Takes the shorter of the two real dimensions, so the value is the same in portrait and
		// landscape.
		return (height>=width) ? width : height;
	}

	public static boolean isNotEmpty(@Nullable CharSequence target) {
		return !TextUtils.isEmpty(target);
	}

	@NonNull
	public static String firstNonEmpty(String... args) {
		for(String s: args) {
			if(!TextUtils.isEmpty(s)) {
				return s;
			}
		}
		return "";
	}

	public static boolean isNullOrEmpty(List<? extends Object> list) {
		return (null == list || list.isEmpty());
	}

	// Older resource lookup, used by getDrawable2 only below API 21.
	private static Drawable getDrawableLegacy(Context context, @DrawableRes int drawableResId) {
		//noinspection deprecation
		return context.getResources().getDrawable(drawableResId);
	}

	// Below 1000 prints the plain number; above that it shows one decimal with k or m in the
	// current locale, so 1500 gives 1.5k and 2,345,678 gives 2.3m.
	public static String formatCount(long views) {
		if (views < 1000) {
			return String.format(LanguageUtils.getCurrentLocale(), "%d", views);
		}
		if (views < 1000000) {
			return String.format(LanguageUtils.getCurrentLocale(), "%1$.1fk", ((float) views)/1000);
		}
		return String.format(LanguageUtils.getCurrentLocale(), "%1$.1fm", views/((float) 1000000));
	}

	@SafeVarargs
	public static <T> boolean allNull(T... args) {
		// A null varargs array, as from allNull((Object[]) null), counts as all null, and so does
		// an empty argument list.
		if (null == args) {
			return true;
		}
		for (T arg : args) {
			if (null != arg) {
				return false;
			}
		}
		return true;
	}

	// Uses scaledDensity so the user's font-size setting applies; 14 sp at scaledDensity 3.0 gives
	// 42 px, rounded to nearest.
	public static int spToPx(Context context, float sp) {
		float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return Math.round(sp*scaleDensity);
	}

	public static int getDialogWidth(@NonNull Context context) {
		DisplayMetrics dm = getRealDisplayMetrics(context);

		// A square display counts as landscape and takes the major minimum width.
		boolean oreintationIsPortrait = dm.widthPixels < dm.heightPixels;
		int identifier = oreintationIsPortrait ? android.R.dimen.dialog_min_width_minor : android.R.dimen.dialog_min_width_major;
		float ret = 0;
		try {
			// The fraction resource is resolved against the real width as both base and parent; a
			// platform value of 65% on a 1080 px wide display would give 702.
			ret = context.getResources().getFraction(identifier, dm.widthPixels, dm.widthPixels);
		} catch (Resources.NotFoundException e) {
            Log.w("Utilities", "getDialogWidth: Resources.NotFoundException", e);
			// Falls back to the full width when the platform dimension can't be resolved.
			ret = dm.widthPixels;
		}
		return Math.round(ret);
	}

	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Log.d(Thread.currentThread().getName(), "error pausing thread");
			Thread.currentThread().interrupt();
		}
	}

	// A null element throws when unboxed.
	public static long[] toLongArray(List<Long> list) {
		long[] ret = new long[list.size()];
		int i = 0;
		for (Long e : list) {
			ret[i++] = e.longValue();
		}
		return ret;
	}

	public static boolean isLightColor(@ColorInt int color) {
		// Threshold on relative luminance: white is 1.0 and mid gray (128,128,128) is about 0.22,
		// so only very light colors pass.
		return ColorUtils.calculateLuminance(color) > 0.80;
	}

	@SafeVarargs
	public static <T> Set<T> toSet(final T... arr) {
		// Duplicates collapse into one entry, and a null array throws on arr.length.
		final Set<T> s = new HashSet<>(arr.length);
		s.addAll(Arrays.asList(arr));
		return s;
	}

	// Modern lookup, called by getDrawable2 only from API 21.
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable getDrawableModern(Context context, @DrawableRes int drawableResId) {
		return context.getDrawable(drawableResId);
	}

	// Reverses in place and returns the same array; for odd lengths the middle stays put, so
	// [a,b,c] becomes [c,b,a] after one swap.
	public static <T> T[] reverseArray(T[] array) {
		for (int i = 0; i < array.length/2; ++i) {
			T temp = array[i];
			array[i] = array[array.length-i-1];
			array[array.length-i-1] = temp;
		}
		return array;
	}

	// Returns 0 when no resource of that name and type exists in the app package; getPriorityIcon
	// relies on that.
	public static int getResourceId(@NonNull Context context, @NonNull String retName, @NonNull String retType) {
		return context.getResources().getIdentifier(retName, retType, context.getPackageName());
	}

	// Renders the HTML to text, dropping tags and decoding entities, then trims outer whitespace;
	// from API 24 the legacy mode flag is passed explicitly.
	public static String stripHtml(String html) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
		} else {
			//noinspection deprecation
			return Html.fromHtml(html).toString().trim();
		}
	}

	// Delegates to equalsNullSafe and so uses the first argument's equals: a String and a
	// StringBuilder holding the same text are not equal.
	public static boolean equalsCharSequence(CharSequence c1, CharSequence c2) {
		return equalsNullSafe(c1, c2);
	}


	public static String formatPercent(long numerator, long denominator) {
		// The ratio is computed in float before scaling, so 1 of 3 gives 33.33% and 1 of 4 gives
		// 25%.
		float percent = Utilities.longRatio(numerator, denominator)*100;
		Object[] args = new Object[] {percent};
		String formatter = (Math.round(percent) == percent) ? "%.0f" : "%.2f"; // whole numbers are shown without decimals
		// The percent sign is appended after formatting so it is not read as a format specifier.
		return (String.format(LanguageUtils.getCurrentLocale(), formatter, args)) + '%';
	}

	// True if any field value contains any keyword as a substring; null arrays give false, while a
	// null element inside either array throws.
	public static boolean anyContains(String[] keywords, String... fieldValues) {
		if (keywords == null || fieldValues == null) {
			return false;
		}
		for (String keyword : keywords) {
			for (String value : fieldValues) {
				if (value.contains(keyword)) {
					return true;
				}
			}
		}
		return false;
	}

	@ColorInt
	public static int darkenColor(@ColorInt int color, float fraction) {
		int red = (int) ((Color.red(color) * (1 - fraction) / 255 * 255));
		int green = (int) ((Color.green(color) * (1 - fraction) / 255 * 255));
		int blue = (int) ((Color.blue(color) * (1 - fraction) / 255 * 255));
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	@NonNull
	public static String colorToHex(@ColorInt int color) {
		//Use Locale to ensure string stays In English.
		return String.format(Locale.US,"#%08x", color);
	}

	// True only when version is strictly greater than minimum, comparing dot-separated numeric
	// parts left to right after padding the shorter list with zeros: 2.1 against 2.0.9 wins at the
	// second part, and 2.0 against 2.0.0 is equal, so false. Empty input gives false, and a
	// non-numeric part throws NumberFormatException.
	public static boolean isVersionGreater(String version, String minimum) {
		if(TextUtils.isEmpty(version) || TextUtils.isEmpty(minimum))
			return false;

		List<String> vComparisons = new ArrayList<>(Arrays.asList(version.split("\\.")));
		List<String> mComparisons = new ArrayList<>(Arrays.asList(minimum.split("\\.")));

		while (vComparisons.size() < mComparisons.size()) {
			vComparisons.add("0");
		}

		while (mComparisons.size() < vComparisons.size()) {
			mComparisons.add("0");
		}

		for (int i = 0; i < vComparisons.size(); i++) {
			int v = Integer.parseInt(vComparisons.get(i));
			int m = Integer.parseInt(mComparisons.get(i));

			if (v > m) {
				return true;
			} else if (v < m) {
				return false;
			}
		}
		return false;
	}

	public static void showUpdateDialog(Activity activity, DsApiMobileAppInfo mobileAppInfo) {
		// Falls back to the built-in unsupported-version text when mobileAppInfo carries no
		// message.
		String message = TextUtils.isEmpty(mobileAppInfo.belowMinimumVersionMessage)
				? activity.getString(R.string.error_version_unsupported)
				: mobileAppInfo.belowMinimumVersionMessage;

		// With no download URL the positive button reads OK and only closes the dialog; otherwise
		// it reads as an update action and opens the URL with ACTION_VIEW.
		String positive = activity.getString(TextUtils.isEmpty(mobileAppInfo.downloadUrl) ? R.string.ok : R.string.update_app);

		new CustomAlertDialogBuilder(activity)
				.setMessage(message)
				.setPositiveButton(positive, (dialog, which) -> {
					if (TextUtils.isEmpty(mobileAppInfo.downloadUrl)) {
						dialog.dismiss();
					} else {
						// The dialog is not dismissed in this branch.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mobileAppInfo.downloadUrl)));
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog finishes the activities in this task and removes
						// the task.
						activity.finishAndRemoveTask();
					}
				}).create().show();
	}

	@SuppressWarnings({"unchecked"})
	public static <T> T deepCopy(T value) {
		// Round-trips the value through JSON with the Gson from DsApiUtilities.createGson and
		// deserializes it as the runtime class, so only what that Gson serializes is copied.
		if (null == value) {
			return null;
		}
		Gson g = DsApiUtilities.createGson();
		return (T) g.fromJson(g.toJson(value), value.getClass());
	}

	@SuppressWarnings({"unchecked"})
	public static <T> ArrayList<T> deepCopyList(List<T> value) {
		if (null == value) {
			return null;
		}
		ArrayList<T> result = new ArrayList<>(value.size());
		for (T t: value) {
			result.add(deepCopy(t));
		}
		return result;
	}

	/**
	 * Action run on each division by forEachDivision.
	 */
	public interface DivisionAction {
		void apply(com.garlevio.dsapi.v1.type.DsApiDivision division);
	}

	/**
	 * Runs the action on each division in order; a null list or null entries are skipped.
	 */
	public static void forEachDivision(@Nullable Iterable<? extends com.garlevio.dsapi.v1.type.DsApiDivision> divisions, DivisionAction action) {
		if (divisions == null) {
			return;
		}
		for (com.garlevio.dsapi.v1.type.DsApiDivision division : divisions) {
			if (division != null) {
				action.apply(division);
			}
		}
	}

	// A null array throws; an empty one gives an empty mutable list.
	public static List<Long> toLongList(long[] primitives) {
		List<Long> ret = new ArrayList<>();
		for (long primitive : primitives) {
			ret.add(primitive);
		}
		return ret;
	}

	@SuppressWarnings({"unchecked"})
	public static <T extends Drawable> T getDrawable2(Context context, @DrawableRes int drawableResId) {
		try {
			return (21 <= Build.VERSION.SDK_INT)
					? (T) getDrawableModern(context, drawableResId)
					: (T) getDrawableLegacy(context, drawableResId);
		} catch (Resources.NotFoundException e) {
            Log.e("DrawableBuilder", "getDrawable: Resources.NotFoundException", e);
		}
		return null;
	}

	@Nullable
	public static Drawable getPriorityIcon(Context context, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
		// Null and Normal priority return null; other values look up a drawable named ic_priority_
		// plus the lowercased enum text, and a name with no drawable gives id 0 and so null.
		int iconId = 0;
		if (null != priority) {
			if (priority != DsApiEnums.UserNotificationPriorityEnum.Normal) {
				String iconKey = "ic_priority_" + priority.toString().toLowerCase();
				iconId = Utilities.getResourceId(context, iconKey, "drawable");
			}
		}
		if (0 < iconId) {
			return ContextCompat.getDrawable(context, iconId);
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Picks the API 16 method name and falls back to the older spelling below it; both remove
		// the same listener.
		if (16 <= Build.VERSION.SDK_INT) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}

	public static <T> void removeSpansOfType(Spannable html, Class<T> type) {
		// Collects the matching spans over the whole text first and then removes them, so removal
		// doesn't disturb the lookup.
		final T[] spans = html.getSpans(0, html.length(), type);
		for (T span : spans) {
			html.removeSpan(span);
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Uses density, not scaledDensity, so font scaling is ignored; 8 dp at density 2.625 gives
		// 21 px.
		float scaleDensity = context.getResources().getDisplayMetrics().density;
		return Math.round(dp*scaleDensity);
	}

	public static void flashPressed(View view) {
		// The parent must be a View or the cast throws; without a background there is nothing to
		// show, so the method returns early.
		View container = (View) view.getParent();
		Drawable bg = container.getBackground();
		if (null == bg) {
			return;
		}
		// From API 21 the ripple starts at the centre of the tapped view rather than wherever the
		// container's hotspot last was.
		if (21 <= Build.VERSION.SDK_INT) {
			setRippleHotspot(view, bg);
		}
		container.setPressed(true);
		// Clears the pressed state after 250 ms through the container's message queue.
		container.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.setPressed(false);
			}
		}, 250);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void setRippleHotspot(View view, Drawable bg) {
		if (bg instanceof RippleDrawable) {
			// Hotspot coordinates are in the container's space: the view's left and top plus half
			// its size give its centre.
			float cx = view.getLeft() + view.getWidth()/2f;
			float cy = view.getTop() + view.getHeight()/2f;
			((RippleDrawable)bg).setHotspot(cx, cy);
		}
	}

	public static Fragment getTopVisibleFragment(FragmentManager fragmentManager) {
		if (null == fragmentManager) {
			return null;
		}
		List<Fragment> fragments = fragmentManager.getFragments();
		if ((null == fragments) || fragments.isEmpty()) {
			return null;
		}
		// Scans from the end of getFragments, so the last visible fragment in the list wins; null
		// entries are skipped.
		for (int i = fragments.size()-1; 0<=i; --i) {
			Fragment fragment = fragments.get(i);
			if (null != fragment) {
				if (fragment.isVisible()) {
					return fragment;
				}
			}
		}
		return null;
	}

	// Reads all lines of the stream into one string, without line separators
	public static String readStream(InputStream inputStream) {
		// Lines are joined without separators, so a, newline, b reads as ab; an IOException
		// mid-read returns what was read so far. Uses the default charset.
		StringBuffer body = new StringBuffer();
		BufferedReader bufferedReader = null;

		try {
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			String nextLine;
			while ((nextLine = bufferedReader.readLine()) != null) {
				body.append(nextLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the wrapped stream, so the caller's stream is closed
			// afterwards.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return body.toString();
	}

	public interface ElementConsumer<T> {
		void accept(T element);
	}

	// Runs the consumer on each element in iteration order; an exception from the consumer stops
	// the loop and propagates.
	public static <T> void forEachElement(Iterable<T> iterable, ElementConsumer<T> consumer) {
		for (T t: iterable) {
			consumer.accept(t);
		}
	}

	// Builds text such as tag: (id:5;name:x;) from alternating key and value arguments; with an
	// odd count the last key is omitted. The returned String is a separate copy, so later calls
	// don't change it.
	public static synchronized String debugString(String s, Object... args) {
		sharedBuffer.delete(0, sharedBuffer.length());
		sharedBuffer.append(s).append(": (");
		for (int i=1; i< args.length; i+=2) {
			sharedBuffer.append(args[i-1]).append(':').append(args[i]).append(';');
		}
		sharedBuffer.append(')');
		sharedBuffer.trimToSize();
		return sharedBuffer.toString();
	}

	public static float intRatio(int numerator, int denominator) {
		// Float division; a zero denominator gives Infinity or NaN rather than throwing.
		return ((float)numerator)/denominator;
	}

	public static float longRatio(long numerator, long denominator) {
		// Same as intRatio for longs; large values lose precision in the float conversion.
		return ((float)numerator)/denominator;
	}

	@NonNull
	public static String nullToEmpty(String s) {
		return (null==s) ? "" : s;
	}

	public static JsonObject mapToJsonObject(Map<Object, Object> map){
		// Serializes the map with a default Gson and reparses the text into a JsonObject tree; a
		// null map serializes as null, and getAsJsonObject then throws.
		Gson gson = new Gson();
		String body = gson.toJson(map, new TypeToken<HashMap<Object, Object>>(){}.getType());

		JsonParser parser = new JsonParser();
		return parser.parse(body).getAsJsonObject();
	}

	// Reads a raw resource into a string, without line separators
	public static String readRawResource(String fileName ,Context context) {
		StringBuilder body = new StringBuilder();
		String rawResource;
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		try {
			rawResource = fileName;

			// getIdentifier looks the name up among raw resources without an extension; an unknown
			// name gives 0, openRawResource throws, and the catch leaves the result empty.
			inputStream = context.getResources().openRawResource(
					context.getResources().getIdentifier(rawResource, "raw", context.getPackageName()));
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			String nextLine;
			while ((nextLine = bufferedReader.readLine()) != null) {
				body.append(nextLine);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return body.toString();
	}

	// extract items with the same field
	public static <T> String[] extractFieldValues(List<T> items, String field) {
		// Reads the named field declared directly on each item's class and stores its toString;
		// superclass fields aren't found. On the first failure the loop stops and the remaining
		// slots stay null.
		String[] values = new String[items.size()];

		try {
			Iterator<T> it = items.iterator();
			int indexI = 0;
			while (it.hasNext()) {
				T item = it.next();
				Field f = item.getClass().getDeclaredField(field);
				Object o = f.get(item);
				String n = o.toString();
				values[indexI] = n;
				indexI++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	public static boolean equalsNullSafe(Object o1, Object o2) {
		// Uses the first argument's equals, so two nulls are equal and null against non-null is
		// not.
		return (null == o1) ? (null == o2) : o1.equals(o2);
	}

	/**
	 * Replaces paragraph and line-break tags with line breaks and trims the result.
	 *
	 * @param msg HTML text to convert
	 */
	public static String htmlToPlainText(String msg) {

		// Drops opening p tags, turns closing p and br tags into line breaks, then trims:
		// <p>a</p><p>b</p> gives a, newline, b. Tags with attributes are not matched, and null or
		// empty input is returned unchanged.
		if(!TextUtils.isEmpty(msg))
			return msg.replaceAll("<\\s*p\\s*/?\\s*>", "")
					.replaceAll("<\\s*/\\s*p\\s*>", "\n")
					.replaceAll("<\\s*br\\s*/?\\s*>", "\n")
					.trim();
		else
			return msg;
	}

	// Callers must pass a non-negative id: a negative one gives a negative remainder and throws
	// ArrayIndexOutOfBoundsException.
	@ColorRes
	public static int getUserColorRes(long userId) {
		// The modulo is applied before the cast to int; userId 7 gives 7 % 5 = 2, so bg_ic_user_3.
		return userColorIds[(int) (userId % userColorIds.length)];
	}

	@ColorInt
	public static int getUserColor(Context context, long userId) {
		// Zero and negative ids fall back to light gray, which also keeps getUserColorRes away
		// from negative indexes.
		if (0 < userId) {
			int resColorId = getUserColorRes(userId);
			if (0 != resColorId) {
				return ContextCompat.getColor(context, resColorId);
			}
		}
		return Color.LTGRAY;
	}
}
