/*
 * Robolectric tests for inviting colleagues from the Invite screen, which each test reaches by
 * signing in on an AppHost and picking the drawer item. The share test registers an app that takes
 * plain text so the share sheet has a target, then checks the chooser intent and the
 * "invite.share" event the server records. The contact tests grant READ_CONTACTS and register
 * PhoneContacts under the contacts authority before the Invite screen opens, so the contacts
 * screen lists its two people. Invitations are judged only by the records the test server keeps,
 * read through host.server.
 */
package com.garlevio.android.voicestorm;

import static com.garlevio.android.voicestorm.ProfileJobsTest.drawer;
import static com.garlevio.android.voicestorm.ProfileJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Inviting colleagues (jobs 67–68). */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    /** The device has one app that takes shared text, so the share sheet has a target. */
    static void installNotesApp() throws Exception {
        // A made-up package and activity; it only has to exist in the package manager for the
        // share chooser to resolve.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(notes);
        // The filter must carry ACTION_SEND, the DEFAULT category and the text/plain type to match
        // the share intent the app builds.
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
            // The download link is expected on the test server's own host and port, so it differs
            // between runs.
            String link = "https://" + host.server.hostWithPort() + "/s/";
            // Waits up to 5 s for any shown text that begins with the link, since the link is
            // loaded after the screen opens.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(invite).stream().anyMatch(t -> t.startsWith(link)), 5000));
            tap(invite, "Share link");
            Intent chooser = ProfileJobsTest.nextIntent();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The share text is passed as the assertion message, so a failure shows what was
            // actually shared.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
            // The share is counted only once the server holds an "invite.share" event from user
            // 1001, the same id later expected as the inviter.
            assertTrue(AppHost.waitFor(() -> host.server.records("events").stream()
                    .anyMatch(e -> "invite.share".equals(e.get("kind").getAsString()) && e.get("userId").getAsLong() == 1001), 5000));
        }
    }

    /** The phone's contacts: each row is id, given name, family name, e-mail. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * The ids "1" and "2" are what the Data-table queries match against args[1].
         */
        static final String[][] PEOPLE = {{"1", "Dana", "Doe", "dana@example.com"}, {"2", "Eli", "Stone", "eli@example.com"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, so each row has exactly the requested
            // columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                // A query on Contacts.CONTENT_URI lists everyone; any other URI is taken as a Data
                // query for one contact.
                boolean contacts = uri.equals(ContactsContract.Contacts.CONTENT_URI);
                // For Data queries args[0] is the mime type and args[1] the contact id; with args
                // {Email.CONTENT_ITEM_TYPE, "2"} only the second person passes.
                if (!contacts && !person[0].equals(args[1])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // A column is filled only when its mime type matches args[0]; every other
                    // column stays null. With args[0] set to the name item type and projection
                    // {_ID, GIVEN_NAME, Email.DATA}, the first person gives {"1", "Dana", null}.
                    row[i] = column.equals(ContactsContract.Contacts._ID) ? person[0]
                            : column.equals(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME) && args[0].equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) ? person[1]
                            : column.equals(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME) && args[0].equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) ? person[2]
                            : column.equals(ContactsContract.CommonDataKinds.Email.DATA) && args[0].equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) ? person[3]
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true lets the provider be set up; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The member opens Invite contacts from the drawer; the phone's two contacts are listed. */
    static Activity contactsScreen(AppHost host) throws Exception {
        // The permission is granted before the screen opens, so the app reads contacts without
        // showing a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity invite = drawer(host.signInFromStart("member@example.com", "password"), R.string.profile_community_drawer_item_invite);
        // As on sign-out, the app's live event connection is closed.
        RelayClient.getInstance().closeConnection();
        tap(invite, "Invite contacts");
        Activity contacts = ProfileJobsTest.next();
        // On failure the message lists everything shown.
        assertTrue(AppHost.visibleText(contacts).toString(), ProfileJobsTest.shows(contacts, "Dana Doe", "Eli Stone"));
        return contacts;
    }

    @Test
    public void searchSelectAndInviteAPhoneContact() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity contacts = contactsScreen(host);
            EditText search = AppHost.find(contacts.findViewById(R.id.invite_editor_view), EditText.class);
            // The cursor goes to the end and the text is inserted there, so the field's text
            // watchers see typed input.
            search.setSelection(search.length());
            search.getText().insert(search.getSelectionStart(), "Eli");
            // The filter is async, so the test waits until the first contact's row is gone.
            assertTrue(AppHost.waitFor(() -> !AppHost.visibleText(contacts).contains("Dana Doe"), 5000));
            assertTrue(AppHost.visibleText(contacts).contains("Eli Stone"));
            // Clearing the search brings back both rows before the first contact is ticked.
            search.setText("");
            tap(contacts, "Dana Doe");
            shadowOf(contacts).clickMenuItem(R.id.menu_done);
            assertTrue(AppHost.waitFor(() -> host.server.records("invitations").stream()
                    .anyMatch(i -> "dana@example.com".equals(i.get("email").getAsString()) && i.get("invitedBy").getAsLong() == 1001), 5000));
            // Only the ticked contact is invited; the filtered-out one is not.
            assertEquals(1, host.server.records("invitations").size());
        }
    }

    @Test
    public void selectAllAfterOneContactInvitesEachOnce() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity contacts = contactsScreen(host);
            tap(contacts, "Dana Doe");
            // Select all comes after one contact is already ticked, the case that must not invite
            // that contact twice.
            contacts.findViewById(R.id.label_select_all).performClick();
            shadowOf(contacts).clickMenuItem(R.id.menu_done);
            // Waits until both invitations arrive.
            assertTrue(AppHost.waitFor(() -> host.server.records("invitations").size() >= 2, 5000));
            // The condition is never true, so this just waits 500 ms for any late duplicate before
            // counting.
            AppHost.waitFor(() -> false, 500);
            assertEquals("Dana, already ticked, is invited once", 2, host.server.records("invitations").size());
        }
    }
}
