/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.util.List;

/**
 * Makes the extractor of each HLS media segment.
 */
public interface HlsExtractorFactory {
    /**
     * @return the extractor, and whether it is a packed audio extractor
     */
    Pair<Extractor, Boolean> createExtractor(Extractor previousExtractor, Uri uri, Format format,
                                             List<Format> muxedCaptionFormats, DrmInitData drmInitData,
                                             TimestampAdjuster timestampAdjuster);
}
