/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.util;

/**
 * Offsets sample timestamps of a stream. The stand-in reads no samples; the class names the type
 * handed to extractor factories.
 */
public final class TimestampAdjuster {
    private TimestampAdjuster() {
    }
}
