/*
 * Robolectric tests that drive the app through an AppHost. The first sets managed app restrictions
 * and registers an e-mail activity, then checks the help page's long-press listener and the
 * package of the e-mail share intent. The second opens a full post, a post shown in the browser
 * and an app link, then polls the events and views records collected by host.server. The third
 * taps a tweet author's name and checks the URL loaded by the in-app web page. Each test opens its
 * AppHost in try-with-resources so it is closed when the test ends, and the static card helper
 * serves the second and third tests.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.util.LongClickBlocker;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 88–90: managed restrictions, analytics and integration logs, in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /** Picks the feed's category, scrolls to the post with this title and returns its card. */
    static View card(Activity home, String category, String title) {
        Spinner categories = home.findViewById(R.id.toolbar_spinner);
        // indexOf gives the spinner position of the category's entry, and selecting it switches
        // the feed to that category.
        categories.setSelection(FeedJobsTest.indexOf(categories, category));
        // Waits up to 10 seconds for the title to appear among the feed's titles and fails
        // otherwise, because feedCard needs the card to be on screen.
        assertTrue(AppHost.waitFor(() -> FeedJobsTest.titles(home).contains(title), 10000));
        return PostContentJobsTest.feedCard(home, title);
    }

    /**
     * Job 88: the device management disables copy-paste and names the e-mail app. Member help's
     * page blocks long-press, and sharing a post by e-mail goes to that app.
     */
    @Test
    public void managedRestrictionsBlockLongPressAndPickTheEmailApp() throws Exception {
        try (AppHost host = new AppHost()) {
            Bundle restrictions = new Bundle();
            // The two restriction keys turn off copy-paste and name the package that e-mail shares
            // must go to.
            restrictions.putBoolean("DSDisableCopyPaste", true);
            restrictions.putString("DSEmailClientPackageName", "com.example.mail");
            Context app = RuntimeEnvironment.getApplication();
            // Sets the bundle as the application restrictions through Robolectric's
            // RestrictionsManager shadow, before the home screen below is opened.
            shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
            // Registers an activity for the named package and gives it a filter for ACTION_SEND,
            // the default category and message/rfc822 data. A query for e-mail senders can then
            // resolve to the package the restriction names.
            packages.addActivityIfNotPresent(mailApp);
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            send.addDataType("message/rfc822");
            packages.addIntentFilterForActivity(mailApp, send);

            Activity home = FeedJobsTest.home(host);
            Activity help = ProfileJobsTest.drawer(home, R.string.profile_community_drawer_item_member_help);
            WebView page = AppHost.find(help.getWindow().getDecorView(), WebView.class);
            // On this page the copy-paste restriction is visible as the WebView's long-press
            // listener being a LongClickBlocker.
            assertTrue(shadowOf(page).getOnLongClickListener() instanceof LongClickBlocker);
            // Closes the help screen before continuing from the home screen.
            help.finish();

            home.findViewById(R.id.share_all_button).performClick();
            FragmentActivity share = (FragmentActivity) AppHost.launch(ProfileJobsTest.nextIntent());
            // The condition never holds, so this acts only as a 300 ms pause for the share screen
            // to settle, and its result is ignored.
            AppHost.waitFor(() -> false, 300);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            ShareJobsTest.clickRow(ShareJobsTest.textView(more.getWindow().getDecorView(), more.getString(R.string.share_email)));
            // The intent that is started carries the actual send intent in EXTRA_INTENT, and the
            // assertions check that inner intent.
            Intent email = AppHost.nextStarted(10000).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            // The package matches the name set in the restriction bundle above.
            assertEquals("com.example.mail", email.getPackage());
        }
    }

    /**
     * Jobs 20 and 89: the view of a full post and the time spent on it, the view of a post opened
     * in the browser and an app link's click reach the stand-in.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void integrationLogsViewsAndClicksReachTheStandIn() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            // Finds the text view with the welcome title inside that post's card.
            View welcome = FeedJobsTest.byText(PostContentJobsTest.feedCard(home, "Welcome to Example HQ"), "Welcome to Example HQ");
            // Climbs the parent chain until it reaches the view that handles clicks, because the
            // text view itself may not.
            while (!welcome.hasOnClickListeners()) {
                welcome = (View) welcome.getParent();
            }
            welcome.performClick();
            Intent full = AppHost.nextStarted(5000);
            // Builds the activity class named in the intent by reflection, runs it through setup,
            // then pauses and stops it. The duration event checked below is expected only after
            // the visit has ended this way.
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(full.getComponent().getClassName()), full).setup().pause().stop();
            assertTrue(AppHost.waitFor(() -> host.server.records("events").stream()
                    .anyMatch(e -> "duration".equals(e.get("kind").getAsString()) && "p2001".equals(e.get("postId").getAsString())), 5000));
            // A views record for the same post p2001 is also expected.
            assertTrue(AppHost.waitFor(() -> host.server.records("views").stream().anyMatch(v -> "p2001".equals(v.get("postId").getAsString())), 5000));

            View title = card(home, "Releases", "Version 5 is out").findViewById(R.id.post_title);
            while (!title.hasOnClickListeners()) {
                title = (View) title.getParent();
            }
            title.performClick();
            // The view must be recorded for post p2002 under user 1001, the user the home helper
            // signs in with.
            assertTrue(AppHost.waitFor(() -> host.server.records("views").stream()
                    .anyMatch(v -> "p2002".equals(v.get("postId").getAsString()) && v.get("userId").getAsLong() == 1001), 5000));

            // The link's query carries the sphere id that DsApiSettings currently holds.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/Link/12345/broadcast/5001?sphereId="
                    + DsApiSettings.getInstance().getCurrentSphereId()));
            // setClass sends the link straight to AppLinkHandlerActivity instead of resolving it
            // through intent filters.
            AppHost.launch(link.setClass(home, AppLinkHandlerActivity.class));
            // The link's click counts as an events record of kind click for user 1001.
            assertTrue(AppHost.waitFor(() -> host.server.records("events").stream()
                    .anyMatch(e -> "click".equals(e.get("kind").getAsString()) && e.get("userId").getAsLong() == 1001), 5000));
        }
    }

    /** Job 90: the author's name on a tweet's card opens the author's profile page in the app. */
    @Test
    public void authorsProfileOpensInTheAppsWebPage() throws Exception {
        try (AppHost host = new AppHost()) {
            // The manager follows Product, where the company's tweet is.
            Activity home = FeedJobsTest.home(host, "manager@example.com");
            // The card is found in the Product category, and its author-name view is tapped.
            card(home, "Product", "We're hiring engineers").findViewById(R.id.post_author_name).performClick();
            Activity web = AppHost.launch(ProfileJobsTest.nextIntent());
            assertTrue(web instanceof WebActivity);
            WebView page = AppHost.find(web.getWindow().getDecorView(), WebView.class);
            // getLastLoadedUrl on the WebView shadow reports the author's profile URL that the
            // page loaded.
            assertEquals("https://social.example.com/examplecompany", shadowOf(page).getLastLoadedUrl());
        }
    }
}
