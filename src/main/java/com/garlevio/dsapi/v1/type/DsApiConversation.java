package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * A conversation with one page of its messages; next is the skip of the next page, -1 after the
 * last.
 */
public class DsApiConversation {
    public String conversationId;
    public String conversationType;
    public List<DsApiConversationMessage> messages;
    public List<DsApiConversationParticipant> participants;
    public int unreadMessageCount;
    public int next;

    /**
     * The constant named by {@link #conversationType}; null when it names none.
     */
    public DsApiEnums.ConversationTypeEnum getConversationType() {
        return DsApiEnums.parse(DsApiEnums.ConversationTypeEnum.class, conversationType);
    }
}
