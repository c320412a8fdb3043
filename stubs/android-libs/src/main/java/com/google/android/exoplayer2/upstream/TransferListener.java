/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Observer of data transfers. The stand-in transfers nothing, so no listener is ever called.
 */
public interface TransferListener {
}
