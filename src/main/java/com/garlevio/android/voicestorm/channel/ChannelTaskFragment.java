/*
 * Runs channel removal in the background and supplies static rules for which of the current user's
 * channels, and which providers, a post may be shared to. removeChannel queues an ApiTask that
 * removes the channel and refreshes the current user only if the removal succeeded. Both responses
 * are then posted to the main thread for a FragmentCallback. The targeting helpers read the post's
 * directShares, shareImagesOnly, provider and shareDisclosures along with the channel's status,
 * sharable flag and provider. Wherever direct shares are present, they decide the answer before
 * any other rule.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaResolver;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handle background tasks for a user's channels
 */
public class ChannelTaskFragment extends RunnableQueueFragment {

    public static final String TAG = ChannelTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Reuses the fragment registered under TAG, or adds a new headless, retained one. As a
     * retained instance, the same object is found by tag across configuration changes.
     */
    public static ChannelTaskFragment getOrCreate(FragmentManager fragmentManager) {
        ChannelTaskFragment result = (ChannelTaskFragment) fragmentManager.findFragmentByTag(TAG);
        if (result == null) {
            result = new ChannelTaskFragment();
            result.setRetainInstance(true);
            fragmentManager.beginTransaction().add(result, TAG).commitAllowingStateLoss();
        }
        return result;
    }

