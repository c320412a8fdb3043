/*
 * Small stand-in written for this project for the Red5 Pro streaming SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.red5pro.streaming;

import com.red5pro.streaming.config.R5Configuration;

/**
 * The connection a stream is opened on, made from a configuration.
 */
public class R5Connection {
    private final R5Configuration configuration;

    public R5Connection(R5Configuration configuration) {
        this.configuration = configuration;
    }

    public R5Configuration getConfiguration() {
        return configuration;
    }
}
