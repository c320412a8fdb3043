package com.garlevio.android.voicestorm;

import static com.garlevio.android.voicestorm.ProfileJobsTest.drawer;
import static com.garlevio.android.voicestorm.ProfileJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.uipath.hq.garlevio.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Inviting colleagues (jobs 67–68 of issue 18). */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    @After
    public void freshInstall() throws Exception {
        new ProfileJobsTest().freshInstall();
    }

    /** The device has one app that takes shared text, so the share sheet has a target. */
    static void installNotesApp() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, text);
    }

    @Test
    public void shareTheDownloadLinkAndTheShareIsLogged() throws Exception {
        try (AppHost host = new AppHost()) {
            installNotesApp();
            Activity invite = drawer(host.signInFromStart("member@example.com", "password"), R.string.profile_community_drawer_item_invite);
            assertTrue(invite instanceof InviteActivity);
            String link = "https://" + host.server.hostWithPort() + "/s/";
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(invite).stream().anyMatch(t -> t.startsWith(link)), 5000));
            tap(invite, "Share link");
            Intent chooser = ProfileJobsTest.nextIntent();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
            assertTrue(AppHost.waitFor(() -> host.server.records("events").stream()
                    .anyMatch(e -> "invite.share".equals(e.get("kind").getAsString()) && e.get("userId").getAsLong() == 1001), 5000));
        }
    }
}
