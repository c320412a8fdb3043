/*
 * Shows a row for each supported provider that accepts new channels, and when a row is tapped
 * opens a branch dialog to add, reconnect or unlink that provider's channels. Provider keys come
 * from the fragment arguments under "BUNDLE_CHANNEL_TYPES" and are ordered by displayOrder. The
 * existing channels come from the current user, grouped by provider. Dialog choices return through
 * onAddChannelBranch, and removals go through ChannelTaskFragment and come back in
 * onRemoveChannel. Each recorded add or remove goes into channelsAdded or channelsRemoved. Both
 * lists survive state saves and are handed back as the activity result when the user presses Home.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.databinding.AddChannelPickerBinding;
import com.garlevio.android.voicestorm.databinding.ChannelListBinding;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.google.android.material.snackbar.Snackbar;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment with {@link ChannelListBinding}
 */
public class ChannelPickerFragment extends BaseChannelFragment {

    /**
     * Tag under which this fragment is registered with the fragment manager.
     */
    public static final String FRAGMENT_TAG = ChannelPickerFragment.class.getName() + ".FRAGMENT_TAG";

    private ChannelListBinding binding;
    /**
     * Channel ids changed during this screen session. An id that is added and then removed here is
     * dropped from channelsAdded rather than listed in channelsRemoved, so the two lists together
     * describe net changes.
     */
    private List<Long> channelsAdded = new ArrayList<>();
    private List<Long> channelsRemoved = new ArrayList<>();

    /**
     * Groups the current user's channels by their provider string and keeps the user's order
     * inside each list. A provider with no channels has no key, so get returns null for it. That
     * null is what addProviderRow and showChannelPicker treat as "no channels".
     */
    @NonNull
    public static Map<String, List<DsApiUserChannel>> getChannelsByProvider() {
        Map<String, List<DsApiUserChannel>> channelsByProviderMap = new HashMap<>();
        List<DsApiUserChannel> channels = DsApiCurrentUser.getInstance().getUser().channels;
        if (channels != null) {
            for (DsApiUserChannel userChannel : channels) {
                List<DsApiUserChannel> userChannelList = channelsByProviderMap.get(userChannel.provider);
                if (userChannelList == null) {
                    userChannelList = new ArrayList<>();
                    channelsByProviderMap.put(userChannel.provider, userChannelList);
                }
                userChannelList.add(userChannel);
            }
        }
        return channelsByProviderMap;
    }

    /**
     * Boxes each value into a new list. The array must not be null, because the enhanced for loop
     * would throw on it.
     */
    private static List<Long> toLongList(long[] primitiveArray) {
        ArrayList<Long> longs = new ArrayList<>();
        for (long i : primitiveArray) {
            longs.add(i);
        }
        return longs;
    }

    /**
     * An argument may be stored either as a literal String or as an Integer string-resource id.
     * The id is resolved through getString. A missing key or any other type gives null.
     */
    private String getArgString(String key) {
        Object arg = getFragmentArgs().get(key);
        if (arg instanceof String) {
            return (String) arg;
        } else if (arg instanceof Integer) {
            int resId = (Integer) arg;
            return getString(resId);
        }
        return null;
    }

