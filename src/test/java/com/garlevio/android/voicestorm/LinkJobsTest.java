package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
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
            host.show(feed);
            assertTrue(String.valueOf(AppHost.visibleText(feed)), shown);
        }
    }
}
