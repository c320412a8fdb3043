package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a forgot password request
 */
class ForgotPasswordAppLinkMatcher extends AppLinkMatcher {

    /**
     * Only the 4 to 6 digit group is captured, and this link carries no other id.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/User/ForgotPassword[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());

        if (matcher.find()) {
            Log.d(TAG, "ForgotPasswordAppLinkMatcher matched:" + uri.getPath());

            // Note: Even though this is a Login screen, a start page is set
            // so the forgot password page shows first
            setScreen(NavigationHelper.ScreenTarget.Login);
            setMatcher(matcher);
            setUri(uri);

            BundleBuilder bundle = BundleBuilder.create(new String[0]);
            // The target is Login, so the handler copies this start page flat into the login
            // options rather than nesting it.
            bundle.put("BUNDLE_START_PAGE", "ForgotPassword");
            setBundle(bundle);
            return true;
        }

        return false;
    }
}
