package com.garlevio.dsapi.v1.type;

import java.util.Map;

/**
 * A social channel of the user.
 */
public class DsApiUserChannel {
    public long userChannelId;
    public long userId;
    public String displayName;
    public String provider;
    public boolean authRequired;
    public boolean sharable;
    public boolean sharingDefault;
    public Map<String, DsApiImageInfo> profilePictureImages;
    private DsApiEnums.UserChannelStatusEnum status;

    /**
     * The constant named by {@link #provider}; null when it names none.
     */
    public DsApiEnums.ChannelTypeEnum getProvider() {
        return DsApiEnums.parse(DsApiEnums.ChannelTypeEnum.class, provider);
    }

    public DsApiEnums.UserChannelStatusEnum getStatus() {
        return status;
    }
}
