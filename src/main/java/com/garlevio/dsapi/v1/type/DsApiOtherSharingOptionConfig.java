package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * A sharing channel outside the community's own channels, as the settings configure it.
 */
public class DsApiOtherSharingOptionConfig {
    public String appId;
    public String displayName;
    public int displayOrder;
    public String shareUrlBase;
    public Map<String, String> shareUrlParameters;
    public String channelType;

    /**
     * The constant named by {@link #channelType}; null when it names none.
     */
    public DsApiEnums.ChannelTypeEnum getChannelType() {
        return DsApiEnums.parse(DsApiEnums.ChannelTypeEnum.class, channelType);
    }
}
