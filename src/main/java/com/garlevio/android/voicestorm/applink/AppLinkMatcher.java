package com.garlevio.android.voicestorm.applink;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;

import java.util.regex.Matcher;

/**
 * Recognises one kind of app link ({@code https://<link host>/Link/<link id>/...}) and says which
 * screen it opens with which arguments. The link's query may name the community (sphereId), the
 * user (userId) and the activity that sent the link (activityId).
 */
public abstract class AppLinkMatcher {

    protected static final String TAG = AppLinkMatcher.class.getSimpleName();

    private NavigationHelper.ScreenTarget screen;
    private Matcher matcher;
    private Uri uri;
    @Nullable
    private BundleBuilder bundle;

    /**
     * Checks uri; when it is this matcher's kind of link, sets the screen, the matcher, the URI and
     * the arguments and returns true.
     */
    public abstract boolean matches(Uri uri);

    public NavigationHelper.ScreenTarget getScreen() {
        return screen;
    }

    protected void setScreen(NavigationHelper.ScreenTarget screen) {
        this.screen = screen;
    }

    protected void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    protected void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The screen's arguments; null for links that open a screen without any.
     */
    @Nullable
    public BundleBuilder getBundle() {
        return bundle;
    }

    protected void setBundle(BundleBuilder bundle) {
        this.bundle = bundle;
    }

    /**
     * The argument stored under key, or defaultValue when there is none. The stored value must be
     * of the type of defaultValue.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParamOrDefault(String key, T defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.build().get(key);
        return value != null ? (T) value : defaultValue;
    }

    /**
     * The link id, the number after "Link/".
     */
    public String getLinkId() {
        return matcher.group(1);
    }

    /**
     * The id of the activity (a broadcast, a notification...) that sent the link, or null.
     */
    @Nullable
    public String getActivityId() {
        return uri.getQueryParameter("activityId");
    }

    /**
     * The community the link belongs to, or 0 when the link does not say.
     */
    public long getSphereId() {
        return parseLong(uri.getQueryParameter("sphereId"));
    }

    /**
     * The user the link was sent to, or 0 when the link does not say.
     */
    public long getUserId() {
        return parseLong(uri.getQueryParameter("userId"));
    }

    public String getDebugName() {
        return getClass().getSimpleName() + " " + uri;
    }

    private static long parseLong(@Nullable String value) {
        try {
            return value != null ? Long.parseLong(value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
