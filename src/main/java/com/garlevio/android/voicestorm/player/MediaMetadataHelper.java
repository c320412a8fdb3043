package com.garlevio.android.voicestorm.player;

import android.media.MediaMetadataRetriever;

import com.garlevio.android.voicestorm.VoiceStormApp;

import java.io.IOException;

/**
 * What the picked video says about itself. Reading it takes a while, so create is called off the
 * main thread.
 */
public class MediaMetadataHelper {
    private final long durationMs;

    private MediaMetadataHelper(long durationMs) {
        this.durationMs = durationMs;
    }

    public static MediaMetadataHelper create(MediaSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VoiceStormApp.getInstance(), source.getUri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unreadable duration counts as 0.
            long durationMs;
            try {
                durationMs = duration != null ? Long.parseLong(duration) : 0;
            } catch (NumberFormatException e) {
                durationMs = 0;
            }
            return new MediaMetadataHelper(durationMs);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // Nothing is left to read, so a failed release changes nothing here.
            }
        }
    }

    public long getDurationMs() {
        return durationMs;
    }
}
