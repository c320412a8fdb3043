package com.garlevio.dsapi.v1.type;

/**
 * Answer of GET conversations/count.
 */
public class DsApiConversationsCount {
    public int total;
}
