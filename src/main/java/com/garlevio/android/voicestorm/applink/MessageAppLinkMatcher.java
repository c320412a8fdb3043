/*
 * Recognises inbox links and asks for the messaging screen with one conversation opened. On a
 * match it stores the screen, regex matcher and uri, then a bundle with the conversation id and an
 * open flag. AppLinkHandlerActivity nests that bundle for the Main screen.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a message
 */
class MessageAppLinkMatcher extends AppLinkMatcher {

    /**
     * Group 2 must be a GUID in 8-4-4-4-12 hex groups, e.g. /Link/12345/Inbox/ followed by such a
     * GUID.
     */
    private static Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/Inbox/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());
        if (matcher.find()) {
            Log.d(TAG, "MessageAppLinkMatcher matched: " + uri.getPath());
            setScreen(NavigationHelper.ScreenTarget.Messaging);
            setMatcher(matcher);
            setUri(uri);
            BundleBuilder bundle = BundleBuilder.create(new String[0]);
            // The GUID is passed as a string, and the flag tells the screen to open that
            // conversation right away.
            bundle.put("com.garlevio.android.voicestorm.ConversationId", matcher.group(2));
            bundle.put("com.garlevio.android.voicestorm.OpenConversation", true);
            setBundle(bundle);
            return true;
        }
        return false;
    }
}
