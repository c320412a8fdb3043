/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.source.hls.playlist;

/**
 * Parser of HLS master and media playlists. The stand-in player loads no playlists; the class
 * names the parser an HlsMediaSource is made with.
 */
public final class HlsPlaylistParser {
    public HlsPlaylistParser() {
    }
}
