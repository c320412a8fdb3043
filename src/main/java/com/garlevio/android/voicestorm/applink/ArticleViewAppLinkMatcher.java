/*
 * Recognises article redirect links and builds the args that open the full post, optionally with
 * its discussions or a like action. On a match the screen, regex matcher and uri are stored first,
 * and the bundle is set last. The handler activity later reads that bundle through
 * getBundle().build().
 */
package com.garlevio.android.voicestorm.applink;

import android.net.Uri;
import android.util.Log;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.util.Utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matcher used for app link that matches a article view
 */
class ArticleViewAppLinkMatcher extends AppLinkMatcher {

    /**
     * find() is used, so the pattern may sit anywhere in the path with any text after it.
     * CASE_INSENSITIVE also accepts 'link' and upper- or lower-case hex.
     */
    private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Link/([0-9]{4,6})/Article/Redirect/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})[.+]?", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean matches(Uri uri) {
        String path = uri.getPath();
        Matcher matcher = PATTERN.matcher(path);
        if (matcher.find()) {
            Log.i(TAG, "ArticleViewAppLinkMatcher matched: " + uri.getPath());
            setScreen(NavigationHelper.ScreenTarget.ViewPostFull);
            setMatcher(matcher);
            setUri(uri);
            BundleBuilder bundle = new BundleBuilder();
            bundle.put("com.garlevio.android.voicestorm.PostId", matcher.group(2));
            // The activity id is added only when the base matcher yields one, and it is converted
            // with Long.valueOf.
            if (getActivityId() != null) {
                bundle.put("com.garlevio.android.voicestorm.ActivityId", Long.valueOf(getActivityId()));
            }
            // getBooleanQueryParameter gives false when showDiscussions is absent, "false" or "0";
            // any other value counts as true.
            if (uri.getBooleanQueryParameter("showDiscussions", false)) {
                // With action=LikePost the post is liked instead of opening the comments. A
                // missing or different action opens the comment tab in DiscussionFragment.
                if (Utilities.equalsNullSafe("LikePost", uri.getQueryParameter("action"))) {
                    bundle.put("com.garlevio.android.voicestorm.DoLikePost", true);
                } else {
                    bundle.put("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
                    bundle.put("BUNDLE_NAVIGATE_TO_FRAG", DiscussionFragment.class.getName());
                }
            }
            setBundle(bundle);
            return true;
        }
        return false;
    }
}
