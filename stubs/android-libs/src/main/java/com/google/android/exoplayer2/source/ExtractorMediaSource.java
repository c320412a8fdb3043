/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Media in a single container file (mp4, webm, ...), read with extractors.
 */
public final class ExtractorMediaSource implements MediaSource {
    /**
     * Observer of load errors. The stand-in loads nothing, so no listener is ever called.
     */
    public interface EventListener {
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
    }
}
