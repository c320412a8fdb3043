/*
 * One row of the conversation list: its id, last message, members and unread count.
 * DsApiConversation keeps the type as a string and parses it on read, but this class holds the
 * enum itself and lets it be set.
 */
package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A conversation as the conversation list shows it.
 */
public class DsApiConversationSummary {
    public String conversationId;
    public DsApiConversationMessage lastMessage;
    public List<DsApiConversationParticipant> participants;
    public int unreadMessageCount;
    private DsApiEnums.ConversationTypeEnum conversationType;

    public DsApiEnums.ConversationTypeEnum getConversationType() {
        return conversationType;
    }

    public void setConversationType(DsApiEnums.ConversationTypeEnum conversationType) {
        this.conversationType = conversationType;
    }
}
