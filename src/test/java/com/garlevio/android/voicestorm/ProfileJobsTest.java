/*
 * Drives the app under Robolectric from a signed-in HomeActivity to check the own profile, profile
 * editing, the user directory and leaderboards. Shared helpers open the navigation drawer, turn
 * each started intent into a launched activity while skipping the feed tips screen, and find or
 * tap views by their shown text. Tests then check what the screen shows and, for edits, poll the
 * server's user records held by AppHost until the saved user matches. Each test opens its own
 * AppHost in try-with-resources, so it is closed when the test ends.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.feed.OverlayTipsActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.directory.UserDirectoryActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.uipath.hq.garlevio.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Profile, directory and leaderboard jobs (67–81), each from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Intent extra key under which a profile screen receives the user's numeric id; tests read it
     * with a default of 0.
     */
    static final String USER_ID = "com.garlevio.android.voicestorm.UserId";

    /** Opens the drawer with the toolbar's menu button and picks the item (0: the header). */
    static Activity drawer(Activity home, int item) throws Exception {
        // Finds the Toolbar, then the first ImageButton inside it, which is taken as the drawer
        // toggle; clicking it starts the drawer opening.
        AppHost.find(AppHost.find(home.getWindow().getDecorView(), Toolbar.class), ImageButton.class).performClick();
        DrawerLayout layout = AppHost.find(home.getWindow().getDecorView(), DrawerLayout.class);
        // Robolectric draws no frames: run the drawer's slide as its draw passes would.
        for (int i = 0; i < 30; i++) {
            // Thirty steps of 20 ms give the slide about 600 ms of main-looper time before the
            // list is touched.
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        ListView list = home.findViewById(R.id.profile_community_option_list);
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            // Item 0 matches by position, since the header is the first row; any other item is
            // matched by adapter id, which the tests pass as the drawer item's string resource id,
            // e.g. R.string.profile_community_drawer_item_user_directory.
            if (item == 0 ? p == 0 : adapter.getItemId(p) == item) {
                // performItemClick goes through the list's item-click listener as a real tap
                // would, using a freshly built row view.
                list.performItemClick(adapter.getView(p, null, list), p, adapter.getItemId(p));
                return next();
            }
        }
        // Reached when no row matches, e.g. an id the adapter does not hold.
        throw new AssertionError("no drawer item " + item);
    }

    /** Starts the activity the app asked for and lets its first requests answer. */
    static Activity next() throws Exception {
        Intent intent = nextIntent();
        // Null means nothing was started in time; a null component means an implicit intent, such
        // as a picker, which cannot be launched as an activity here.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Activity activity = AppHost.launch(intent);
        // The condition never holds, so the call only serves as a pause of up to 500 ms for the
        // new screen's pending work.
        AppHost.waitFor(() -> false, 500);
        return activity;
    }

    /** The next activity the app asked for, past the feed's tips that HomeActivity starts on its own. */
    static Intent nextIntent() {
        Intent intent = AppHost.nextStarted(5000);
        // Each skipped tips intent costs another wait of up to 5000 ms.
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(OverlayTipsActivity.class.getName())) {
            intent = AppHost.nextStarted(5000);
        }
        return intent;
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals text exactly;
     * children are visited in index order, so the first match in layout order wins, and null means
     * none. Views failing isShown are passed over, so text in a gone view is not found.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it (or the nearest clickable view holding it). */
    static void tap(Activity activity, String text) {
        // One-element array lets the lambda store the found view, since a lambda may only capture
        // effectively final locals.
        View[] found = new View[1];
        assertTrue(text + " shows", AppHost.waitFor(() -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null, 5000));
        View view = found[0];
        // Walks up from the text view to the first clickable ancestor, e.g. a list row holding a
        // name label; if none is clickable it stops at the topmost view and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static boolean shows(Activity activity, String... texts) {
        // True once every given text is among the visible texts, checked repeatedly for up to 5000
        // ms; the order of texts does not matter.
        return AppHost.waitFor(() -> AppHost.visibleText(activity).containsAll(List.of(texts)), 5000);
    }

    @Test
    public void ownProfileFromTheDrawerHeader() throws Exception {
        try (AppHost host = new AppHost()) {
            // Item 0 opens the header row, which leads to the signed-in user's own profile.
            Activity profile = drawer(host.signInFromStart("member@example.com", "password"), 0);
            assertTrue(profile instanceof ProfileActivity);
            assertTrue(AppHost.visibleText(profile).toString(), shows(profile, "Morgan Member", "+1 555 0101", "Engineering", "Alex Manager", "Board games"));
            // The manager's profile from the reports-to row, then Back: the fields are the user's own again.
            tap(profile, "Alex Manager");
            Activity manager = next();
            assertTrue(shows(manager, "manager@example.com"));
            manager.finish();
            // Finishing the manager screen does not bring the profile back on its own here, so its
            // controller is stepped through the lifecycle by hand to run the code that reloads the
            // fields.
            AppHost.controllers.get(profile).pause().stop().restart().resume();
            assertTrue(AppHost.visibleText(profile).toString(), shows(profile, "+1 555 0101", "Engineering")
                    && !AppHost.visibleText(profile).contains("manager@example.com"));
        }
    }

    @Test
    public void editMyPhoneAndSaveWhenLeaving() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity profile = drawer(host.signInFromStart("member@example.com", "password"), 0);
            tap(profile, profile.getString(R.string.profile_edit_profile));
            Activity edit = next();
            assertTrue(edit instanceof ProfileEditActivity);
            assertTrue(AppHost.visibleText(edit).toString(), shows(edit, "Morgan", "Member", "+1 555 0101", "Engineering"));
            ((TextView) withText(edit.getWindow().getDecorView(), "+1 555 0101")).setText("+1 555 0199");
            // Back with unsaved changes raises a confirm dialog; its positive button is expected
            // to save and finish the screen.
            edit.onBackPressed();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(withText(confirm.getWindow().getDecorView(), edit.getString(R.string.confirm_changes_message)) != null);
            ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.waitFor(edit::isFinishing, 10000));
            // Polls the server's users records until user 1001 has the new primary number.
            assertTrue("the stand-in holds the new number", AppHost.waitFor(() -> host.server.records("users").stream().anyMatch(u -> u.get("id").getAsLong() == 1001
                    && "+1 555 0199".equals(u.getAsJsonObject("phoneNumber").get("primaryNumber").getAsString())), 10000));
        }
    }

    @Test
    public void changeMyPictureThroughTheCropScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity profile = drawer(host.signInFromStart("member@example.com", "password"), 0);
            tap(profile, profile.getString(R.string.profile_edit_profile));
            Activity edit = next();
            ArrayList<View> picture = new ArrayList<>();
            // The picture control is found by its content description, which withText does not
            // search.
            edit.getWindow().getDecorView().findViewsWithText(picture, edit.getString(R.string.profile_edit_change_picture), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            picture.get(0).performClick();
            AppHost.waitFor(() -> false, 300);
            // The picture click opens a chooser dialog; the pause above lets it appear before it
            // is read.
            View choose = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.pick_image_choose_image));
            SubmitJobsTest.pick(edit, choose, "image/*", SubmitJobsTest.picture(edit, "me.png"));
            Intent crop = nextIntent();
            while (crop.getComponent() == null) crop = nextIntent();
            Activity cropper = AppHost.launch(crop);
            shadowOf(cropper).clickMenuItem(R.id.menu_image_crop_use);
            // The cropper's result is not passed back on its own here, so the result code and data
            // it set are delivered to the edit screen against the crop intent.
            shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            shadowOf(edit).clickMenuItem(R.id.menu_done);
            // The saved picture is accepted once user 1001's profilePictureImages no longer
            // mentions avatar1001.
            assertTrue("the stand-in holds the new picture", AppHost.waitFor(() -> host.server.records("users").stream().anyMatch(u -> u.get("id").getAsLong() == 1001
                    && !u.getAsJsonObject("profilePictureImages").toString().contains("avatar1001")), 10000));
        }
    }

    @Test
    public void chooseMyDivisionFromProfileEdit() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity profile = drawer(host.signInFromStart("member@example.com", "password"), 0);
            // The first DsButton on the profile screen is used as the edit entry here.
            AppHost.find(profile.getWindow().getDecorView(), DsButton.class).performClick();
            Activity edit = next();
            // Tapping the current division opens the choices; tapping Sales picks it.
            tap(edit, "Engineering");
            tap(edit, "Sales");
            View sales = (View) withText(edit.getWindow().getDecorView(), "Sales").getParent();
            // 48 dp converted to pixels with the display density, e.g. 96 px at density 2.0.
            assertTrue("the division row is big enough to tap", sales.getHeight() >= 48 * sales.getResources().getDisplayMetrics().density);
            shadowOf(edit).clickMenuItem(R.id.menu_done);
            assertTrue(AppHost.waitFor(() -> host.server.records("users").stream()
                    .anyMatch(u -> u.get("id").getAsLong() == 1001 && "[902]".equals(u.get("_divisionIds").toString())), 5000));
            assertTrue(AppHost.visibleText(edit).toString(), shows(edit, "Sales", "+1 555 0101"));
        }
    }

    @Test
    public void directoryIndexSearchesAndOpensAProfile() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity directory = drawer(host.signInFromStart("member@example.com", "password"), R.string.profile_community_drawer_item_user_directory);
            assertTrue(directory instanceof UserDirectoryActivity);
            assertTrue(shows(directory, "Alex Manager", "Casey Colleague", "Riley Newcomer"));
            // Tapping the index letter J narrows the list, so a name filed under another letter
            // leaves the screen.
            tap(directory, "J");
            assertTrue(AppHost.waitFor(() -> !AppHost.visibleText(directory).contains("Riley Newcomer"), 5000));
            tap(directory, "Jordan Lee");
            Intent profile = nextIntent();
            assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
            // Jordan Lee's id arrives as the long extra; 0 would mean it was missing.
            assertEquals(1004L, profile.getLongExtra(USER_ID, 0));
            Activity jordan = AppHost.launch(profile);
            assertTrue("message and e-mail by their words, no call without a number", shows(jordan, "Message", "E-mail")
                    && !AppHost.visibleText(jordan).contains("Call"));
        }
    }

    /**
     * A 320 by 240 dp screen makes the ranking longer than the screen, which the footer check
     * below relies on.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void leaderboardsShowMyRankAndOpenARanking() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity list = drawer(host.signInFromStart("member@example.com", "password"), R.string.profile_community_drawer_item_leaderboards);
            assertTrue(list instanceof LeaderBoardListActivity);
            assertTrue(AppHost.visibleText(list).toString(), shows(list, "All time", "Last 30 days", "Engineering"));
            tap(list, "All time");
            Activity rank = next();
            assertTrue(rank instanceof LeaderBoardRankActivity);
            assertTrue(AppHost.visibleText(rank).toString(), shows(rank, "Casey Colleague", "Morgan Member"));
            SwipeRefreshLayout loading = AppHost.find(rank.getWindow().getDecorView(), SwipeRefreshLayout.class);
            assertTrue("the loading circle goes off with no next page", AppHost.waitFor(() -> !loading.isRefreshing(), 5000));
            // Finds the current-user row formatted with rank 2, the rank Morgan holds in this
            // data.
            View myRank = withText(rank.getWindow().getDecorView(), rank.getString(R.string.leaderboard_current_user_title, 2));
            // The last child of the row's parent is taken as the update date; a non-zero height
            // shows it was laid out.
            ViewGroup under = (ViewGroup) myRank.getParent();
            assertTrue("my rank and the update date show under the list longer than the screen",
                    myRank.getHeight() > 0 && under.getChildAt(under.getChildCount() - 1).getHeight() > 0);
            View casey = withText(rank.getWindow().getDecorView(), "Casey Colleague");
            SessionJobsTest.assertPressable((View) casey.getParent());
            tap(rank, "Casey Colleague");
            // Tapping a ranked user starts the profile intent, which is checked here without
            // launching it.
            Intent profile = nextIntent();
            assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(1003L, profile.getLongExtra(USER_ID, 0));
            Spinner boards = rank.findViewById(R.id.toolbar_spinner);
            SessionJobsTest.assertPressable(boards);
            // Selects the board by its DsApiLeaderboard title rather than its position; if several
            // titles match, the last one wins.
            for (int p = 0; p < boards.getCount(); p++) {
                if ("Engineering".equals(((DsApiLeaderboard) boards.getItemAtPosition(p)).title)) boards.setSelection(p);
            }
            // Switching boards reloads the ranking: Casey leaves and the Engineering entries show.
            assertTrue(AppHost.visibleText(rank).toString(), AppHost.waitFor(() -> !AppHost.visibleText(rank).contains("Casey Colleague"), 5000)
                    && shows(rank, "Morgan Member", "Riley Newcomer"));
        }
    }
}
