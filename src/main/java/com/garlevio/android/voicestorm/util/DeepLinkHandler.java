/*
 * Decides whether a link string opens an in-app screen and, if so, which screen and which
 * arguments. handle decodes the string and accepts it only when it starts with the web or
 * short-link base built at construction. It then asks the static handlers in turn, and the first
 * whose path pattern matches stores its screen and bundle and becomes activeHandler. getScreen and
 * getParams read from that handler, so they are meaningful only after handle returned true.
 */
package com.garlevio.android.voicestorm.util;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper.ScreenTarget;
import com.garlevio.dsapi.v1.DsApiSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkHandler {
    private final String webBaseUrl;
    private final String shortLinkBaseUrl;
    /**
     * Shared by every DeepLinkHandler instance and tried in this order, so a path matching several
     * patterns goes to the earlier handler; each handler keeps its last match in its own fields.
     */
    private static final LinkHandler[] LINK_HANDLERS = new LinkHandler[]{
            new PostLinkHandler(),
            new SurveyLinkHandler(),
            new BroadcastLinkHandler()
    };

    /**
     * Set only by a successful handle call; getScreen and getParams dereference it without a null
     * check.
     */
    private LinkHandler activeHandler;

    public DeepLinkHandler() {
        webBaseUrl = buildWebBaseUrl();
        shortLinkBaseUrl = buildShortLinkBaseUrl();
    }

    /**
     * Process scheme and deduce screen and screen params.
     *
     * @param urlString URI for the requests screen and screen params.
     * @return true if deep link can be handled by the app.  false otherwise.
     */
    public boolean handle(@Nullable String urlString) {
        // Cleared first so a rejected link never leaves the previous link's handler active.
        activeHandler = null;

        if (urlString == null || urlString.length() == 0) {
            return false;
        }

        try {
            // Decoding runs before the prefix check so an encoded link such as https%3A%2F%2F...
            // still compares against the plain base URLs; if decoding throws, the undecoded string
            // is kept.
            urlString = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (!urlString.startsWith(webBaseUrl) && !urlString.startsWith(shortLinkBaseUrl)) {
            return false;
        }

        Uri url = Uri.parse(urlString);
        // A match both fills the handler's screen and params and selects it, so the loop stops at
        // the first match.
        for (LinkHandler handler : LINK_HANDLERS) {
            if (handler.matches(url)) {
                activeHandler = handler;
                return true;
            }
        }

        return false;
    }

    public ScreenTarget getScreen() {
        return activeHandler.getScreen();
    }

    public String buildWebBaseUrl() {
        return DsApiSettings.getInstance().getApiBaseUrl().replace("v1", "");
    }

    public String buildShortLinkBaseUrl() {
        return "https://link." + DsApiSettings.getInstance().getDomain();
    }

    public BundleBuilder getParams() {
        return activeHandler.getParams();
    }

    public static abstract class LinkHandler {
        private ScreenTarget screen;
        private BundleBuilder params;

        public abstract boolean matches(Uri url);

        public void setScreen(ScreenTarget screen) {
            this.screen = screen;
        }

        public ScreenTarget getScreen() {
            return screen;
        }

        public BundleBuilder getParams() {
            return params;
        }

        /**
         * The stored value is returned under an unchecked cast, so a wrong T surfaces as a
         * ClassCastException at the caller; params must already have been set by a match.
         */
        public <T> T getParamOrDefault(String key, T defaultValue) {
            BundleBuilder p = getParams();
            return p.build().containsKey(key) ? (T) p.build().get(key) : defaultValue;
        }

        public void setParams(BundleBuilder bundle) {
            this.params = bundle;
        }
    }

    static class PostLinkHandler extends LinkHandler {
        /**
         * Matches post/, a slug of letters, digits, commas, percent signs, whitespace or dashes,
         * then a GUID in 8-4-4-4-12 hex form captured by group 1; for
         * /post/Team-News/0a1b2c3d-0000-1111-2222-333344445555 the PostId is that GUID string.
         */
        private static final Pattern POST_PATTERN = Pattern.compile("[A-Z/]?post/[0-9A-Z,%\\s-]+/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher postMatcher = POST_PATTERN.matcher(url.getPath());

            if (postMatcher.find()) {
                BundleBuilder params = BundleBuilder.create();
                params.put("com.garlevio.android.voicestorm.PostId", postMatcher.group(1));
                setParams(params);

                setScreen(ScreenTarget.ViewPostFull);

                return true;
            }

            return false;
        }
    }

    static class SurveyLinkHandler extends LinkHandler {
        private static final Pattern SURVEY_PATTERN = Pattern.compile("[A-Z/]?Survey/Begin/([0-9]+)", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher surveyMatcher = SURVEY_PATTERN.matcher(url.getPath());

            if (surveyMatcher.find()) {
                BundleBuilder params = BundleBuilder.create();
                // The numeric id is stored as a Long, so /Survey/Begin/42 gives SurveyId 42L; a
                // digit run too large for a long makes Long.valueOf throw NumberFormatException.
                params.put("com.garlevio.android.voicestorm.SurveyId", Long.valueOf(surveyMatcher.group(1)));
                setParams(params);

                setScreen(ScreenTarget.SurveyWelcome);

                return true;
            }

            return false;
        }
    }

    static class BroadcastLinkHandler extends LinkHandler {
        private static final Pattern BROADCAST_PATTERN = Pattern.compile("[A-Z/]??Broadcast/([0-9]+)", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher broadcastMatcher = BROADCAST_PATTERN.matcher(url.getPath());


            if (broadcastMatcher.find()) {
                BundleBuilder params = BundleBuilder.create();
                // As with surveys, /Broadcast/7 stores BroadcastId 7L, matched anywhere in the
                // path because find is used.
                params.put("com.garlevio.android.voicestorm.BroadcastId", Long.valueOf(broadcastMatcher.group(1)));
                setParams(params);
                setScreen(ScreenTarget.ViewBroadcastDetail);

                return true;
            }

            return false;
        }
    }
}