    /**
     * A provider is offered only when one of its dispositions is exactly "AddChannel". The match
     * is case-sensitive, and a null list counts as none.
     */
    private boolean hasAddChannelDisposition(List<String> dispositions) {
        if (dispositions != null) {
            for (String disposition : dispositions) {
                if (disposition.equals("AddChannel")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any of the provider's channels needs re-authorization. A null list counts as none.
     */
    private static boolean hasAuthRequired(@Nullable List<DsApiUserChannel> channels) {
        if (channels == null) {
            return false;
        }
        for (DsApiUserChannel channel : channels) {
            if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                return true;
            }
        }
        return false;
    }

    private static long[] toPrimitiveArray(List<Long> longList) {
        long[] longs = new long[longList.size()];
        int i = 0;
        for (Long aLong : longList) {
            longs[i++] = aLong;
        }
        return longs;
    }

    /**
     * Receives the provider type and channel ids bound in showChannelPicker, followed by the
     * chosen branch index. Index -1 starts the add flow, but only when the host is
     * AddChannelActivity. An index of 1 or more selects a channel to unlink, and index 0 does
     * nothing. userChannelIds is null only when no channel branches exist, so only the -1 path can
     * then be reached.
     */
    @CallbackKeep
    private void onAddChannelBranch(String type, long[] userChannelIds, int idx) {
        if (idx == DIALOG_BRANCH_ADD_CHANNEL) {
            if (host instanceof AddChannelActivity) {
                ((AddChannelActivity) host).openChannelFlow(type);
            }
        } else if (DIALOG_BRANCH_REMOVE_CHANNEL_BASE <= idx) {
            // Maps the branch back to its channel. For example, branch 2 with
            // DIALOG_BRANCH_REMOVE_CHANNEL_BASE 1 reads userChannelIds[1], the second channel
            // listed.
            long userChannelId = userChannelIds[idx - DIALOG_BRANCH_REMOVE_CHANNEL_BASE];
            ChannelTaskFragment channelTaskFragment = ChannelTaskFragment.getOrCreate(getFragmentManager());
            // ChannelTaskFragment calls back with the channel id, the removal response and the
            // refreshed user. This matches the parameters of onRemoveChannel, whose name must
            // match this string.
            channelTaskFragment.removeChannel(userChannelId, createCallback("onRemoveChannel"));
        }
    }

    @CallbackKeep
    private void onRemoveChannel(long userChannelId, DsApiResponse<DsApiSuccess> response, DsApiResponse<DsApiUser> currentUser) {
        // Returns before touching the session lists, so a failed removal is never reported as
        // removed.
        if (!DsApiUtilities.hasResult(response)) {
            handleErrors(true, getString(R.string.profile_channel_removed_error_default), null, response.error);
            return;
        }

        Snackbar.make(getView(), R.string.profile_channel_removed, Snackbar.LENGTH_LONG).show();
        // The rows are rebuilt from the current user, which ChannelTaskFragment has already
        // refreshed after a successful removal.
        reloadChannels();
        // Passing a long to List<Long>.remove cannot narrow to the int index overload, so it boxes
        // and removes by value.
        if (channelsAdded.contains(userChannelId)) {
            // added during this session, so only forget the addition
            channelsAdded.remove(userChannelId);
        } else {
            // otherwise report it as removed
            channelsRemoved.add(userChannelId);
        }
    }

    @Override
    protected void reloadChannels() {
        binding.channelList.removeAllViews();
        List<String> supportedProviders = getFragmentArgs().getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (supportedProviders != null) {
            Map<String, List<DsApiUserChannel>> channelsByProviderMap = getChannelsByProvider();
            Map<String, DsApiProvider> providerMap = DsApiSettings.getInstance().getProviders();
            // Sorts the argument list itself in place before the rows are added in that order.
            sortProviders(supportedProviders, providerMap);
            for (String provider : supportedProviders) {
                DsApiProvider dsApiProvider = providerMap.get(provider);
                if (dsApiProvider != null) {
                    boolean canAddChannel = hasAddChannelDisposition(dsApiProvider.dispositions);
                    if (canAddChannel) {
                        addProviderRow(binding.channelList, dsApiProvider, channelsByProviderMap.get(provider));
                    }
                }
            }
        }
    }

    @CallbackKeep
    protected void onAddChannel(boolean retry, String message, long channelId) {
        showAddChannelError(retry, message, channelId);
        channelsAdded.add(channelId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChannelListBinding.inflate(inflater, container, false);
        binding.setFragment(this);

        String cancelText = getArgString("BUNDLE_CANCEL_BUTTON");
        // With no cancel text argument, or an empty one, the default "cancel" string is used.
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel);
        }
        binding.setCancelText(cancelText);

        // A retained instance keeps channelsAdded and channelsRemoved in the same object across
        // configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        String shareType = getArgString("BUNDLE_SHARE_TYPE");
        // On first creation with a share type, this jumps straight into the add flow for that
        // provider (index -1 is DIALOG_BRANCH_ADD_CHANNEL) instead of listing providers. On
        // recreation the list is built instead, so the add flow does not start again.
        if (shareType != null && savedInstanceState == null) {
            onAddChannelBranch(shareType, null, -1);
        } else {
            reloadChannels();
        }

        if (savedInstanceState != null) {
            savedInstanceState.getLongArray("BUNDLE_CHANNELS_ADDED");
            // Restored lists replace the current ones. Both keys are written together in
            // onSaveInstanceState.
            channelsAdded = toLongList(savedInstanceState.getLongArray("BUNDLE_CHANNELS_ADDED"));
            channelsRemoved = toLongList(savedInstanceState.getLongArray("BUNDLE_CHANNELS_REMOVED"));
        }

        // Registration with the app state is paired with the unregister call in onDestroyView.
        VoiceStormApp.getInstance().getAppState().register(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.getInstance().getAppState().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A result is set only if something changed in this session. Both arrays are sent even
            // when one of them is empty.
            if (0 != channelsAdded.size() || 0 != channelsRemoved.size()) {
                Intent result = new Intent();
                result.putExtra("BUNDLE_CHANNELS_ADDED", toPrimitiveArray(channelsAdded));
                result.putExtra("BUNDLE_CHANNELS_REMOVED", toPrimitiveArray(channelsRemoved));
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title argument may be a String or a resource id. When it is empty, the activity
        // keeps its current title.
        String title = getArgString("BUNDLE_TITLE");
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that onCreateView reads back and that the Home result uses.
        outState.putLongArray("BUNDLE_CHANNELS_ADDED", toPrimitiveArray(channelsAdded));
        outState.putLongArray("BUNDLE_CHANNELS_REMOVED", toPrimitiveArray(channelsRemoved));
        super.onSaveInstanceState(outState);
    }

    private void addProviderRow(ViewGroup channelList, @NonNull DsApiProvider dsApiProvider, @Nullable List<DsApiUserChannel> channels) {
        // Inflates the row directly into channelList, so each call appends one more row.
        AddChannelPickerBinding bindingChannel = AddChannelPickerBinding.inflate(getLayoutInflater(), channelList, true);
        // A channel that needs re-authorization overrides the normal icon and name with an error
        // icon and "reconnect" text. Otherwise the icon variant depends on whether the provider
        // has any channels.
        if (hasAuthRequired(channels)) {
            bindingChannel.channelIcon.setImageResource(R.drawable.ic_error_square);
            bindingChannel.channelName.setText(getString(R.string.add_channel_picker_reconnect, dsApiProvider.displayName));
        } else {
            bindingChannel.channelIcon.setImageResource(ChannelTypeHelper.getChannelIconResId(getContext(),
                    dsApiProvider.canonicalName, channels != null && !channels.isEmpty()));
            // For "Xing" the row shows the provider's canonicalName; every other provider shows
            // its displayName.
            if (dsApiProvider.canonicalName.equals("Xing")) {
                bindingChannel.channelName.setText(dsApiProvider.canonicalName);
            } else {
                bindingChannel.channelName.setText(dsApiProvider.displayName);
            }
        }

        // With no channels the description is hidden. Otherwise it summarizes them through
        // channelSummary.
        if (channels == null || channels.isEmpty()) {
            bindingChannel.channelDescription.setVisibility(View.GONE);
        } else {
            bindingChannel.channelDescription.setText(channelSummary(getContext(), channels));
        }

        // The click passes this provider's channels, which may be null, on to the branch dialog.
        bindingChannel.getRoot().setOnClickListener(view -> showChannelPicker(channels, dsApiProvider));
    }

    /**
     * Sort by {@link DsApiProvider#displayOrder}
     */
    private void sortProviders(List<String> providers, Map<String, DsApiProvider> providerMap) {
        if (providers == null || providerMap == null) {
            return;
        }
        Collections.sort(providers, (lhs, rhs) -> {
            int lr = (providerMap.containsKey(lhs) ? providerMap.get(lhs).displayOrder : 0);
            int rr = (providerMap.containsKey(rhs) ? providerMap.get(rhs).displayOrder : 0);
            return lr - rr;
        });
    }

    /**
     * Builds a label for the first channel, then adds a count of the rest. For example, three
     * channels give the first channel's label plus the count text for 2. A null or empty list
     * gives "".
     */
    public static String channelSummary(Context context, List<DsApiUserChannel> channels) {
        if (channels == null || channels.isEmpty()) {
            return "";
        }
        StringBuilder summary = new StringBuilder();
        summary.append(ChannelTypeHelper.getChannelLabel(context, channels.get(0)));
        int additionalChannelCount = channels.size() - 1;
        if (additionalChannelCount > 0) {
            summary.append(context.getString(R.string.add_channel_picker_count, additionalChannelCount));
        }
        return summary.toString();
    }

    public void showChannelPicker(List<DsApiUserChannel> channels, DsApiProvider dsApiProvider) {
        // Branches are added in this order: a reconnect entry (index -1) for each channel needing
        // authorization, then one unlink entry per channel, then "another" (index -1). With no
        // channels there is a single "new" entry. The callback binds the provider's canonicalName
        // and the channel ids, and the dialog supplies the chosen index last.
        BranchDialog.Builder builder = BranchDialog.newBuilder();
        builder.setTitle(getString(R.string.add_channel_picker_title, dsApiProvider.displayName));
        long[] userChannelIds = null;
        if (channels != null && !channels.isEmpty()) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    builder.addTextBranch(getString(R.string.add_channel_picker_reconnect,
                            ChannelTypeHelper.getChannelLabel(getContext(), channel)), DIALOG_BRANCH_ADD_CHANNEL);
                }
            }
            // Unlink indexes follow list order starting at 1. For example, channels [A, B] give
            // A=1 and B=2, matching userChannelIds[0] and userChannelIds[1] below.
            int offset = DIALOG_BRANCH_REMOVE_CHANNEL_BASE;
            for (DsApiUserChannel channel : channels) {
                builder.addTextBranch(getString(R.string.add_channel_picker_unlink,
                        ChannelTypeHelper.getChannelLabel(getContext(), channel)), offset++);
            }
            builder.addBranch(R.string.add_channel_picker_another, DIALOG_BRANCH_ADD_CHANNEL);

            // Filled in the same order as the unlink branches, so onAddChannelBranch can map an
            // index back to an id.
            userChannelIds = new long[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                userChannelIds[i] = channels.get(i).userChannelId;
            }
        } else {
            builder.addBranch(R.string.add_channel_picker_new, DIALOG_BRANCH_ADD_CHANNEL);
        }

        builder.setCallback(createCallback("onAddChannelBranch")
                .withArgs(new Object[]{dsApiProvider.canonicalName, userChannelIds}));
        builder.show(getFragmentManager());
    }
}
