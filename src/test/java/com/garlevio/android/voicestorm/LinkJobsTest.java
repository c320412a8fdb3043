/*
 * Robolectric tests for the public feed and for links that open screens in the app. Each link test
 * opens a URL in AppLinkHandlerActivity, or in MainActivity for the custom scheme, and follows the
 * intents it starts with AppHost.nextStarted. When the handler goes through Main, Main is launched
 * too, and OverlayTipsActivity intents are passed over until the target screen's intent appears.
 * Most checks compare that intent's component and extras; the screen itself is not launched. The
 * links carry ids 1001–1009, and the test later expects the server's "events" records to hold each
 * id, so every opened link must be reported.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.DsApiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 14–15, 82–83, 88–90: the public feed, links into the app, restrictions, logs and web pages. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {
    @Test
    public void publicFeedShowsTheCommunitysPublicPosts() throws Exception {
        try (AppHost host = new AppHost()) {
            // The launcher finds the community; Main opens the public feed as it does with a
            // loaded auth token and no signed-in user.
            Robolectric.buildActivity(MainActivity.class).setup();
            // The intent Main starts is taken and dropped; the feed is then launched from its own
            // intent.
            AppHost.nextStarted(15000);
            Bundle args = new Bundle();
            // The feed is built for the community this run uses; NavigationHelper reads the sphere
            // id from this key.
            args.putLong("com.garlevio.android.voicestorm.SphereId", DsApiSettings.getInstance().getCurrentSphereId());
            Activity feed = AppHost.launch(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.PublicFeed, args, null));
            // More than three visible texts is taken as the posts having loaded.
            boolean shown = AppHost.waitFor(() -> AppHost.visibleText(feed).size() > 3, 10000);
            assertTrue(String.valueOf(AppHost.visibleText(feed)), shown);
            // Job 15: the post opens in full.
            java.util.ArrayList<View> title = new java.util.ArrayList<>();
            // If the post title is not shown, the list stays empty and get(0) fails the test.
            feed.getWindow().getDecorView().findViewsWithText(title, "Welcome to Example HQ", View.FIND_VIEWS_WITH_TEXT);
            title.get(0).performClick();
            // Clicking the title starts the full post, which is launched so its text can be read.
            Activity post = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(String.valueOf(AppHost.visibleText(post)), AppHost.waitFor(() -> AppHost.visibleText(post).contains("Welcome to Example HQ"), 10000));
        }
    }

    @Test
    public void appLinksOpenTheirScreensAndLinksForAnotherCommunityGoToLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            String post = "6f1c2d3e-4a5b-4c6d-8e7f-0a1b2c3d4e5f";
            // Each path starts with its link id, which the app reports as a click event checked at
            // the end.
            Intent view = openLink("1001/Article/Redirect/" + post);
            assertEquals(ViewPostFullActivity.class.getName(), view.getComponent().getClassName());
            assertEquals(post, view.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            Intent share = openLink("1002/Widget/FullSharing/" + post);
            assertEquals(ViewPostFullActivity.class.getName(), share.getComponent().getClassName());
            assertTrue(share.getBooleanExtra("com.garlevio.android.voicestorm.OpenShareDialog", false));
            Intent inbox = openLink("1003/Inbox/0a1b2c3d-0000-4000-8000-000000000101");
            assertEquals(ConversationSummaryListFragment.class.getName(), inbox.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG"));
            assertEquals("0a1b2c3d-0000-4000-8000-000000000101", inbox.getStringExtra("com.garlevio.android.voicestorm.ConversationId"));
            assertTrue(inbox.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false));
            assertEquals(HomeActivity.class.getName(), openLink("1004/News/Feed").getComponent().getClassName());
            Intent survey = openLink("1005/Survey/Begin/4001");
            // The survey screen class comes from NavigationHelper, so the test compares its
            // component rather than naming a class.
            assertEquals(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.SurveyWelcome, null, null).getComponent(), survey.getComponent());
            assertEquals(4001L, survey.getExtras().get("com.garlevio.android.voicestorm.SurveyId"));
            // The path already has a query, so openLinkIn adds "&sphereId=…" and the register link
            // keeps its email and code.
            Intent register = openLink("1006/User/Register?email=new@example.com&verificationCode=V123");
            assertEquals(LoginActivity.class.getName(), register.getComponent().getClassName());
            assertTrue(register.getBooleanExtra("BUNDLE_FROM_INVITE", false));
            assertEquals("V123", register.getStringExtra("BUNDLE_VERIFICATION_CODE"));
            Intent forgot = openLink("1007/User/ForgotPassword");
            assertEquals("ForgotPassword", forgot.getStringExtra("BUNDLE_START_PAGE"));
            Intent broadcast = openLink("1009/broadcast/5001");
            assertEquals(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.ViewBroadcastDetail, null, null).getComponent(), broadcast.getComponent());
            assertEquals(5001L, broadcast.getExtras().get("com.garlevio.android.voicestorm.BroadcastId"));
            // A feed link for a community this device has not signed in to goes to Login.
            Intent elsewhere = openLinkIn("1008/News/Feed", 999999);
            assertEquals(LoginActivity.class.getName(), elsewhere.getComponent().getClassName());
            // The link's community id reaches Login, so sign-in can go to that community.
            assertEquals(999999L, elsewhere.getLongExtra("com.garlevio.android.voicestorm.SphereId", 0));
            java.util.List<String> clicked = new java.util.ArrayList<>();
            // Only events that carry a linkId are collected.
            for (com.google.gson.JsonObject e : host.server.records("events")) {
                if (e.has("linkId")) clicked.add(e.get("linkId").getAsString());
            }
            // containsAll ignores order and extra events; each of the nine ids must appear at
            // least once.
            assertTrue(String.valueOf(clicked), clicked.containsAll(java.util.Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009")));
        }
    }

    private static Intent openLink(String path) throws Exception {
        // Links use the community the current session belongs to.
        return openLinkIn(path, DsApiSettings.getInstance().getCurrentSphereId());
    }

    /** Opens an app link in the signed-in app and follows the screens it starts to the first of this type. */
    static Activity follow(Activity home, String url, Class<? extends Activity> wanted) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The handler is targeted by class name, so no intent resolution is involved.
        link.setClassName(home, AppLinkHandlerActivity.class.getName());
        AppHost.launch(link);
        // Each started screen is launched in turn; when nextStarted returns null after its 5 s
        // wait, the loop ends and the assertion below fails.
        for (Intent next; (next = AppHost.nextStarted(5000)) != null; ) {
            Activity screen = AppHost.launch(next);
            if (wanted.isInstance(screen)) {
                return screen;
            }
        }
        throw new AssertionError("the link opens no " + wanted.getSimpleName());
    }

    /** Opens https://link.example.com/Link/{path} for the community and follows Main on to the screen it opens. */
    private static Intent openLinkIn(String path, long sphereId) throws Exception {
        // The sphere id goes after "?" or "&", depending on whether the path has a query:
        // "1004/News/Feed" becomes ".../Link/1004/News/Feed?sphereId=N".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/Link/" + path
                + (path.contains("?") ? "&" : "?") + "sphereId=" + sphereId));
        link.setClass(RuntimeEnvironment.getApplication(), AppLinkHandlerActivity.class);
        AppHost.launch(link);
        Intent next = AppHost.nextStarted(5000);
        // When the handler hands over to Main, Main is launched and the intent it starts is
        // awaited for up to 15 s, which allows for its start-up work.
        if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            AppHost.launch(next);
            next = AppHost.nextStarted(15000);
        }
        // Tips overlays are skipped without being launched; the result may be null if nothing else
        // is started.
        while (next != null && next.getComponent().getClassName().endsWith("OverlayTipsActivity")) {
            next = AppHost.nextStarted(5000);
        }
        return next;
    }

    @Test
    public void deepLinkToAPostOfThisCommunityOpensItsShareScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            // A custom-scheme link with the post id and this community's sphere id, opened in Main
            // itself instead of the link handler.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voicestorm://post/welcome/share?postId=p2001&sphereId="
                    + DsApiSettings.getInstance().getCurrentSphereId()));
            link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
            AppHost.launch(link);
            Intent post = AppHost.nextStarted(15000);
            while (post != null && post.getComponent().getClassName().endsWith("OverlayTipsActivity")) {
                post = AppHost.nextStarted(5000);
            }
            // The full-post screen is found through NavigationHelper and compared by component.
            assertEquals(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.ViewPostFull, null, null).getComponent(), post.getComponent());
            assertEquals("p2001", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            // The "share" segment of the link shows up as the PostShare flag on the post's intent.
            assertTrue(post.getBooleanExtra("com.garlevio.android.voicestorm.PostShare", false));
        }
    }
}
