package com.garlevio.dsapi.v1.type;

/**
 * What the community says about its Android app: the versions and where to get it.
 */
public class DsApiMobileAppInfo {
    public String minimumVersion;
    public String updateMessageVersion;
    public String belowMinimumVersionMessage;
    public String downloadUrl;
}
