/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Predicate;

/**
 * An HTTP data source set up with its user agent, timeouts, redirect rule and default request
 * headers. The stand-in player opens no data sources, so the settings are not kept.
 */
public class DefaultHttpDataSource implements HttpDataSource {
    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate,
                                 TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
    }
}
