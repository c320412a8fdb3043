/*
 * One member of a conversation. The status is an enum Gson fills by name, and it is null for any
 * name beyond Preregistered and Suspended.
 */
package com.garlevio.dsapi.v1.type;

/**
 * A member of a conversation.
 */
public class DsApiConversationParticipant {
    public long userId;
    public String fullName;
    public String userProfilePictureSquare40Url;
    public boolean isActive;
    private DsApiEnums.UserStatusEnum status;

    public DsApiEnums.UserStatusEnum getStatus() {
        return status;
    }
}
