/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Gives every kind of HLS data (playlists, segments, keys) the same data source factory. The
 * stand-in player loads no HLS data, so the factory is not kept.
 */
public final class DefaultHlsDataSourceFactory {
    public DefaultHlsDataSourceFactory(DataSource.Factory dataSourceFactory) {
    }
}
