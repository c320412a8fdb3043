/*
 * Recognises article share links and asks for the full post with its share dialog open. On a match
 * it stores the screen, regex matcher, uri and bundle on the base matcher. AppLinkHandlerActivity
 * then nests that bundle under the app link args for the Main screen.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a article share
 */
class ArticleShareAppLinkMatcher extends AppLinkMatcher {

    /**
     * Group 1 is the 4 to 6 digit link id and group 2 a GUID in 8-4-4-4-12 hex groups, e.g.
     * /Link/12345/Widget/FullSharing/ followed by such a GUID.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/Widget/FullSharing/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());
        if (matcher.find()) {
            Log.i(TAG, "ArticleShareAppLinkMatcher matched: " + uri.getPath());
            setScreen(NavigationHelper.ScreenTarget.ViewPostFull);
            setMatcher(matcher);
            setUri(uri);
            BundleBuilder bundle = BundleBuilder.create(new String[0]);
            // The GUID stays a string and is not parsed.
            bundle.put("com.garlevio.android.voicestorm.PostId", matcher.group(2));
            bundle.put("com.garlevio.android.voicestorm.OpenShareDialog", true);
            setBundle(bundle);
            return true;
        }
        return false;
    }
}
