/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2;

/**
 * The format of a track. Nothing is loaded by the stand-in, so no format is ever described; the
 * class names the type in extractor factory signatures.
 */
public final class Format {
    private Format() {
    }
}
