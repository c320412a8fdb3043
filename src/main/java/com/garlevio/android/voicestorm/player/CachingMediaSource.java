package com.garlevio.android.voicestorm.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.b0.s.v;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.g0.o;
import com.google.android.exoplayer2.g0.q;
import com.google.android.exoplayer2.h0.t;
import com.google.android.exoplayer2.s;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.x;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * A player kept once per cache key in a static cache; it also tracks its listeners and switches
 * the text track on and off.
 */
public class CachingMediaSource extends x {
    private Stack<s.b_2> activeListeners;
    private com.google.android.exoplayer2.f0.c_2 cache;
    private int[] trackIndexes;

    private static class PlayerCache {
        private static class CacheEntry {
            s source;

            CacheEntry(Uri uri, x source) {
                this.source = source;
            }
        }

        /**
         * Static, so entries outlive any one screen and remain until release removes them; keyed
         * by cacheKey, not by the full uri.
         */
        private static Map<String, CacheEntry> entries = new HashMap<>();

        public static CacheEntry register(Uri uri, x source) {
            CacheEntry ce = new CacheEntry(uri, source);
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

        /**
         * Compares by identity and stops at the first match, since create registers each new
         * instance under one key.
         */
        public static void remove(x source) {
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

    private static class UserAgentDataSourceFactory extends q.b_2 {
        private String userAgent;

        public UserAgentDataSourceFactory(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        protected o a(q.g_2 listener) {
            return new o(userAgent, null, null, 8_000, 8_000, true, listener);
        }
    }

    private CachingMediaSource(w mediaSource, com.google.android.exoplayer2.f0.c_2 cache,
                               com.google.android.exoplayer2.n loadControl) {
        super(mediaSource, cache, loadControl);
        this.cache = cache;
        initListeners();
    }

    private void initListeners() {
        activeListeners = new Stack<>();
    }

    @Override
    public void a(s.b_2 listener) {
        // A listener already present is not added twice, so super gets each listener once and b
        // can remove it with one call.
        if (activeListeners.contains(listener)) {
            return;
        }
        activeListeners.push(listener);
        super.a(listener);
    }

    @Override
    public void b(s.b_2 listener) {
        // Only listeners that went through a are passed on to super.b.
        if (activeListeners.remove(listener)) {
            super.b(listener);
        }
    }

    /**
     * Tells whether the given listener is the most recently added listener of its class.
     */
    public boolean containsSameType(s.b_2 listener) {
        int size = activeListeners.size();
        // Scans from newest to oldest and the first listener of the same class decides. With A1,
        // B1, A2 pushed in that order, A2 gives true, A1 false, and a listener of a class not
        // present gives false.
        for (int i = size - 1; i > -1; i--) {
            s.b_2 current = activeListeners.get(i);
            if (current.getClass().equals(listener.getClass())) {
                return current != listener ? false : true;
            }
        }
        return false;
    }

    public boolean hasActiveTrack() {
        com.google.android.exoplayer2.f0.e_2.a trackInfo = cache.b();
        if (trackInfo != null) {
            // 3 is the text track type
            return trackInfo.b(3) != 0;
        }
        return false;
    }

    public boolean isTrackDisabled() {
        // 3 is the text track type
        return !cache.a(getTrackIndex(3));
    }

    @NonNull
    private static com.google.android.exoplayer2.f0.c_2 createCache(@Nullable String tagPrefix) {
        com.google.android.exoplayer2.f0.a.a_2 adaptiveFactory = new com.google.android.exoplayer2.f0.a.a_2(
            new com.google.android.exoplayer2.g0.l()
        );
        com.google.android.exoplayer2.f0.c_2 mappedTrackSelector = new com.google.android.exoplayer2.f0.c_2(adaptiveFactory);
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
        if (PlayerCache.contains(uri)) {
            ce = PlayerCache.get(uri);
            // A cached instance is returned as is; the mimeType, headers and tagPrefix of this
            // call are ignored.
            ce.source.a(true);
        } else {
            com.google.android.exoplayer2.f0.c_2 cache = createCache(tagPrefix);
            com.google.android.exoplayer2.e_2 ec = new com.google.android.exoplayer2.e_2();
            f_2 renderersFactory = new f_2(context);
            CachingMediaSource cms = new CachingMediaSource(renderersFactory, cache, ec);
            // The text track starts disabled for every new instance.
            cms.setTrackEnabled(false);

            com.google.android.exoplayer2.g0.g_2.a cacheDataSourceFactory = createDataSourceFactory(context, headers);
            SourceType srcType;
            // Only this exact MIME string selects HLS; null or any other value takes the
            // extractors path.
            if ("application/x-mpegURL".equals(mimeType)) {
                srcType = SourceType.Hls;
            } else {
                srcType = SourceType.Extractors;
            }
            com.google.android.exoplayer2.d0.i trackSource;
            switch (srcType) {
                case Extractors:
                    com.google.android.exoplayer2.b0.c_2 extractorsFactory = new com.google.android.exoplayer2.b0.c_2();
                    trackSource = new com.google.android.exoplayer2.d0.g_2(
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

            cms.a(trackSource);

            // Later create calls whose uri maps to the same key get this instance back.
            ce = PlayerCache.register(uri, cms);
        }

        return (CachingMediaSource)ce.source;
    }

    public void setTrackEnabled(boolean enabled) {
        // 3 is the text track type
        cache.a(getTrackIndex(3), !enabled);
    }

    /**
     * Maps a track type (0 to 4) to the index of the renderer that handles it.
     *
     * @param trackType The track type to look up, e.g. 3 for text.
     *
     * @return The renderer index, or -1 if there is none.
     */
    public int getTrackIndex(int trackType) {
        // Types outside 0..4 give -1, just as a type that no renderer handles.
        if (trackType < 0 || trackType > 4) {
            return -1;
        }

        return getTrackIndexes()[trackType];
    }

    @NonNull
    private static com.google.android.exoplayer2.d0.i createHlsSource(
        @NonNull Uri uri,
        com.google.android.exoplayer2.g0.g_2.a cacheDataSourceFactory
    ) {
        com.google.android.exoplayer2.d0.s.b_2 hlsPlaylistParserFactory = new com.google.android.exoplayer2.d0.s.b_2(cacheDataSourceFactory);

        com.google.android.exoplayer2.d0.s.f_2 customTimestampHlsExtractorFactory = new com.google.android.exoplayer2.d0.s.f_2() {
            @Override
            public Pair<com.google.android.exoplayer2.b0.e_2, Boolean> a(
                com.google.android.exoplayer2.b0.e_2 previousExtractor,
                Uri uri,
                Format format,
                List<Format> muxedCaptionFormats,
                DrmInitData drmInitData,
                t timestampAdjuster
            ) {
                // A null caption list is replaced by an empty one so the extractor always gets a
                // list.
                if (muxedCaptionFormats == null) {
                    muxedCaptionFormats = Collections.emptyList();
                }
                com.google.android.exoplayer2.b0.e_2 result = new v(
                    2,
                    timestampAdjuster,
                    new com.google.android.exoplayer2.b0.s.e_2(
                        57,
                        muxedCaptionFormats
                    )
                );

                return Pair.create(result, false);
            }
        };

        com.google.android.exoplayer2.d0.s.o.d_2 extractorsFactory = new com.google.android.exoplayer2.d0.s.o.d_2();

        return new com.google.android.exoplayer2.d0.s.j(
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
        @NonNull com.google.android.exoplayer2.f0.c_2 selector,
        String tagPrefix
    ) {
        if (!TextUtils.isEmpty(tagPrefix)) {
            // Turns the language into its three-letter ISO code, e.g. "en" gives "eng"; Locale
            // throws MissingResourceException when no such code exists. A null or empty tagPrefix
            // leaves the selector unchanged.
            String twoDigit = new Locale(tagPrefix).getISO3Language();
            com.google.android.exoplayer2.f0.c_2.c_3 builder = new com.google.android.exoplayer2.f0.c_2.c_3();
            selector.a(
                builder.a(twoDigit).b(twoDigit)
            );
        }
    }

    private static com.google.android.exoplayer2.g0.g_2.a createDataSourceFactory(
        Context context,
        Map<String, String> headers
    ) {
        String uA = com.google.android.exoplayer2.h0.w.a(context, "VoiceStorm");

        q.b_2 dataSourceFactory = new UserAgentDataSourceFactory(uA);
        if (null != headers && !headers.isEmpty()) {
            // Entries are joined with ';' in map iteration order; with the usual Map entries this
            // reads key=value, e.g. {a=1, b=2} gives "a=1;b=2".
            String join = TextUtils.join(";", headers.entrySet());
            dataSourceFactory.b().a("Cookie", join);
        }

        com.google.android.exoplayer2.g0.g_2.a defDataSourceFactory = new com.google.android.exoplayer2.g0.n(
            context,
            null,
            dataSourceFactory
        );

        return defDataSourceFactory;
    }

    public void setPreferredLanguage(String tagPrefix) {
        if (null != cache) {
            applyLanguage(cache, tagPrefix);
        }
    }

    @NonNull
    public int[] getTrackIndexes() {
        // Built once and then kept; a later change in renderer count is not picked up. Unknown
        // types are skipped, and a type handled by several renderers maps to the last one: if
        // renderers 1 and 2 both report type 3, entry 3 is 2.
        if (null == trackIndexes) {
            final int count = i();
            trackIndexes = new int[5];
            Arrays.fill(trackIndexes, -1);
            for (int x = 0; x < count; x++) {
                int tt = b(x);
                if (tt < 0 || tt > 4) {
                    continue;
                }
                trackIndexes[tt] = x;
            }
        }

        return trackIndexes;
    }

    /**
     * Only drops the cache entry; the next create for the same key builds a new instance.
     */
    public static void release(CachingMediaSource source) {
        PlayerCache.remove(source);
    }
}
