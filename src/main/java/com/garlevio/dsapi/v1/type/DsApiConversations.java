package com.garlevio.dsapi.v1.type;

import java.util.List;

/**
 * Answer of GET conversations.
 */
public class DsApiConversations {
    public List<DsApiConversationSummary> conversations;
}
