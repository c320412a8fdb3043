package com.garlevio.android.voicestorm.sharepost;

import androidx.databinding.ObservableBoolean;

import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/**
 * A channel shown as an icon among the channels of a share, and whether the share goes to it.
 */
public class ChannelItemViewModel {
    public final DsApiUserChannel channel;
    public final ObservableBoolean enabled = new ObservableBoolean(true);

    public ChannelItemViewModel(DsApiUserChannel channel) {
        this.channel = channel;
    }

    public DsApiUserChannel getChannel() {
        return channel;
    }
}
