/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * A selector that first maps the media's track groups to the renderers that can play them.
 */
public abstract class MappingTrackSelector extends TrackSelector {
    /**
     * The track groups mapped to each renderer.
     */
    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        /**
         * @return RENDERER_SUPPORT_PLAYABLE_TRACKS when a renderer of the type has tracks mapped to
         * it, RENDERER_SUPPORT_NO_TRACKS otherwise
         */
        public int getTrackTypeRendererSupport(int trackType) {
            for (int i = 0; i < rendererTrackTypes.length; i++) {
                if (rendererTrackTypes[i] == trackType && rendererTrackGroups[i].length > 0) {
                    return RENDERER_SUPPORT_PLAYABLE_TRACKS;
                }
            }
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    /**
     * @return the mapping of the last selection, or null before the player has prepared media
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * The stand-in player's media exposes no track groups, so each renderer gets none and no track
     * is selected.
     */
    @Override
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups) {
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTrackTypes.length];
        for (int i = 0; i < rendererTrackGroups.length; i++) {
            rendererTrackGroups[i] = TrackGroupArray.EMPTY;
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackTypes, rendererTrackGroups);
        return new TrackSelectionArray(rendererTrackTypes.length);
    }
}
