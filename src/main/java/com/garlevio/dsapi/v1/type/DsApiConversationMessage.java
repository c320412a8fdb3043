/*
 * One message with its sender's id, name and picture, its full and preview text, its creation
 * time, and a post given both by id and as an object.
 */
package com.garlevio.dsapi.v1.type;

import java.util.Date;

/**
 * One message of a conversation.
 */
public class DsApiConversationMessage {
    public String conversationId;
    public String conversationMessageId;
    public long userId;
    public String userDisplayName;
    public String userProfilePictureSquare40Url;
    public String messageText;
    public String messageTextPreview;
    public Date createdDate;
    public String postId;
    public DsApiPost post;
}
