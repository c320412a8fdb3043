/*
 * Carries a full user record: identity and contact fields, profile data, point counts, flags for
 * what the user may do, linked channels and nested settings objects. Gender and status are private
 * enums with getters only, so code outside the class can read them but never assign them.
 */
package com.garlevio.dsapi.v1.type;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A user of the community.
 */
public class DsApiUser {
    public long id;
    public long userId;
    public String displayName;
    public String firstName;
    public String lastName;
    public String title;
    public String email;
    public String handle;
    public String location;
    public String timeZone;
    public String primaryLanguage;
    public List<String> languages;
    public String apiInfo;
    public String externalApiUserId;
    public Date birthday;
    public long managerUserId;
    public long pointBalance;
    public long unredeemedPoints;
    public boolean canManageOrganization;
    /**
     * The same flag also exists as privileges.canSubmitPosts in DsApiUserPrivileges; this class
     * holds both and does nothing to keep them equal, so code should read one of them
     * consistently.
     */
    public boolean canSubmitPosts;
    public boolean isSso;
    public DsApiUserAddress address;
    public List<DsApiUserAffiliation> affiliations;
    public List<DsApiDivision> divisions;
    public DsApiPhoneNumber phoneNumber;
    public List<String> profileUrls;
    public DsApiUserScheduleSettings scheduleSettings;
    public DsApiPostStatistics statistics;
    public HashMap<String, DsApiImageInfo> profilePictureImages;
    public ArrayList<DsApiUserChannel> channels;
    public boolean postsRequireApproval;
    public DsApiUserPrivileges privileges;
    public DsApiUserPermissions permissions;
    public DsApiUserDefaults defaults;
    private DsApiEnums.GenderEnum gender;
    private DsApiEnums.UserStatusEnum status;

    public DsApiEnums.GenderEnum getGender() {
        return gender;
    }

    public DsApiEnums.UserStatusEnum getStatus() {
        return status;
    }
}
