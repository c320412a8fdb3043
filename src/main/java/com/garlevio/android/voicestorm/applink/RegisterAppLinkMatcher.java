/*
 * Recognises registration invite links and sends them to the Login screen with the invite details.
 * Because the screen is Login, AppLinkHandlerActivity merges this bundle straight into the launch
 * options instead of nesting it.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a registration invite
 */
public class RegisterAppLinkMatcher extends AppLinkMatcher {

    /**
     * Only the link id is captured from the path; the email and verification code come from the
     * query string.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/User/Register[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());

        if (matcher.find()) {
            Log.i(TAG, "RegisterAppLinkMatcher matched: " + uri.getPath());

            setScreen(NavigationHelper.ScreenTarget.Login);
            setMatcher(matcher);
            setUri(uri);

            BundleBuilder bundle = BundleBuilder.create(new String[0]);
            bundle.put("BUNDLE_FROM_INVITE", true);
            // getQueryParameter returns null when a parameter is missing, so the email or the code
            // may be put as null.
            bundle.put("com.garlevio.android.voicestorm.Email", uri.getQueryParameter("email"));
            bundle.put("BUNDLE_VERIFICATION_CODE", uri.getQueryParameter("verificationCode"));
            setBundle(bundle);
            return true;
        }

        return false;
    }
}
