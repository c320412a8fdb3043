/*
 * Robolectric tests drive a signed-in member's settings screens and drawer items against the
 * in-process server that AppHost starts, then check both what the screens show and what the server
 * holds afterwards. Each test opens its own AppHost in try-with-resources, so server records such
 * as users and events are read back through host.server.records within that test only. Navigation
 * reuses helpers from ProfileJobsTest (drawer, tap, shows, next) and SessionJobsTest. The settings
 * helper signs in and opens the Settings drawer item, and signsIn checks credentials by posting
 * directly to the server's login endpoint rather than going through the app.
 */
package com.garlevio.android.voicestorm;

import static com.garlevio.android.voicestorm.ProfileJobsTest.drawer;
import static com.garlevio.android.voicestorm.ProfileJobsTest.shows;
import static com.garlevio.android.voicestorm.ProfileJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.settings.PasswordSettingActivity;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, password, languages, e-mail and the info screens (jobs 77–81). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Signs in as the seeded member and returns the activity that the Settings drawer item opens;
     * each settings test starts from this screen.
     */
    static Activity settings(AppHost host) throws Exception {
        return drawer(host.signInFromStart("member@example.com", "password"), R.string.profile_community_drawer_item_settings);
    }

    /** Whether the community's web sign-in page takes this e-mail and password. */
    static boolean signsIn(AppHost host, String email, String password) throws Exception {
        // Sends the same form-encoded body the web sign-in page would, with each field
        // URL-encoded, so the result reflects the server's stored password and not any state the
        // app holds.
        HttpsURLConnection post = AppHost.open("https://" + host.server.hostWithPort() + "/v1/Auth/LogIn");
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("returnUrl=voicestorm%3A%2F%2Flogin&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Reading a header sends the request; the method returns true exactly when the response
        // carries a Location redirect.
        return post.getHeaderField("Location") != null;
    }

    @Test
    public void settingsShowTheMembersSections() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity settings = settings(host);
            assertTrue(AppHost.visibleText(settings).toString(), shows(settings, "E-mail addresses", "Password", "Language",
                    settings.getString(R.string.fragment_title_notification_settings)));
        }
    }

    @Test
    public void passwordChangeRefusesAWrongCurrentPasswordThenSignsInWithTheNewOne() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity settings = settings(host);
            tap(settings, "Password");
            Activity screen = ProfileJobsTest.next();
            assertTrue(screen instanceof PasswordSettingActivity);
            EditText current = screen.findViewById(R.id.current_pwd_edit);
            EditText fresh = screen.findViewById(R.id.new_pwd_edit);
            EditText verify = screen.findViewById(R.id.verify_pwd_edit);
            // The community's rules show under the new password while it has focus.
            TextView rules = screen.findViewById(R.id.new_pwd_requirements);
            // The requirements text fills in asynchronously, so the test polls for up to 5000 ms
            // until it contains the length rule formatted with 8 before typing anything.
            assertTrue(AppHost.waitFor(() -> rules.getText().toString().contains(screen.getString(R.string.password_requirements_length, 8)), 5000));
            current.setText("not-my-password");
            fresh.setText("better4you");
            verify.setText("better4you");
            // The first submit uses a wrong current password; the screen must stay open and show
            // the error.
            shadowOf(screen).clickMenuItem(R.id.menu_done);
            assertTrue(AppHost.visibleText(screen).toString(), shows(screen, "The current password is not correct."));
            current.setText("password");
            // Only the current password is corrected, so this second submit must finish the screen
            // and raise the success toast.
            shadowOf(screen).clickMenuItem(R.id.menu_done);
            assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
            assertEquals(screen.getString(R.string.password_success_message), ShadowToast.getTextOfLatestToast());
            // Both checks go to the server: the new password is accepted and the old one is
            // refused.
            assertTrue(signsIn(host, "member@example.com", "better4you"));
            assertFalse(signsIn(host, "member@example.com", "password"));
        }
    }

    static JsonObject user(AppHost host, String handle) {
        // Returns the first users record with this handle; get() throws if none matches, which
        // fails the test.
        return host.server.records("users").stream().filter(u -> handle.equals(u.get("handle").getAsString())).findFirst().get();
    }

    @Test
    public void emailIsVerifiedWithTheMailedCodeThenDeleted() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity settings = settings(host);
            tap(settings, "E-mail addresses");
            Activity screen = ProfileJobsTest.next();
            EditText address = screen.findViewById(R.id.email_edit);
            assertEquals("member@example.com", address.getText().toString());
            address.setText("morgan@example.com");
            // Asking for verification adds a verificationEmail event to the server; the pin field
            // is shown only after that request answers, hence the wait below.
            screen.findViewById(R.id.email_resend_verification).performClick();
            EditText pin = screen.findViewById(R.id.email_pin);
            assertTrue(AppHost.waitFor(pin::isShown, 5000));
            // reduce((a, b) -> b) keeps the last matching event, so if several codes were mailed
            // the newest one is used; get() fails if no event exists.
            String code = host.server.records("events").stream().filter(e -> "verificationEmail".equals(e.get("kind").getAsString()))
                    .reduce((a, b) -> b).get().get("code").getAsString();
            // No button is pressed after typing the code; the success text is expected as soon as
            // the code is set.
            pin.setText(code);
            assertTrue(shows(screen, screen.getString(R.string.success)));
            assertEquals("morgan@example.com", user(host, "morgan").get("email").getAsString());

            screen.findViewById(R.id.email_clear).performClick();
            // Clearing removes the email property from the user record rather than emptying it, so
            // the test polls has("email").
            assertTrue(AppHost.waitFor(() -> !user(host, "morgan").has("email"), 5000));
            assertTrue(shows(screen, screen.getString(R.string.success)));
            assertEquals("", address.getText().toString());
        }
    }

    @Test
    public void displayLanguageIsChosenAndTheUserUpdated() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity settings = settings(host);
            tap(settings, "Language");
            Activity languages = ProfileJobsTest.next();
            assertTrue(shows(languages, "English", "English +1"));
            tap(languages, "English");
            // Tapping English starts the chooser for a result; the test launches that intent
            // itself and later passes the result back by hand.
            Intent request = ProfileJobsTest.nextIntent();
            Activity choose = AppHost.launch(request);
            ListView list = AppHost.find(choose.getWindow().getDecorView(), ListView.class);
            // Position 1 of the chooser's list is expected to be French.
            assertEquals("French (Français)", list.getItemAtPosition(1));
            list.performItemClick(list.getChildAt(1), 1, 1);
            // Back finishes the chooser while keeping the result code and intent that the click
            // set.
            choose.onBackPressed();
            assertTrue(choose.isFinishing());
            // Without this hand-off, the languages screen would never see the choice and the
            // server would not be updated.
            shadowOf(languages).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            assertTrue(AppHost.waitFor(() -> "fr".equals(user(host, "morgan").get("primaryLanguage").getAsString()), 5000));
            assertTrue(AppHost.visibleText(languages).toString(), shows(languages, "French"));
            assertEquals(languages.getString(R.string.language_primary_updated, "Français"), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void termsAboutAndMemberHelpFromTheDrawer() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            drawer(home, R.string.profile_community_drawer_item_terms_and_conditions);
            Dialog[] terms = new Dialog[1];
            // The one-element array lets the lambda keep the dialog it found. The latest dialog
            // may not be the terms yet, so the wait continues until it carries "Terms of use".
            assertTrue(AppHost.waitFor(() -> (terms[0] = ShadowDialog.getLatestDialog()) != null
                    && ProfileJobsTest.withText(terms[0].getWindow().getDecorView(), "Terms of use") != null, 5000));
            WebView text = AppHost.find(terms[0].getWindow().getDecorView(), WebView.class);
            // The terms arrive through loadDataWithBaseURL, so their HTML is checked in the
            // WebView's shadow.
            assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("keep company secrets secret"));
            terms[0].dismiss();
            // The drawer's lower items are rows a finger can hit, their words clear of the drawer's edge.
            ListView list = home.findViewById(R.id.profile_community_option_list);
            for (int p = 0; p < list.getCount(); p++) {
                // Drawer rows are matched by item id, which the adapter sets to the item's string
                // resource id.
                if (list.getItemIdAtPosition(p) == R.string.profile_community_drawer_item_about) {
                    list.setSelection(p);
                    // Lets the selection scroll settle for 100 ms before the row is built.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Passing a null convertView makes the adapter inflate a fresh row, so its own
                    // padding and size are measured.
                    View row = list.getAdapter().getView(p, null, list);
                    SessionJobsTest.assertPressable(row);
                    assertTrue("the item's word off the edge", row.getPaddingStart() > 0);
                }
            }

            drawer(home, R.string.profile_community_drawer_item_about);
            // About shows a dialog rather than an activity, so it is read from ShadowDialog.
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue(ProfileJobsTest.withText(about.getWindow().getDecorView(), "Example HQ") != null);
            about.dismiss();

            Activity help = drawer(home, R.string.profile_community_drawer_item_member_help);
            assertTrue(help instanceof WebActivity);
            WebView page = AppHost.find(help.getWindow().getDecorView(), WebView.class);
            // The loaded URL doubles as the failure message, so a wrong host shows up in the
            // report.
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://support.vendor.example/"));
        }
    }
}
