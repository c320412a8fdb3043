/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming.event;

/**
 * Events a stream reports to its listener. As in the SDK, the message is set on the constant just
 * before the event is dispatched.
 */
public enum R5ConnectionEvent {
    DISCONNECTED,
    NET_STATUS,
    CLOSE,
    ERROR,
    VIDEO_RENDER_START,
    START_STREAMING,
    STOP_STREAMING;

    public String message = "";
}
