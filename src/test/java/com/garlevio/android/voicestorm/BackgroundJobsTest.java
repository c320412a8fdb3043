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

import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.util.LongClickBlocker;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 88–90 of issue 19: managed restrictions, analytics and integration logs, in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /** Scrolls the home feed to the post with this title and returns its card. */
    static View card(Activity home, String title) {
        FeedJobsTest.feedList(home).scrollToPosition(FeedJobsTest.titles(home).indexOf(title));
        assertTrue(AppHost.visibleText(home).toString(), AppHost.waitFor(() -> FeedJobsTest.byText(home.getWindow().getDecorView(), title) != null, 5000));
        return FeedJobsTest.card(home, title);
    }

    /**
     * Job 88: the device management disables copy-paste and names the e-mail app. Member help's
     * page blocks long-press, and sharing a post by e-mail goes to that app.
     */
    @Test
    public void managedRestrictionsBlockLongPressAndPickTheEmailApp() throws Exception {
        try (AppHost host = new AppHost()) {
            Bundle restrictions = new Bundle();
            restrictions.putBoolean("DSDisableCopyPaste", true);
            restrictions.putString("DSEmailClientPackageName", "com.example.mail");
            Context app = RuntimeEnvironment.getApplication();
            shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(restrictions);
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
            packages.addActivityIfNotPresent(mailApp);
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            send.addDataType("message/rfc822");
            packages.addIntentFilterForActivity(mailApp, send);

            Activity home = FeedJobsTest.home(host);
            Activity help = ProfileJobsTest.drawer(home, R.string.profile_community_drawer_item_member_help);
            WebView page = AppHost.find(help.getWindow().getDecorView(), WebView.class);
            assertTrue(shadowOf(page).getOnLongClickListener() instanceof LongClickBlocker);
            help.finish();

            home.findViewById(R.id.share_all_button).performClick();
            FragmentActivity share = (FragmentActivity) AppHost.launch(ProfileJobsTest.nextIntent());
            AppHost.waitFor(() -> false, 300);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            ShareJobsTest.clickRow(ShareJobsTest.textView(more.getWindow().getDecorView(), more.getString(R.string.share_email)));
            Intent email = AppHost.nextStarted(10000).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            assertEquals("com.example.mail", email.getPackage());
        }
    }

}
