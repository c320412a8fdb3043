/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * The track selection of each renderer; the stand-in selects no tracks, so every entry is empty.
 */
public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
