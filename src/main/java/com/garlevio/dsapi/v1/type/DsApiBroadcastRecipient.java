package com.garlevio.dsapi.v1.type;

/**
 * One recipient of a broadcast.
 */
public class DsApiBroadcastRecipient {
    public DsApiUser user;
}
