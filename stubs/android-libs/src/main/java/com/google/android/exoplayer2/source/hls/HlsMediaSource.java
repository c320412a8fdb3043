/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;

/**
 * An HLS stream given by its playlist URI.
 */
public final class HlsMediaSource implements MediaSource {
    public HlsMediaSource(Uri manifestUri, DefaultHlsDataSourceFactory dataSourceFactory,
                          HlsExtractorFactory extractorFactory, int minLoadableRetryCount, Handler eventHandler,
                          MediaSourceEventListener eventListener, HlsPlaylistParser playlistParser) {
    }
}
