/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * Extractor of MPEG transport streams, set up with its mode (2 is HLS), timestamp adjuster and
 * payload reader factory. The stand-in reads no streams, so the settings are not kept.
 */
public final class TsExtractor implements Extractor {
    public TsExtractor(int mode, TimestampAdjuster timestampAdjuster, TsPayloadReader.Factory payloadReaderFactory) {
    }
}
