/*
 * Runs the app's start flow outside a test suite: main hands the nested Session class to JUnit,
 * prints the trace of each failure and exits with a status. Session opens MainActivity, then
 * follows up to six activities that the app starts in turn, launching and showing each one and
 * printing the address its WebView last loaded. Only the first screen that holds a WebView gets a
 * sign-in; later screens are only shown.
 */
package com.garlevio.android.voicestorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app as a user meets it, under Robolectric, against the community
 * stand-in, printing each screen's text and saving its picture under target/screens.
 */
public class StartApp {
    public static void main(String[] args) {
        // Set before JUnit runs so that Robolectric's runner can read it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Status 0 only when every test passed, else 1, so a calling script can tell the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers give a 360 by 640 dp screen, and native graphics mode has the views really
     * drawn.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Session {
        @Test
        public void run() throws Exception {
            try (AppHost host = new AppHost()) {
                System.out.println("Community stand-in at https://" + host.server.hostWithPort());
                Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
                host.show(screen);
                boolean signedIn = false;
                for (int step = 0; step < 6; step++) {
                    Intent next = AppHost.nextStarted(15000);
                    // If no activity starts within 15 seconds, the walk ends early.
                    if (next == null) {
                        break;
                    }
                    screen = AppHost.launch(next);
                    AppHost.waitFor(() -> false, 3000);
                    host.show(screen);
                    WebView web = AppHost.find(screen.getWindow().getDecorView(), WebView.class);
                    if (web != null) {
                        System.out.println("   (web page: " + shadowOf(web).getLastLoadedUrl() + ")");
                    }
                    if (!signedIn && web != null) {
                        System.out.println("   (signing in as member@example.com)");
                        host.signIn(screen, "member@example.com", "password");
                        signedIn = true;
                    }
                }
            }
        }
    }
}
