package com.garlevio.dsapi.v1.type;

/**
 * How many recipients saw, confirmed and shared a broadcast.
 */
public class DsApiBroadcastStats {
    public long views;
    public long readConfirmations;
    public long uniquePostViews;
    public long uniquePostShares;
}
