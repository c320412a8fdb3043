/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * A selection that adapts the track to the measured bandwidth.
 */
public final class AdaptiveTrackSelection implements TrackSelection {
    /**
     * Makes adaptive selections driven by the given bandwidth meter. The stand-in selects no
     * tracks, so the meter is not kept.
     */
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }

    private AdaptiveTrackSelection() {
    }
}
