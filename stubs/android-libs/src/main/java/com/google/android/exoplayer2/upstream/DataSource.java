/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.upstream;

/**
 * A source media data is read from. The stand-in player reads no media, so data sources are only
 * made and configured.
 */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
