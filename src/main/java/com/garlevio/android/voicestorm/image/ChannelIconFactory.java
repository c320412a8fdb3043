package com.garlevio.android.voicestorm.image;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;

/**
 * Makes the provider marks for channel avatars.
 */
public class ChannelIconFactory {

    /**
     * The mark of the provider; an inactive channel gets the provider's disabled icon.
     */
    public static ChannelBorderTransformation forProvider(String provider, boolean active) {
        return new ChannelBorderTransformation(ChannelTypeHelper.getChannelIconResId(VoiceStormApp.getInstance(), provider, active));
    }
}
