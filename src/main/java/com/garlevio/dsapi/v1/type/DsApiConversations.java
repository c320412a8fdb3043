package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET conversations.
 */
public class DsApiConversations {
}
