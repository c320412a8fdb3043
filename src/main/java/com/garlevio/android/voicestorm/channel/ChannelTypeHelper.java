/*
 * Sorts provider name strings into ChannelTypeEnum values and answers per-type questions for
 * sharing screens: which icon to draw, whether a provider is shareable, and which extra sharing
 * options a post allows. getChannelType parses provider strings and maps unknown or null names to
 * None, so most predicates are exact enum-name matches. Other helpers look channels up in the
 * current user's channel list from DsApiCurrentUser and read provider and sharing settings from
 * DsApiSettings, converting between channel ids and channel objects.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ChannelTypeHelper {
	private static final String TAG = "ChannelTypeHelper";
	public static final Set<ChannelTypeEnum> SOCIAL_CHANNEL_TYPES = Utilities.toSet(
		ChannelTypeEnum.Facebook,
		ChannelTypeEnum.FacebookPage,
		ChannelTypeEnum.LinkedIn,
		ChannelTypeEnum.LinkedInPage,
		ChannelTypeEnum.LinkedInGroup,
		ChannelTypeEnum.Twitter,
		ChannelTypeEnum.Instagram,
		ChannelTypeEnum.InstagramBusiness,
		ChannelTypeEnum.YouTube
	);
	// Providers named here, including the non-enum name InApp, count as not shareable and get no
	// icon.
	private static final Set<String> EXCLUDED_PROVIDER_NAMES = Utilities.toSet("InApp",
		ChannelTypeEnum.GenericUrl.name(),
		ChannelTypeEnum.Bitly.name(),
		ChannelTypeEnum.GoogleContact.name(),
		ChannelTypeEnum.None.name(),
		ChannelTypeEnum.Office365.name(),
		ChannelTypeEnum.Pinterest.name(),
		ChannelTypeEnum.Posterous.name(),
		ChannelTypeEnum.SMS.name(),
		ChannelTypeEnum.Yelp.name());
	// Membership in these collections is tested against the parsed channel type, so a provider
	// name must match an enum constant exactly.
	private static final List<ChannelTypeEnum> VIDEO_PHOTO_CHANNEL_TYPES = Arrays.asList(
		ChannelTypeEnum.YouTube,
		ChannelTypeEnum.Instagram
	);
	private static final Set<ChannelTypeEnum> IMAGE_SHARE_CHANNEL_TYPES = Utilities.toSet(
		ChannelTypeEnum.Facebook,
		ChannelTypeEnum.FacebookPage,
		ChannelTypeEnum.Twitter,
		ChannelTypeEnum.LinkedIn,
		ChannelTypeEnum.LinkedInPage,
		ChannelTypeEnum.LinkedInGroup
	);
	private static final List<ChannelTypeEnum> MEDIA_CHANNEL_TYPES = Arrays.asList(
		ChannelTypeEnum.Facebook,
		ChannelTypeEnum.FacebookPage,
		ChannelTypeEnum.Instagram,
		ChannelTypeEnum.Twitter,
		ChannelTypeEnum.YouTube
	);

	@DrawableRes
	public static int getChannelIconResId(Context context, @Nullable String provider, boolean active) {
		// Empty or excluded providers return 0, the same value getIdentifier gives when no
		// drawable matches.
		if (!isShareableProvider(provider))
			return 0;
		// Variants share one icon by mapping to a base name; types not listed keep their own
		// provider string.
		switch (getChannelType(provider)) {
			case FacebookNative:
				provider = ChannelTypeEnum.Facebook.name();
				break;
			case FacebookPage:
				provider = ChannelTypeEnum.FacebookPage.name();
				break;
			case LinkedIn:
			case LinkedInNative:
			case LinkedInGroup:
			case LinkedInPage:
				provider = ChannelTypeEnum.LinkedIn.name();
				break;
			case Twitter:
			case TwitterNative:
				provider = ChannelTypeEnum.Twitter.name();
				break;
			case MobileShareSheet:
				provider = ChannelTypeEnum.MobileShareSheet.name();
				break;
			case InstagramBusiness:
				provider = ChannelTypeEnum.Instagram.name();
				break;
			case JivePlace:
				provider = ChannelTypeEnum.Jive.name();
				break;
			case XingNative:
			case Xing:
				provider = ChannelTypeEnum.Xing.name();
				break;
		}
		// Example: LinkedInGroup while inactive resolves to channel_linkedin_disabled; YouTube
		// while active resolves to channel_youtube.
		String resourceName = "channel_" + provider.toLowerCase() + (active ? "" : "_disabled");
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	public static boolean isFacebookPage(String provider) {
		return ChannelTypeHelper.getChannelType(provider) == ChannelTypeEnum.FacebookPage;
	}

	@NonNull
	public static List<String> getCommentChannelProviders(List<DsApiPostCommentChannel> channelList) {
		// A null list gives an immutable empty list.
		if (channelList == null)
			return Collections.emptyList();
		// The TreeSet drops duplicate providers and sorts them alphabetically, and empty names are
		// skipped.
		SortedSet<String> providerSet = new TreeSet<>();
		for (DsApiPostCommentChannel value : channelList) {
			if (!TextUtils.isEmpty(value.provider))
				providerSet.add(value.provider);
		}
		return new ArrayList<>(providerSet);
	}

	@NonNull
	public static List<String> getUserChannelProviders(List<DsApiUserChannel> channelList) {
		if (channelList == null)
			return Collections.emptyList();
		SortedSet<String> providerSet = new TreeSet<>();
		for (DsApiUserChannel value : channelList) {
			if (!TextUtils.isEmpty(value.provider))
				providerSet.add(value.provider);
		}
		return new ArrayList<>(providerSet);
	}

	public static boolean isShareableProvider(@Nullable String provider) {
		return !TextUtils.isEmpty(provider) && !EXCLUDED_PROVIDER_NAMES.contains(provider);
	}

	public static boolean isVideoPhotoChannel(@Nullable String provider) {
		return VIDEO_PHOTO_CHANNEL_TYPES.contains(ChannelTypeHelper.getChannelType(provider));
	}

	public static boolean isImageShareChannel(@Nullable String provider) {
		return containsChannelType(IMAGE_SHARE_CHANNEL_TYPES, provider);
	}

	public static boolean isMediaChannel(@Nullable String provider) {
		return containsChannelType(MEDIA_CHANNEL_TYPES, provider);
	}

	// Only the exact name Twitter matches; TwitterNative parses to a different constant and
	// returns false.
	public static boolean isTwitter(@Nullable String provider) {
		return ChannelTypeHelper.getChannelType(provider) == ChannelTypeEnum.Twitter;
	}

	// Likewise, only the exact name LinkedIn matches, not LinkedInPage or LinkedInGroup.
	public static boolean isLinkedIn(@Nullable String provider) {
		return ChannelTypeHelper.getChannelType(provider) == ChannelTypeEnum.LinkedIn;
	}

	public static ChannelTypeEnum getChannelType(@Nullable String provider) {
		try {
			// valueOf is case-sensitive and throws for unknown names and for null; both are
			// caught, so for example "twitter" gives None.
			return ChannelTypeEnum.valueOf(provider);
		} catch (Exception e) {
			return ChannelTypeEnum.None;
		}
	}

	public static String getProviderDisplayName(long userChannelId) {
		List<DsApiUserChannel> channels = DsApiCurrentUser.getInstance().getUser().channels;
		int ind = ChannelTaskFragment.indexOfChannel(channels, userChannelId);
		// Returns null when the id is not found, the list entry is null, or the provider has no
		// settings entry.
		if (ind < 0 || ind >= channels.size())
			return null;
		DsApiUserChannel channel = channels.get(ind);
		if (channel == null)
			return null;
		DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(channel.provider);
		if (provider == null)
			return null;
		return provider.displayName;
	}

	public static boolean hasFacebookAppId() {
		return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
	}

	private static boolean isFacebookShareAvailable(@NonNull DsApiPost post) {
		// Image-only posts never allow Facebook; with direct shares, a FacebookNative share must
		// be among them; otherwise an app id or the installed Facebook app is enough.
		if (post.shareImagesOnly)
			return false;
		if (hasDirectShares(post) &&
				!hasDirectShareTo(ChannelTypeEnum.FacebookNative, post))
			return false;
		return hasFacebookAppId() || isFacebookAppInstalled();
	}

	public static boolean hasDirectShares(@NonNull DsApiPost post) {
		return post.directShares != null && !post.directShares.isEmpty();
	}

	public static List<String> describeChannels(@Nullable List<DsApiUserChannel> channels) {
		if (channels == null)
			return null;
		// Streams need API level 24, so older devices get null rather than a list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Each entry reads provider:"name", with ", default" and ", AUTH required" appended
			// when those flags are set.
			return channels
				.stream()
				.map(ch -> ch.provider + ":"
					+ '"' + ch.displayName + '"'
					+ (ch.sharingDefault ? ", default" : "")
					+ (ch.authRequired ? ", AUTH required" : "")
				)
				.collect(Collectors.toList());
		}
		return null;
	}

	public static boolean isProviderConfigured(@NonNull ChannelTypeEnum channelType) {
		// Any exception during the lookup is printed and treated as not configured.
		try {
			return DsApiSettings.getInstance().getProviders().get(channelType.name()) != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void addIcons(Context context, ViewGroup parent, List<String> providers, boolean enabled) {
		// Icons are spaced 8dp apart.
		for (int i = 0; i < providers.size(); ++i)
			addIcon(context, parent, providers.get(i), enabled, 8f);
	}

	public static ImageView addIcon(Context context, ViewGroup parent, String provider, boolean enabled, float marginDp) {
		int resId = getChannelIconResId(context, provider, enabled);
		// A 0 id means the provider is not shareable or has no drawable; that is logged and null
		// returned.
		if (resId == 0) {
			Log.w(TAG, "addIcon: resId is 0");
			return null;
		}
		Drawable drawable = Utilities.getDrawable2(context, resId);
		if (drawable != null) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
			// Only icons after the first get a start margin, so the first one sits flush with the
			// parent's edge.
			if (parent.getChildCount() > 0)
				params.setMarginStart(Utilities.dpToPx(context, marginDp));
			imageView.setAdjustViewBounds(true);
			imageView.setImageDrawable(drawable);
			imageView.setContentDescription(provider);
			parent.addView(imageView, params);
			return imageView;
		} else
			Log.w(TAG, "addIcon: no drawable");
		return null;
	}

	@Nullable
	public static String getChannelLabel(Context context, DsApiUserChannel channel) {
		// Twitter names are wrapped in a formatted string resource; other providers show the raw
		// display name.
		if (isTwitter(channel.provider))
			return context.getString(R.string.twitter_user_name, channel.displayName);
		return channel.displayName;
	}

	@Nullable
	public static String getTwitterName(DsApiPostCommentChannel channel) {
		return isTwitter(channel.provider) ? channel.displayName : null;
	}

	@Nullable
	public static String getTwitterName(DsApiUserChannel channel) {
		return isTwitter(channel.provider) ? channel.displayName : null;
	}

	public static boolean isFacebookProvider(String provider) {
		// Compares the resolved provider key with Facebook, with null allowed on either side.
		return Utilities.equalsNullSafe(PostHelpers.resolveProviderKey(provider), ChannelTypeEnum.Facebook.name());
	}

	public static boolean containsChannelType(Collection<ChannelTypeEnum> channelTypes, String provider) {
		return channelTypes.contains(getChannelType(provider));
	}

	public static String describeSharingOption(DsApiOtherSharingOptionConfig sharingOptionConfig) {
		return "DsApiOtherSharingOptionConfig{" +
			"displayOrder=" + sharingOptionConfig.displayOrder +
			", channelType='" + sharingOptionConfig.channelType + '\'' +
			", appId='" + sharingOptionConfig.appId + '\'' +
			", displayName='" + sharingOptionConfig.displayName + '\'' +
			", shareUrlBase='" + sharingOptionConfig.shareUrlBase + '\'' +
			", shareUrlParameters=" + sharingOptionConfig.shareUrlParameters +
			'}';
	}

	/** Returns a list of the enabled other sharing options, in display order. */
	@NonNull
	public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost post) {
		// Sorting and removal work on a new list, leaving the list from DsApiSettings in its
		// original order.
		List<DsApiOtherSharingOptionConfig> options = new ArrayList<>(DsApiSettings.getInstance().getOtherSharingOptions());
		// The sort is stable, so options with equal displayOrder keep their settings order.
		Collections.sort(options, (o1, o2) -> Integer.compare(o1.displayOrder, o2.displayOrder));
		// Removal goes through the iterator so the list can shrink while it is walked.
		for (Iterator<DsApiOtherSharingOptionConfig> iter = options.iterator(); iter.hasNext(); ) {
			DsApiOtherSharingOptionConfig option = iter.next();
			boolean enabled = isSharingOptionEnabled(option, post);
			Log.d(TAG, "getOtherSharingOptions: " + describeSharingOption(option) + ": " + (enabled ? "enabled" : "disabled"));
			if (!enabled)
				iter.remove();
		}
		return options;
	}

	public static boolean isSharingOptionEnabled(@NonNull final DsApiOtherSharingOptionConfig option, @NonNull final DsApiPost post) {
		final boolean hasDirectShares = hasDirectShares(post);
		final ChannelTypeEnum optionType = option.getChannelType();
		// Any option type other than the listed cases throws IllegalStateException, which
		// getOtherSharingOptions passes on to its caller.
		switch (optionType) {
			case MobileShareSheet:
				// Enabled only when native mobile sharing is turned on and the post has no direct
				// shares.
				return !(!DsApiSettings.getInstance().getSettings().enableNativeMobileSharing || hasDirectShares);
			case Email:
				// Email and share links also need a post that is not image-only plus their own
				// setting, and no direct shares.
				return !(post.shareImagesOnly || !DsApiSettings.getInstance().getSettings().enableShareByEmail || hasDirectShares);
			case RegularShareLink:
				return !(post.shareImagesOnly || !DsApiSettings.getInstance().getSettings().showPostShareLinks || hasDirectShares);
			case FacebookNative:
				return isFacebookShareAvailable(post);
			case Facebook:
			case Twitter:
			case XingNative:
				// With no direct shares these are always allowed; otherwise only when a direct
				// share names this exact type.
				return !hasDirectShares || hasDirectShareTo(optionType, post);
		}
		throw new IllegalStateException("Unexpected value: " + optionType);
	}

	public static boolean isFacebookAppInstalled() {
		try {
			// Looks up this package; it counts only if it is installed and enabled, and an unknown
			// package gives false.
			ApplicationInfo info = VoiceStormApp.getInstance().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			return info != null && info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			// Nothing to do
			return false;
		}
	}

	public static boolean hasDirectShareTo(@NonNull ChannelTypeEnum channelType, @NonNull DsApiPost post) {
		// Iterates directShares without a null check; both callers test hasDirectShares first or
		// short-circuit past this call.
		for (DsApiDirectShare share : post.directShares) {
			if (channelType.name().equals(share.provider))
				return true;
		}
		return false;
	}

	@NonNull
	public static List<DsApiUserChannel> getUserChannels(@Nullable long[] userChannelIds) {
		List<DsApiUserChannel> channels = new ArrayList<>();
		if (userChannelIds != null) {
			// Ids missing from the user's channels are skipped, so the result can be shorter than
			// the input, in the same order.
			for (long channelId : userChannelIds) {
				DsApiUserChannel channel = findUserChannelById(channelId);
				if (channel != null)
					channels.add(channel);
			}
		}
		return channels;
	}

	@NonNull
	public static long[] toUserChannelIds(@Nullable List<DsApiUserChannel> selectedChannels) {
		// Inverse of getUserChannels; a null list gives an empty array.
		if (selectedChannels != null) {
			long[] ids = new long[selectedChannels.size()];
			for (int i = 0; i < selectedChannels.size(); ++i)
				ids[i] = selectedChannels.get(i).userChannelId;
			return ids;
		}
		return new long[0];
	}

	public static DsApiUserChannel findUserChannelById(long userChannelId) {
		return ChannelTypeHelper.findUserChannel(DsApiCurrentUser.getInstance().getUser().channels, userChannelId);
	}

	public static DsApiUserChannel findUserChannel(List<DsApiUserChannel> channels, long userChannelId) {
		// Linear scan that returns the first channel with a matching id, or null if none matches.
		for (DsApiUserChannel channel : channels) {
			if (channel.userChannelId == userChannelId)
				return channel;
		}
		return null;
	}
}
