/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Chooses the tracks each renderer plays.
 */
public abstract class TrackSelector {
    /**
     * Called by the player once its media is prepared.
     *
     * @param rendererTrackTypes the track type of each renderer
     * @param trackGroups        the track groups the media offers
     */
    public abstract TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups);
}
