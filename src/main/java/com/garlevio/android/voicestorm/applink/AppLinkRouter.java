package com.garlevio.android.voicestorm.applink;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Finds the matcher for an app link.
 */
public final class AppLinkRouter {

    private AppLinkRouter() {
    }

    /**
     * The matcher that recognised uri, with its screen and arguments set; null when uri is no app
     * link.
     */
    @Nullable
    public static AppLinkMatcher route(@Nullable Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        // Fresh matchers each time, since a match stores its result in the matcher.
        AppLinkMatcher[] matchers = {
                new ArticleViewAppLinkMatcher(),
                new ArticleShareAppLinkMatcher(),
                new BroadcastAppLinkMatcher(),
                new MessageAppLinkMatcher(),
                new NewsFeedAppLinkMatcher(),
                new SurveyAppLinkMatcher(),
                new RegisterAppLinkMatcher(),
                new ForgotPasswordAppLinkMatcher(),
        };
        for (AppLinkMatcher matcher : matchers) {
            if (matcher.matches(uri)) {
                return matcher;
            }
        }
        return null;
    }
}
