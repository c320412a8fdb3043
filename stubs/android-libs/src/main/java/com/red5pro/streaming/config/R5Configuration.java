/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming.config;

import com.red5pro.streaming.R5StreamProtocol;

/**
 * Where a stream is fetched from: protocol, host, port, application context and buffer time in
 * seconds.
 */
public class R5Configuration {
    private final R5StreamProtocol protocol;
    private final String host;
    private final int port;
    private final String contextName;
    private final float bufferTime;

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = bufferTime;
    }

    public R5StreamProtocol getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getContextName() {
        return contextName;
    }

    public float getBufferTime() {
        return bufferTime;
    }
}
