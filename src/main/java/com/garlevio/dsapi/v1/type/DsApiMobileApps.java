package com.garlevio.dsapi.v1.type;

/**
 * The mobile apps of the community.
 */
public class DsApiMobileApps {
    public DsApiMobileAppInfo android;
}
