/*
 * Checks where a fresh install goes first: MainActivity must start LoginActivity, and that
 * screen's WebView must load the sign-in address on the host's server.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A fresh install has no stored account: the launcher finds the build's community through the
     * director and shows its web sign-in page.
     */
    @Test
    public void freshInstallOpensTheCommunitysSignInPage() throws Exception {
        try (AppHost host = new AppHost()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent next = AppHost.nextStarted(15000);
            assertNotNull("the launcher routes somewhere", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            Activity login = AppHost.launch(next);
            // A one-element array lets the lambda hand back the WebView it finds, since a lambda
            // may only capture effectively final locals.
            WebView[] web = new WebView[1];
            // Within 15 seconds, both the WebView and a loaded URL must exist before the URL is
            // read below.
            assertTrue("the sign-in page loads", AppHost.waitFor(() -> (web[0] = AppHost.find(login.getWindow().getDecorView(), WebView.class)) != null
                    && shadowOf(web[0]).getLastLoadedUrl() != null, 15000));
            String url = shadowOf(web[0]).getLastLoadedUrl();
            // The URL doubles as the failure message, and startsWith lets further query parameters
            // follow fromMobile=true.
            assertTrue(url, url.startsWith("https://" + host.server.hostWithPort() + "/v1/Auth/LogIn?fromMobile=true"));
        }
    }
}
