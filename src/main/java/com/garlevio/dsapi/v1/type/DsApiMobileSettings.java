package com.garlevio.dsapi.v1.type;

/**
 * The community's settings for its mobile apps.
 */
public class DsApiMobileSettings {
    public boolean enableMobileManagerContentCreation;
}
