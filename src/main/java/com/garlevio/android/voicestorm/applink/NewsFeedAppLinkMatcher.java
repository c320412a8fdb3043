/*
 * Recognises news feed links and maps them to the Home screen without any extra args.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches the news feed
 */
class NewsFeedAppLinkMatcher extends AppLinkMatcher {

    /**
     * Only the link id is captured; e.g. /Link/12345/News/Feed matches.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/News/Feed[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());
        if (matcher.find()) {
            Log.d(TAG, "NewsFeedAppLinkMatcher matched: " + uri.getPath());
            // No bundle is set here, so the handler's null check on getBundle leaves only the
            // NavigationTo name in the nested args.
            setScreen(NavigationHelper.ScreenTarget.Home);
            setMatcher(matcher);
            setUri(uri);
            return true;
        }
        return false;
    }
}
