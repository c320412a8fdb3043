/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Payload reader factory set up with its flags and closed caption formats. The stand-in reads no
 * streams, so the settings are not kept.
 */
public final class DefaultTsPayloadReaderFactory implements TsPayloadReader.Factory {
    public DefaultTsPayloadReaderFactory(int flags, List<Format> closedCaptionFormats) {
    }
}
