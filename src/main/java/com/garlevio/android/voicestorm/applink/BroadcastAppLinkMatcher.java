/*
 * Recognises broadcast links and asks for the broadcast detail screen with the broadcast id as its
 * only argument.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a broadcast
 */
class BroadcastAppLinkMatcher extends AppLinkMatcher {

    /**
     * Group 2 is any run of digits, e.g. /Link/1234/broadcast/987 gives broadcast id 987.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/broadcast/([0-9]+)[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());
        if (matcher.find()) {
            Log.d(TAG, "BroadcastAppLinkMatcher matched: " + uri.getPath());
            setScreen(NavigationHelper.ScreenTarget.ViewBroadcastDetail);
            setMatcher(matcher);
            setUri(uri);
            BundleBuilder bundle = BundleBuilder.create(new String[0]);
            // Long.valueOf parses the digits. A run too long for a long throws
            // NumberFormatException out of matches.
            bundle.put("com.garlevio.android.voicestorm.BroadcastId", Long.valueOf(matcher.group(2)));
            setBundle(bundle);
            return true;
        }
        return false;
    }
}
