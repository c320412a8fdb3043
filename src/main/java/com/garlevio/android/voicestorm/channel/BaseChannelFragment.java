/*
 * Handles what happens after adding a channel fails: it either retries by refreshing the current
 * user or shows the error in a dialog. With retry, showAddChannelError asks ProfileTaskFragment to
 * refresh the user and names onRefreshChannel as the callback, with the channel id bound as its
 * first argument. On a good refresh, subclasses rebuild their channel rows through reloadChannels
 * and a snackbar confirms the addition.
 */
package com.garlevio.android.voicestorm.channel;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.material.snackbar.Snackbar;
import com.uipath.hq.garlevio.R;

public abstract class BaseChannelFragment extends BaseFragment {
    /**
     * Branch index for the add or reconnect choice in the channel dialog. Remove choices start at
     * DIALOG_BRANCH_REMOVE_CHANNEL_BASE, so remove branch k refers to channel k - 1.
     */
    public static final int DIALOG_BRANCH_ADD_CHANNEL = -1;
    public static final int DIALOG_BRANCH_REMOVE_CHANNEL_BASE = 1;

    protected abstract void reloadChannels();

    /**
     * Reached only by name through the callback built in showAddChannelError, so the method name
     * must match that string.
     */
    @CallbackKeep
    private void onRefreshChannel(long userChannelId, DsApiResponse<DsApiUser> currentUser) {
        if (DsApiUtilities.hasResult(currentUser)) {
            reloadChannels();
            String channelType = ChannelTypeHelper.getProviderDisplayName(userChannelId);
            // An empty provider name falls back to the generic "channel added" text.
            String msg = !TextUtils.isEmpty(channelType) ?
                    getString(R.string.profile_channel_added_with_type, channelType) :
                    getString(R.string.profile_channel_added);
            Snackbar.make(getView(), msg, Snackbar.LENGTH_LONG).show();
        } else {
            handleErrors(true, getString(R.string.add_channel_error_default), null, currentUser.error);
        }
    }

    /**
     * If retry is true, uses {@link ProfileTaskFragment} to refresh the current user and
     * returns it to {@link #onRefreshChannel(long, DsApiResponse)}; otherwise shows
     * errorMessage with {@link MessageDialogFragment}.
     */
    protected void showAddChannelError(boolean retry, String errorMessage, long userChannelId) {
        if (retry) {
            ProfileTaskFragment profileTaskFragment = ProfileTaskFragment.Companion.getOrCreate(getFragmentManager());
            profileTaskFragment.refreshCurrentUser(createCallback("onRefreshChannel").withArgs(new Object[]{userChannelId}));
        } else {
            MessageDialogFragment.showMessage(getActivity(), errorMessage, true);
        }
    }

}
