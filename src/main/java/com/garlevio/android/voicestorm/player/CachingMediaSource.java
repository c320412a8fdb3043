/*
 * Builds ExoPlayer instances for audio and video URIs and keeps them in a process-wide map, so a
 * later create call for the same address returns the running player instead of a new one. create
 * picks an HLS source for the HLS MIME type and an extractor-based source otherwise. Both read
 * over HTTP with a fixed user agent and an optional Cookie header, and the player is prepared with
 * the text renderer turned off. The subclass tracks its listeners in a stack so each is registered
 * once. It also maps track types to renderer indexes, which lets callers switch the text track and
 * language preferences on the DefaultTrackSelector it keeps; release only drops the player from
 * the map.
 */
package com.garlevio.android.voicestorm.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class CachingMediaSource extends SimpleExoPlayer {
    /**
     * Listeners in the order they were added, newest on top; containsSameType reads it from the
     * top down.
     */
    private Stack<Player.EventListener> activeListeners;
    /**
     * The same selector passed to super, kept so renderers can be toggled and language preferences
     * set after construction.
     */
    private DefaultTrackSelector cache;
    /**
     * Track type to renderer index, built lazily by getTrackIndexes.
     */
    private int[] trackIndexes;

    /**
     * Static registry shared by every caller in the process, keyed by cacheKey so that addresses
     * differing only in their query string map to one player.
     */
    private static class PlayerCache {
        private static class CacheEntry {
            Player source;

            /**
             * The uri is not stored; only the player is kept.
             */
            CacheEntry(Uri uri, SimpleExoPlayer source) {
                this.source = source;
            }
        }

        private static Map<String, CacheEntry> entries = new HashMap<>();

        public static CacheEntry register(Uri uri, SimpleExoPlayer source) {
            CacheEntry ce = new CacheEntry(uri, source);
            // put replaces any earlier entry with the same key, dropping the map's reference to
            // the previous player.
            entries.put(cacheKey(uri), ce);
            return ce;
        }

        public static CacheEntry get(Uri uri) {
            return entries.get(cacheKey(uri));
        }

        static String cacheKey(Uri uri) {
            if (uri.getPath().equals("/imgproxy")) {
                String origUrl = uri.getQueryParameter("u");
                if (!TextUtils.isEmpty(origUrl)) {
                    int q = origUrl.indexOf('?');
                    // q > 0 leaves a string that starts with '?' unchanged.
                    if (q > 0) {
                        origUrl = origUrl.substring(0, q);
                    }
                } else {
                    origUrl = uri.toString();
                }
                return origUrl;
            } else {
                String url = uri.toString();
                int q = url.indexOf('?');
                if (q > 0) {
                    url = url.substring(0, q);
                }
                return url;
            }
        }

        public static boolean contains(Uri uri) {
            Log.i("PlayerCache", "contains: uri: " + uri);
            Log.i("PlayerCache", "contains: items currently has " + entries.size() + " entries: " + entries);
            return entries.containsKey(cacheKey(uri));
        }

        public static void remove(SimpleExoPlayer source) {
            // Matches by identity and stops at the first entry holding the player; the player
            // itself is not released here.
            Iterator<CacheEntry> iter = entries.values().iterator();
            while (iter.hasNext()) {
                CacheEntry ce = iter.next();
                if (source == ce.source) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public enum SourceType {
        Hls,
        Extractors
    }

    private static class UserAgentDataSourceFactory extends HttpDataSource.BaseFactory {
        private String userAgent;

        public UserAgentDataSourceFactory(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        protected DefaultHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties listener) {
            // Connect and read timeouts of 8,000 ms, with redirects between http and https
            // allowed. The last argument carries this factory's default request properties, so the
            // Cookie set in createDataSourceFactory reaches each request.
            return new DefaultHttpDataSource(userAgent, null, null, 8_000, 8_000, true, listener);
        }
    }

    private CachingMediaSource(RenderersFactory mediaSource, DefaultTrackSelector cache,
                               LoadControl loadControl) {
        super(mediaSource, cache, loadControl);
        this.cache = cache;
        initListeners();
    }

    private void initListeners() {
        activeListeners = new Stack<>();
    }

    @Override
    public void addListener(Player.EventListener listener) {
        // A listener already present is not added twice, so super gets each listener once and
        // removeListener can remove it with one call.
        if (activeListeners.contains(listener)) {
            return;
        }
        activeListeners.push(listener);
        super.addListener(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        // Only listeners that went through addListener are passed on to super.removeListener.
        if (activeListeners.remove(listener)) {
            super.removeListener(listener);
        }
    }

    /**
     * Tells whether the given listener is the most recently added listener of its class.
     */
    public boolean containsSameType(Player.EventListener listener) {
        int size = activeListeners.size();
        // Walks from newest to oldest and decides at the first listener of the same class. With A1
        // then A2 of class A added, A2 gives true and A1 false; a listener whose class is absent
        // gives false.
        for (int i = size - 1; i > -1; i--) {
            Player.EventListener current = activeListeners.get(i);
            if (current.getClass().equals(listener.getClass())) {
                return current != listener ? false : true;
            }
        }
        return false;
    }

    public boolean hasActiveTrack() {
        MappingTrackSelector.MappedTrackInfo trackInfo = cache.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            // 3 is the text track type
            return trackInfo.getTrackTypeRendererSupport(3) != 0;
        }
        return false;
    }

    public boolean isTrackDisabled() {
        // 3 is the text track type
        return cache.getRendererDisabled(getTrackIndex(3));
    }

    @NonNull
    private static DefaultTrackSelector createCache(@Nullable String tagPrefix) {
        // Each player gets its own bandwidth meter for adaptive selection.
        AdaptiveTrackSelection.Factory adaptiveFactory = new AdaptiveTrackSelection.Factory(
            new DefaultBandwidthMeter()
        );
        DefaultTrackSelector mappedTrackSelector = new DefaultTrackSelector(adaptiveFactory);
        applyLanguage(mappedTrackSelector, tagPrefix);
        return mappedTrackSelector;
    }

    /**
     * Creates a Player Instance for use in displaying, caching, and enabling/disabling of tracks,
     * or returns the one already cached for the uri.
     *
     * @param context   The Context to use
     * @param uri       A Uri with the file or stream location.
     * @param mimeType  The MimeType of the track we're attempting to play
     * @param headers   Values sent to the server in the Cookie header
     * @param tagPrefix The preferred language code, if any
     *
     * @return A new or cached CachingMediaSource for the uri.
     */
    public static CachingMediaSource create(
        @NonNull Context context,
        @NonNull Uri uri,
        @Nullable String mimeType,
        @Nullable Map<String, String> headers,
        @Nullable String tagPrefix
    ) {
        PlayerCache.CacheEntry ce;
        // A hit ignores mimeType, headers and tagPrefix and resumes the cached player; only a miss
        // builds a new one.
        if (PlayerCache.contains(uri)) {
            ce = PlayerCache.get(uri);
            ce.source.setPlayWhenReady(true);
        } else {
            DefaultTrackSelector cache = createCache(tagPrefix);
            DefaultLoadControl ec = new DefaultLoadControl();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            CachingMediaSource cms = new CachingMediaSource(renderersFactory, cache, ec);
            // The text renderer starts disabled; setTrackEnabled(true) turns subtitles on later.
            cms.setTrackEnabled(false);

            DataSource.Factory cacheDataSourceFactory = createDataSourceFactory(context, headers);
            SourceType srcType;
            // Exact, case-sensitive match; any other or null MIME type takes the extractor path.
            if ("application/x-mpegURL".equals(mimeType)) {
                srcType = SourceType.Hls;
            } else {
                srcType = SourceType.Extractors;
            }
            MediaSource trackSource;
            switch (srcType) {
                case Extractors:
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    // The null handler and listener mean load events are not reported.
                    trackSource = new ExtractorMediaSource(
                        uri,
                        cacheDataSourceFactory,
                        extractorsFactory,
                        null,
                        null
                    );
                    break;
                case Hls:
                default:
                    trackSource = createHlsSource(uri, cacheDataSourceFactory);
            }

            // Preparing before registering means a cache hit always returns a player that already
            // has its source.
            cms.prepare(trackSource);

            ce = PlayerCache.register(uri, cms);
        }

        // Entries are registered only from this method, with a CachingMediaSource, so the cast
        // holds.
        return (CachingMediaSource)ce.source;
    }

    public void setTrackEnabled(boolean enabled) {
        // 3 is the text track type
        cache.setRendererDisabled(getTrackIndex(3), !enabled);
    }

    /**
     * Maps a track type (0 to 4) to the index of the renderer that handles it.
     *
     * @param trackType The track type to look up, e.g. 3 for text.
     *
     * @return The renderer index, or -1 if there is none.
     */
    public int getTrackIndex(int trackType) {
        // Only types 0 to 4 fit the array from getTrackIndexes; anything else gives -1 without
        // building it.
        if (trackType < 0 || trackType > 4) {
            return -1;
        }

        return getTrackIndexes()[trackType];
    }

    @NonNull
    private static MediaSource createHlsSource(
        @NonNull Uri uri,
        DataSource.Factory cacheDataSourceFactory
    ) {
        DefaultHlsDataSourceFactory hlsPlaylistParserFactory = new DefaultHlsDataSourceFactory(cacheDataSourceFactory);

        HlsExtractorFactory customTimestampHlsExtractorFactory = new HlsExtractorFactory() {
            @Override
            public Pair<Extractor, Boolean> createExtractor(
                Extractor previousExtractor,
                Uri uri,
                Format format,
                List<Format> muxedCaptionFormats,
                DrmInitData drmInitData,
                TimestampAdjuster timestampAdjuster
            ) {
                // DefaultTsPayloadReaderFactory needs a list, so null becomes an empty one.
                if (muxedCaptionFormats == null) {
                    muxedCaptionFormats = Collections.emptyList();
                }
                // Every HLS segment is read as MPEG-TS, whatever its format or the previous
                // extractor, with a fresh extractor on each call; false in the pair marks it as
                // not a packed-audio extractor.
                Extractor result = new TsExtractor(
                    2,
                    timestampAdjuster,
                    new DefaultTsPayloadReaderFactory(
                        57,
                        muxedCaptionFormats
                    )
                );

                return Pair.create(result, false);
            }
        };

        HlsPlaylistParser extractorsFactory = new HlsPlaylistParser();

        // 3 is the minimum load retry count, the playlist parser is passed explicitly, and the
        // null handler and listener mean no event callbacks.
        return new HlsMediaSource(
            uri,
            hlsPlaylistParserFactory,
            customTimestampHlsExtractorFactory,
            3,
            null,
            null,
            extractorsFactory
        );
    }

    private static void applyLanguage(
        @NonNull DefaultTrackSelector selector,
        String tagPrefix
    ) {
        if (!TextUtils.isEmpty(tagPrefix)) {
            // getISO3Language gives the three-letter code, so "en" becomes "eng" for both the
            // audio and the text preference.
            String twoDigit = new Locale(tagPrefix).getISO3Language();
            // A fresh builder starts from default parameters, so each call replaces earlier
            // settings rather than adding to them.
            DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder();
            selector.setParameters(
                builder.setPreferredAudioLanguage(twoDigit).setPreferredTextLanguage(twoDigit)
            );
        }
    }

    private static DataSource.Factory createDataSourceFactory(
        Context context,
        Map<String, String> headers
    ) {
        String uA = Util.getUserAgent(context, "VoiceStorm");

        HttpDataSource.BaseFactory dataSourceFactory = new UserAgentDataSourceFactory(uA);
        if (null != headers && !headers.isEmpty()) {
            // Entries are joined with ';' using each entry's toString, which for the usual JDK
            // maps is key=value, e.g. {a=1, b=2} gives a=1;b=2.
            String join = TextUtils.join(";", headers.entrySet());
            dataSourceFactory.getDefaultRequestProperties().set("Cookie", join);
        }

        // DefaultDataSourceFactory reads file, asset and content URIs locally and hands http(s) to
        // the user-agent factory.
        DataSource.Factory defDataSourceFactory = new DefaultDataSourceFactory(
            context,
            null,
            dataSourceFactory
        );

        return defDataSourceFactory;
    }

    public void setPreferredLanguage(String tagPrefix) {
        if (null != cache) {
            // Sets the preference on the live selector, which re-evaluates its track choice with
            // it.
            applyLanguage(cache, tagPrefix);
        }
    }

    @NonNull
    public int[] getTrackIndexes() {
        if (null == trackIndexes) {
            // Built once; a player's renderer set does not change after construction.
            final int count = getRendererCount();
            trackIndexes = new int[5];
            Arrays.fill(trackIndexes, -1);
            for (int x = 0; x < count; x++) {
                int tt = getRendererType(x);
                if (tt < 0 || tt > 4) {
                    continue;
                }
                // A later renderer of the same type overwrites an earlier one: renderers of types
                // 2, 1, 3, 4 in that order give [-1, 1, 0, 2, 3].
                trackIndexes[tt] = x;
            }
        }

        return trackIndexes;
    }

    public static void release(CachingMediaSource source) {
        // Only removes the map entry; a later create for the same uri builds a new player.
        PlayerCache.remove(source);
    }
}
