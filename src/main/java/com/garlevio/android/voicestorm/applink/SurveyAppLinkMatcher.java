/*
 * Recognises survey links and asks for the survey welcome screen with the survey id and, when
 * present, an activity id.
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a survey
 */
class SurveyAppLinkMatcher extends AppLinkMatcher {

    /**
     * Group 2 is a decimal survey id, e.g. /Link/1234/Survey/Begin/42 gives 42.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/Survey/Begin/([0-9]+)[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        Matcher matcher = PATTERN.matcher(uri.getPath());
        if (matcher.find()) {
            Log.i(TAG, "SurveyAppLinkMatcher matched: " + uri.getPath());
            setScreen(NavigationHelper.ScreenTarget.SurveyWelcome);
            setMatcher(matcher);
            setUri(uri);
            BundleBuilder bundle = new BundleBuilder();
            // Long.valueOf throws NumberFormatException if the digit run exceeds the range of a
            // long.
            bundle.put("com.garlevio.android.voicestorm.SurveyId", Long.valueOf(matcher.group(2)));
            // The activity id is added only when the base matcher yields one.
            if (getActivityId() != null) {
                bundle.put("com.garlevio.android.voicestorm.ActivityId", Long.valueOf(getActivityId()));
            }

            // The handler calls build() on this builder later, so the args are read when the
            // screen is launched.
            setBundle(bundle);
            return true;
        }
        return false;
    }
}
