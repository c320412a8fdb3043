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
            AppHost.nextStarted(15000);
            Bundle args = new Bundle();
            args.putLong("com.garlevio.android.voicestorm.SphereId", DsApiSettings.getInstance().getCurrentSphereId());
            Activity feed = AppHost.launch(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.PublicFeed, args, null));
            boolean shown = AppHost.waitFor(() -> AppHost.visibleText(feed).size() > 3, 10000);
            assertTrue(String.valueOf(AppHost.visibleText(feed)), shown);
            // Job 15: the post opens in full.
            java.util.ArrayList<View> title = new java.util.ArrayList<>();
            feed.getWindow().getDecorView().findViewsWithText(title, "Welcome to Example HQ", View.FIND_VIEWS_WITH_TEXT);
            title.get(0).performClick();
            Activity post = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(String.valueOf(AppHost.visibleText(post)), AppHost.waitFor(() -> AppHost.visibleText(post).contains("Welcome to Example HQ"), 10000));
        }
    }

    @Test
    public void appLinkToABroadcastOpensIt() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/Link/12345/broadcast/5001?sphereId="
                    + DsApiSettings.getInstance().getCurrentSphereId()));
            link.setClass(RuntimeEnvironment.getApplication(), AppLinkHandlerActivity.class);
            AppHost.launch(link);
            Intent main = AppHost.nextStarted(5000);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            AppHost.launch(main);
            Intent broadcast = AppHost.nextStarted(15000);
            while (broadcast != null && broadcast.getComponent().getClassName().endsWith("OverlayTipsActivity")) {
                broadcast = AppHost.nextStarted(5000);
            }
            assertEquals(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.ViewBroadcastDetail, null, null).getComponent(), broadcast.getComponent());
            assertEquals(5001L, broadcast.getExtras().get("com.garlevio.android.voicestorm.BroadcastId"));
        }
    }

    @Test
    public void deepLinkToAPostOfThisCommunityOpensItsShareScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voicestorm://post/welcome/share?postId=p2001&sphereId="
                    + DsApiSettings.getInstance().getCurrentSphereId()));
            link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
            AppHost.launch(link);
            Intent post = AppHost.nextStarted(15000);
            while (post != null && post.getComponent().getClassName().endsWith("OverlayTipsActivity")) {
                post = AppHost.nextStarted(5000);
            }
            assertEquals(NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), NavigationHelper.ScreenTarget.ViewPostFull, null, null).getComponent(), post.getComponent());
            assertEquals("p2001", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            assertTrue(post.getBooleanExtra("com.garlevio.android.voicestorm.PostShare", false));
        }
    }
}
