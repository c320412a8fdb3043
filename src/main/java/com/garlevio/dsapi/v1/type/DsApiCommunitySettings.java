/*
 * Carries the settings part of the GET community answer as flat fields that Gson fills from JSON.
 * Most switches are public booleans, which stay false when the server leaves them out. The
 * enum-valued settings are private and are read through getters only.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * The community's settings the app follows.
 */
public class DsApiCommunitySettings {
    public boolean enableDivisions;
    public boolean enableInviteContacts;
    public boolean enableLeaderboards;
    public boolean enableUserDirectory;
    public boolean usePersistentAuthentication;
    public String ssoLogoutUrl;
    public boolean enableBiometricAuthentication;
    public boolean enableContentLanguages;
    public boolean enableCreatorInfo;
    public boolean enableDocumentAttachments;
    public boolean enableEmailFeatures;
    public boolean enableEmailSignOn;
    public boolean enableFullProfiles;
    public boolean enableMemberToMemberMessages;
    public boolean enableMessages;
    public boolean enableMobileApps;
    public boolean enableMobileOverlayTips;
    public boolean enableNativeMobileSharing;
    public boolean enableOrganizationalHierarchy;
    public boolean enableShareByEmail;
    public boolean enableSharingCap;
    public boolean enableSms;
    public boolean enableSso;
    public boolean enableSsoCertificateAuthentication;
    public boolean enhancedSharingFlow;
    public boolean shareButtonSocialPosts;
    public boolean showPostShareLinks;
    public String defaultInterfaceLanguage;
    public String postGuidelineText;
    public String postSubmissionConfirmation;
    public String reportPostEmail;
    public int documentAttachmentMaxFileSizeInMb;
    public int documentAttachmentMaxFileUploadCount;
    public long maximumVideoFileSize;
    public List<String> contentLanguages;
    public List<DsApiLanguage> languages;
    /**
     * Each entry keeps its channel type as a string, and its getChannelType maps that through
     * DsApiEnums.parse, giving null for a name ChannelTypeEnum lacks.
     */
    public List<DsApiOtherSharingOptionConfig> otherSharingOptions;
    public DsApiFacebookMessengerConfig facebookMessengerConfig;
    public boolean enableEditProfileImage;
    /**
     * Gson sets these enum fields by constant name. A missing key, or a name the enum does not
     * list, leaves the getter returning null, so anything reading these getters must allow for
     * null.
     */
    private DsApiEnums.ExternalAuthenticationBehaviorEnum externalAuthenticationBehavior;
    private DsApiMobileSettings mobileSettings;
    private DsApiEnums.AllowImageSubmissionEnum allowImageSubmission;
    /**
     * AllowOrRequireEnum lists only Disabled and Required, so any other value the server sends
     * reads as null here.
     */
    private DsApiEnums.AllowOrRequireEnum allowUsersToCategorizePosts;
    private DsApiEnums.AllowOrRequireEnum allowUsersToTagPosts;
    /**
     * Three states are possible: Disabled, EnabledAllChannels and EnabledAllExceptFacebook.
     */
    private DsApiEnums.EnableSuggestedShareTextEnum enableSuggestedShareText;

    public DsApiEnums.ExternalAuthenticationBehaviorEnum getExternalAuthenticationBehavior() {
        return externalAuthenticationBehavior;
    }

    public DsApiMobileSettings getMobileSettings() {
        return mobileSettings;
    }

    public DsApiEnums.AllowImageSubmissionEnum getAllowImageSubmission() {
        return allowImageSubmission;
    }

    public DsApiEnums.AllowOrRequireEnum getAllowUsersToCategorizePosts() {
        return allowUsersToCategorizePosts;
    }

    public DsApiEnums.AllowOrRequireEnum getAllowUsersToTagPosts() {
        return allowUsersToTagPosts;
    }

    public DsApiEnums.EnableSuggestedShareTextEnum getEnableSuggestedShareText() {
        return enableSuggestedShareText;
    }
}
