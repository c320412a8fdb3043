/*
 * Holds the community's translated name, its Android app info, a list of domains and the
 * registration privacy type, as the server sends them.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The community's name and the apps it offers.
 */
public class DsApiCommunityInfo {
    public String translatedName;
    public DsApiMobileApps mobileApps;
    public List<String> whiteListDomains;
    private DsApiEnums.RegistrationPrivacyTypeEnum registrationPrivacyType;

    public DsApiEnums.RegistrationPrivacyTypeEnum getRegistrationPrivacyType() {
        return registrationPrivacyType;
    }
}