    /**
     * @return the custom share disclosure text for dsApiPost and currentProvider, or null
     */
    public static String getShareDisclosureText(DsApiPost dsApiPost, String currentProvider) {
        if (dsApiPost != null && dsApiPost.shareDisclosures != null && !dsApiPost.shareDisclosures.isEmpty()) {
            for (DsApiPostShareDisclosure disclosure : dsApiPost.shareDisclosures) {
                if (disclosure.provider.equalsIgnoreCase(currentProvider)) {
                    if (!TextUtils.isEmpty(disclosure.shareDisclosureText)) {
                        return disclosure.shareDisclosureText;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    public static boolean hasDirectShares(@NonNull DsApiPost dsApiPost) {
        // True only for a non-null, non-empty directShares list.
        return dsApiPost.directShares != null && dsApiPost.directShares.size() > 0;
    }

    @NonNull
    public static List<DsApiUserChannel> selectDefaultChannels(List<DsApiUserChannel> userChannels) {
        List<DsApiUserChannel> result = new ArrayList<>(userChannels.size());
        List<DsApiUserChannel> twitterChannels = new ArrayList<>();
        for (DsApiUserChannel ch : userChannels) {
            if (ch != null && ch.sharingDefault) {
                if (DsApiEnums.ChannelTypeEnum.Twitter == ch.getProvider()) {
                    twitterChannels.add(ch);
                } else {
                    result.add(ch);
                }
            }
        }
        // keep only one default Twitter channel
        if (1 < twitterChannels.size()) {
            Log.d("ChannelTaskFragment", "filterSelectedChannels: " +
                    "selecting 1 Twitter channel out of " + twitterChannels.size());
            // Removes from index 1 until only the first Twitter channel in input order remains.
            while (1 < twitterChannels.size()) {
                twitterChannels.remove(1);
            }
        }
        result.addAll(twitterChannels);
        return result;
    }

    public static Set<Long> collectChannelIds(List<DsApiUserChannel> userChannelList) {
        // A null list gives an empty set. Repeated ids collapse into one entry.
        Set<Long> ids = new HashSet<>(userChannelList != null ? userChannelList.size() : 0);
        if (userChannelList == null) {
            return ids;
        }
        for (DsApiUserChannel userChannel : userChannelList) {
            ids.add(userChannel.userChannelId);
        }
        return ids;
    }

    @NonNull
    private static List<DsApiUserChannel> sortChannelsByProvider(@NonNull List<DsApiUserChannel> userChannels) {
        Collections.sort(userChannels, new Comparator<DsApiUserChannel>() {
            @Override
            public int compare(DsApiUserChannel lhs, DsApiUserChannel rhs) {
                // primary sort by provider
                // secondary sort by 'Display Name'
                int pr = lhs.provider.compareToIgnoreCase(rhs.provider);
                if (pr == 0) {
                    return lhs.displayName.compareToIgnoreCase(rhs.displayName);
                }
                return pr;
            }
        });
        return userChannels;
    }

    /**
     * With a type, the activity gets a one-element "BUNDLE_CHANNEL_TYPES" list and the target
     * screen's enum name. Without a type, the intent carries no extras.
     */
    public static void startAddChannel(Context context, String type, NavigationHelper.ScreenTarget screenTarget) {
        Intent intent = new Intent(context, AddChannelActivity.class);
        if (!TextUtils.isEmpty(type)) {
            List<String> channelTypes = new ArrayList<>();
            channelTypes.add(type);
            BundleBuilder bundleBuilder = BundleBuilder.create(new String[0]);
            bundleBuilder.putStringArrayList("BUNDLE_CHANNEL_TYPES", channelTypes);
            bundleBuilder.putString("BUNDLE_DELIVER_RESULT_TO_ACTIVITY_TYPE", screenTarget.name());
            intent.putExtras(bundleBuilder.build());
        }
        context.startActivity(intent);
    }

    public void removeChannel(final long channelId, final FragmentCallback callback) {
        // The user id is read on the calling thread before the job is queued, and the background
        // request uses that value.
        final long userId = SessionManager.getInstance(getContext()).getSession().getUserId();
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<RemoveChannelResult>() {

            protected void onStart() {
            }

            protected void onStop() {
            }

            @Override
            public DsApiResponse<RemoveChannelResult> performRequest() {
                // Removal comes first. The user is refreshed only if it succeeds, so the second
                // response stays null after a failure.
                DsApiResponse<DsApiSuccess> userRemoveChannel = DsApiEndpoints.removeUserChannel(userId, channelId, null);
                DsApiUtilities.logResponseErrors("ChannelTaskFragment", "postUserRemoveChannel",
                        userRemoveChannel);
                DsApiResponse<DsApiUser> getCurrentUser = null;
                if (DsApiUtilities.hasResult(userRemoveChannel)) {
                    getCurrentUser = DsApiCurrentUser.getInstance().refreshUser();
                }
                // Wraps both responses into one result, because the task carries a single response
                // type.
                return new DsApiResponse<>(new RemoveChannelResult(userRemoveChannel, getCurrentUser));
            }

            @Override
            protected void onComplete(boolean background) {
                // Delivered on the main thread with the arguments channelId, removal response and
                // user response (possibly null), in that order.
                MAIN_HANDLER.post(() -> callback.perform(ChannelTaskFragment.this.getActivity(),
                        channelId, getResponse().result.first, getResponse().result.second));
            }
        });
    }

    @NonNull
    public static List<DsApiUserChannel> filterByType(@Nullable List<DsApiUserChannel> userChannels,
                                                      @NonNull DsApiEnums.ChannelTypeEnum channelType) {
        List<DsApiUserChannel> result = new ArrayList<>();
        if (userChannels != null) {
            for (DsApiUserChannel channel : userChannels) {
                if (channel != null && channelType == channel.getProvider()) {
                    result.add(channel);
                }
            }
        }
        return result;
    }

    /**
     * Returns the index of the first channel with the given id, or -1 if none has it.
     */
    public static int indexOfChannel(@NonNull List<DsApiUserChannel> channelList, long userChannelId) {
        int count = channelList.size();
        for (int idx = 0; idx < count; idx++) {
            if (userChannelId == channelList.get(idx).userChannelId) {
                return idx;
            }
        }
        return -1;
    }

    @NonNull
    public static List<DsApiUserChannel> getTargetChannels(DsApiPost resharePost, boolean likeProvider,
                                                           @Nullable String provider) {
        List<DsApiUserChannel> result;
        DsApiUser dsApiUser = DsApiCurrentUser.getInstance().getUser();
        if (dsApiUser != null && dsApiUser.channels != null) {
            result = filterTargetChannels(dsApiUser.channels, resharePost, likeProvider, provider);
            sortChannelsByProvider(result);
        } else {
            result = Collections.emptyList();
        }
        return result;
    }

    private static List<DsApiUserChannel> filterTargetChannels(ArrayList<DsApiUserChannel> sourceChannels,
                                                               DsApiPost resharePost, boolean likeProvider,
                                                               String newPostProvider) {
        List<DsApiUserChannel> result = new ArrayList<>(sourceChannels.size());
        for (DsApiUserChannel ch : sourceChannels) {
            // A channel whose provider key contains "Native" is never a target, whatever
            // canShareTo says.
            if (!ch.provider.contains("Native") && canShareTo(ch, resharePost, likeProvider, newPostProvider)) {
                result.add(ch);
            }
        }
        return result;
    }

    /**
     * The checks run in a fixed order. Archived channels are refused first, then direct shares
     * decide outright. For a sharable channel, a newPostProvider known in the settings returns
     * true before the image-only and same-provider checks. For example, an image-only post still
     * reaches a non-image channel when newPostProvider is known. A non-sharable video or photo
     * channel qualifies only when likeProvider is set and its provider equals the post's provider.
     */
    public static boolean canShareTo(@NonNull DsApiUserChannel userChannel,
                                     @NonNull DsApiPost originPost,
                                     boolean likeProvider,
                                     String newPostProvider) {
        if (userChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.Archived) {
            return false;
        }
        if (hasDirectShares(originPost)) {
            return hasDirectShareTo(originPost, userChannel.provider);
        }
        if (userChannel.sharable) {
            if (!TextUtils.isEmpty(newPostProvider) &&
                    DsApiSettings.getInstance().getProviders().containsKey(newPostProvider)) {
                return true;
            }
            if (originPost.shareImagesOnly && !ChannelTypeHelper.isImageShareChannel(userChannel.provider)) {
                return false;
            }
            // Here the post's provider goes through PostHelpers.resolveProviderKey before the
            // case-insensitive comparison.
            if (likeProvider && !userChannel.provider.equalsIgnoreCase(PostHelpers.resolveProviderKey(originPost.provider))) {
                return false;
            }
            return true;
        } else if (ChannelTypeHelper.isVideoPhotoChannel(userChannel.provider)) {
            // Unlike the sharable branch, this compares the post's raw provider without resolving
            // it.
            return (likeProvider && userChannel.provider.equalsIgnoreCase(originPost.provider));
        }
        return false;
    }

    public static boolean hasDirectShareTo(@NonNull DsApiPost dsApiPost, @NonNull String provider) {
        // Compares each direct share's provider through Utilities.equalsNullSafe. A null
        // directShares list gives false.
        if (dsApiPost.directShares != null) {
            for (DsApiDirectShare share : dsApiPost.directShares) {
                if (Utilities.equalsNullSafe(share.provider, provider)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the post can go to channels of this provider: a provider the post offers as a
     * target, and for LinkedIn not a native video.
     */
    public static boolean supportsChannel(DsApiPost post, String provider) {
        if (DsApiEnums.ChannelTypeEnum.LinkedIn.name().equals(provider)
                && MediaResolver.isLinkedInRestricted(post)) {
            return false;
        }
        // Checked with likeProvider false, so only direct shares, the image-only rule and the
        // video/photo exclusion limit the result.
        return getTargetProviders(post, false).contains(provider);
    }

    @NonNull
    public static List<String> getTargetProviders(@NonNull DsApiPost dsApiPost, boolean likeProvider) {
        List<String> providers = new ArrayList<>();
        for (String authChannelType : AddChannelActivity.SUPPORTED_CHANNEL_TYPES) {
            if (isTargetProvider(authChannelType, dsApiPost, likeProvider) &&
                    !providers.contains(authChannelType)) {
                providers.add(authChannelType);
            }
        }
        return providers;
    }

    private static boolean isTargetProvider(@NonNull String provider, @NonNull DsApiPost resharePost,
                                            boolean likeProvider) {
        if (hasDirectShares(resharePost)) {
            return hasDirectShareTo(resharePost, provider);
        }
        if (likeProvider) {
            return provider.equalsIgnoreCase(PostHelpers.resolveProviderKey(resharePost.provider));
        }
        if (resharePost.shareImagesOnly &&
                !ChannelTypeHelper.isImageShareChannel(provider)) {
            return false;
        }
        return !ChannelTypeHelper.isVideoPhotoChannel(provider);
    }

    /**
     * first holds the removal response, and second holds the refreshed user, or null when the
     * removal failed.
     */
    private static class RemoveChannelResult extends Pair<DsApiResponse<DsApiSuccess>, DsApiResponse<DsApiUser>> {

        public RemoveChannelResult(DsApiResponse<DsApiSuccess> first, DsApiResponse<DsApiUser> second) {
            super(first, second);
        }
    }
}
