/*
 * Robolectric tests of the broadcast screens: members open broadcasts from notifications, app
 * links and the urgent popup, and acknowledge them; managers list broadcasts, read reports, and
 * compose and send new ones. The static helpers build on each other. openDrawerItem and listOf
 * reach a manager screen and wait for its rows, openCompose uses both to reach the audience step,
 * sendNow ends the channels step, and openAsCasey switches user and opens a broadcast from the
 * notifications. Every screen is advanced the same way: a click, then taking the next started
 * intent from AppHost and launching it, so each step must follow that order. Results on the server
 * side are read from host.server records by polling with AppHost.waitFor until a timeout.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastDetailFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;


import java.time.Duration;
import java.util.ArrayList;
import java.util.function.LongPredicate;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 55–58: broadcasts for members and managers. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

    /** Touches the side drawer's item with the given title and starts the screen it opens. */
    static Activity openDrawerItem(Activity home, int title) throws Exception {
        // The drawer toggle has no id to look it up by, so it is found by its content description,
        // and the first match is clicked.
        ArrayList<View> menu = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(menu, home.getString(R.string.profile_community_drawer_open_icon_description),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        ListView drawer = home.findViewById(R.id.profile_community_option_list);
        // The drawer slides in as frames are drawn; its items are built as it starts to slide.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Up to 20 rounds of a 50 ms looper idle plus one draw, about one second in all, stopping
        // early once the drawer's adapter is set.
        for (int i = 0; i < 20 && drawer.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertNotNull("the drawer opens", drawer.getAdapter());
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Drawer item ids are compared with the title's string resource id, so the item whose
            // id equals the requested title is chosen.
            if (drawer.getAdapter().getItemId(i) == title) {
                // performItemClick gets a fresh row view from the adapter at position i and passes
                // the title as the item id.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, title);
                Intent next = AppHost.nextStarted(5000);
                assertNotNull("the drawer item opens a screen", next);
                return AppHost.launch(next);
            }
        }
        // Reached only when no drawer item has the requested id.
        throw new AssertionError("no drawer item " + home.getString(title));
    }

    /** Waits until the first list on the screen shows rows. */
    static RecyclerView listOf(Activity screen) {
        // A one-element array lets the lambda store the list it finds, since a captured local
        // variable cannot be reassigned.
        RecyclerView[] list = new RecyclerView[1];
        // The list counts as filled only once it exists, has an adapter and has at least one child
        // row; this waits up to 15 seconds.
        assertTrue("the list fills", AppHost.waitFor(() -> (list[0] = AppHost.find(screen.getWindow().getDecorView(), RecyclerView.class)) != null
                && list[0].getAdapter() != null && list[0].getChildCount() > 0, 15000));
        return list[0];
    }

    /** Jobs 56 and 57: the manager lists the broadcasts and opens one's report. */
    @Test
    public void managerListsBroadcastsAndOpensTheReport() throws Exception {
        try (AppHost host = new AppHost()) {
            // This test needs the manager account, because the Broadcasts item below is a manager
            // screen.
            Activity home = host.signInFromStart("manager@example.com", "password");
            Activity manage = openDrawerItem(home, R.string.profile_community_drawer_item_broadcasts);
            assertTrue(manage instanceof ManagerBroadcastActivity);
            RecyclerView list = listOf(manage);
            String text = String.join("\n", AppHost.visibleText(manage));
            assertTrue(text, text.contains("Please read: new leave policy"));
            // The first row is expected to open the broadcast report.
            list.getChildAt(0).performClick();
            Intent next = AppHost.nextStarted(5000);
            assertNotNull("a broadcast opens its report", next);
            Activity report = AppHost.launch(next);
            assertTrue(report instanceof ManagerBroadcastReportActivity);
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(report).contains("Broadcast report acknowledged format: 20%"), 15000));
            ArrayList<View> stats = new ArrayList<>();
            // The report's view-stats control is found by its visible text and the first match is
            // clicked.
            report.getWindow().getDecorView().findViewsWithText(stats, report.getString(R.string.broadcast_report_view_stats), View.FIND_VIEWS_WITH_TEXT);
            stats.get(0).performClick();
            Activity recipients = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(recipients instanceof ManagerBroadcastReportStatsActivity);
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(recipients).contains("Casey Colleague"), 15000));
            // Opened again from the cached report, a pull to refresh reloads it and its spinner stops.
            list.getChildAt(0).performClick();
            FragmentActivity again = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(again).contains("Broadcast report acknowledged format: 20%"), 15000));
            ArrayList<SwipeRefreshLayout> pulls = new ArrayList<>();
            ShareJobsTest.collect(again.getWindow().getDecorView(), SwipeRefreshLayout.class, pulls);
            // Turns the spinner on the way a pull gesture would, then calls onRefresh directly on
            // the screen's BroadcastDetailFragment. The fragment is then expected to turn the
            // spinner off once the reload finishes.
            pulls.get(0).setRefreshing(true);
            again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BroadcastDetailFragment)
                    .map(f -> (BroadcastDetailFragment) f).findFirst().get().onRefresh();
            assertTrue("the refreshed report stops its spinner", AppHost.waitFor(() -> !pulls.get(0).isRefreshing(), 10000));
        }
    }

    /**
     * Job 55: a member opens a survey broadcast from its notification; the community records the
     * view, and the call to action opens the survey.
     */
    @Test
    public void memberOpensABroadcastAndItsSurvey() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // Notification 3901 in the notifications list is the entry for the survey broadcast.
            NotificationJobsTest.openNotificationsTab(home).findViewHolderForItemId(3901).itemView.performClick();
            Intent next = AppHost.nextStarted(5000);
            assertNotNull("the broadcast opens", next);
            Activity detail = AppHost.launch(next);
            assertTrue(detail instanceof ViewBroadcastDetailActivity);
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(detail).contains("Workplace survey"), 15000));
            // The view is recorded on broadcast 5001 under recipient 1001, the signed-in member,
            // as a viewedDate field.
            assertTrue("the community records the view", AppHost.waitFor(() -> recipient(host, 5001, 1001).has("viewedDate"), 5000));
            detail.findViewById(R.id.broadcast_cta).performClick();
            Intent survey = AppHost.nextStarted(5000);
            assertNotNull("the survey opens", survey);
            assertEquals(SurveyQuestionsActivity.class.getName(), survey.getComponent().getClassName());
            // The survey id travels as a long extra; a missing extra would read as the default 0
            // and fail the check.
            assertEquals(4001L, survey.getLongExtra("com.garlevio.android.voicestorm.SurveyId", 0));
        }
    }

    /**
     * Job 55: an app link opens a plain broadcast that asks for a read confirmation; Acknowledge,
     * confirmed in its dialog, reaches the community and the page then shows it acknowledged.
     */
    @Test
    public void memberAcknowledgesABroadcast() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // Broadcast 5002 is opened through an app link and is expected to land on
            // ViewBroadcastDetailActivity.
            Activity detail = LinkJobsTest.follow(home, "https://link.example.com/Link/12345/broadcast/5002", ViewBroadcastDetailActivity.class);
            Activity page = detail;
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(page).contains("Fire drill on Thursday"), 15000));
            page.findViewById(R.id.broadcast_cta).performClick();
            // The condition never holds, so this only pauses 300 ms for the confirmation dialog to
            // appear; its result is ignored.
            AppHost.waitFor(() -> false, 300);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirmation is written under _recipients, keyed by the user id 1001 as text, as a
            // readConfirmationDate field on broadcast 5002.
            assertTrue("the community holds the confirmation", AppHost.waitFor(() -> host.server.records("broadcasts").stream()
                    .anyMatch(b -> b.get("id").getAsLong() == 5002 && b.getAsJsonObject("_recipients").getAsJsonObject("1001").has("readConfirmationDate")), 10000));
            // The screen's visible text is the failure message, and the check passes once any line
            // begins with the acknowledged wording.
            assertTrue(String.valueOf(AppHost.visibleText(page)), AppHost.waitFor(() -> AppHost.visibleText(page).stream()
                    .anyMatch(line -> line.startsWith("Broadcast acknowledge sent msg")), 10000));
        }
    }

    /** Job 55: the feed's load brings the member's urgent broadcast up in its popup, which opens the broadcast. */
    @Test
    public void urgentBroadcastPopsUp() throws Exception {
        try (AppHost host = new AppHost()) {
            // Opening the feed tab triggers the feed's load, which is what brings up the popup.
            FeedJobsTest.tab(host.signInFromStart("member@example.com", "password"), R.string.navigation_item_feed);
            // Waits up to 10 seconds for a started intent aimed at BroadcastPopupActivity,
            // skipping any others, and launches it.
            AppHost.launch(ShareJobsTest.nextStarted(i -> BroadcastPopupActivity.class.getName().equals(i.getComponent().getClassName()), 10000));
            Intent detail = ShareJobsTest.nextStarted(i -> ViewBroadcastDetailActivity.class.getName().equals(i.getComponent().getClassName()), 5000);
            // The popup is expected to open broadcast 5001; the default 0 would fail if the extra
            // were missing.
            assertEquals(5001L, detail.getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0));
        }
    }

    /** Job 58: the recipients step's All members row, found by its word, leads on to the message. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void managerChoosesAllMembers() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity compose = openCompose(host.signInFromStart("manager@example.com", "password"));
            ListView options = compose.findViewById(R.id.selection_options);
            // Native graphics mode makes the line count real. The first option's title must fit on
            // a single line once the list has rows.
            assertTrue("an option's title reads on its line, its count beside or under it", AppHost.waitFor(() -> options.getChildCount() > 0
                    && ((TextView) options.getChildAt(0).findViewById(R.id.broadcast_select_option)).getLineCount() == 1, 5000));
            for (int i = 0; i < options.getChildCount(); i++) {
                // Every option row currently shown must pass the pressable check.
                SessionJobsTest.assertPressable(options.getChildAt(i));
            }
            ((ListView) compose.findViewById(R.id.selection_options)).performItemClick(null, 4, R.string.broadcast_select_groups_members);
            View[] all = new View[1];
            // The All members row appears only after that choice, so it is polled for by its text.
            assertTrue(AppHost.waitFor(() -> (all[0] = FeedJobsTest.byText(compose.getWindow().getDecorView(), "All members")) != null, 5000));
            SessionJobsTest.assertPressable(all[0]);
            all[0].performClick();
            // The headline field's appearance is the sign that the message step has opened.
            assertTrue("the message step shows", AppHost.waitFor(() -> compose.findViewById(R.id.headline) != null, 5000));
            // Gives the attach button up to 2 seconds to be laid out with a height before the
            // pressable checks; the result is ignored.
            AppHost.waitFor(() -> compose.findViewById(R.id.attach_image).getHeight() > 0, 2000);
            // The read-confirmation switch, the image button and the post button must all pass the
            // pressable check.
            for (View control : new View[] {AppHost.find(compose.getWindow().getDecorView(), SwitchCompat.class), compose.findViewById(R.id.attach_image), compose.findViewById(R.id.attach_post)}) {
                SessionJobsTest.assertPressable(control);
            }
        }
    }

    /** The manager's drawer → Broadcasts → the compose button: the audience options show. */
    static Activity openCompose(Activity home) throws Exception {
        Activity manage = openDrawerItem(home, R.string.profile_community_drawer_item_broadcasts);
        // Waits for the broadcast list to fill first, so the screen has loaded before the compose
        // button is pressed.
        listOf(manage);
        AppHost.find(manage.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        Activity compose = AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(compose instanceof BroadcastComposeActivity);
        ListView options = compose.findViewById(R.id.selection_options);
        // The audience step is ready once its options list has an adapter.
        assertTrue("the audience options show", AppHost.waitFor(() -> options.getAdapter() != null, 10000));
        return compose;
    }

    /** Sends from the channels step as it opens (in-app only) and confirms. */
    static void sendNow(Activity compose) {
        // The Next menu item is clicked by the id it has in the menu.
        shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
        AppHost.waitFor(() -> false, 500);
        RecyclerView channels = compose.findViewById(R.id.broadcast_channels);
        // The channels step shows exactly five rows, and they are left as they open.
        assertTrue("the channels show", AppHost.waitFor(() -> channels.getChildCount() == 5, 5000));
        shadowOf(compose).clickMenuItem(R.id.menu_broadcast_select_channels_send);
        // Pause for the send confirmation dialog to appear before its positive button is clicked.
        AppHost.waitFor(() -> false, 500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Job 58: the manager composes a broadcast to the direct reports with a post attached, sets its
     * priority from the priority button and sends it with the channels as they open (in-app only),
     * without a read confirmation (the attached post turns the switch off);
     * a direct report finds it in the notifications and its page shows the typed message.
     */
    @Test
    public void managerComposesAndSendsABroadcast() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("manager@example.com", "password");
            Activity compose = openCompose(home);
            ((ListView) compose.findViewById(R.id.selection_options)).performItemClick(null, 0, R.string.broadcast_select_direct_reports);
            AppHost.waitFor(() -> compose.findViewById(R.id.headline) != null, 5000);
            // Next is pressed with the headline still empty; the field must then hold an error.
            shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
            assertNotNull("an empty headline is refused", ((EditText) compose.findViewById(R.id.headline)).getError());
            ((EditText) compose.findViewById(R.id.headline)).setText("Office closed Friday");
            ((EditText) compose.findViewById(R.id.message)).setText("Enjoy the long weekend.");
            // The priority row is the parent of the priority label, and its image button opens the
            // priority dialog.
            View priorityRow = (View) FeedJobsTest.byText(compose.getWindow().getDecorView(), compose.getString(R.string.broadcast_compose_priority)).getParent();
            AppHost.find(priorityRow, ImageButton.class).performClick();
            AppHost.waitFor(() -> false, 300);
            AlertDialog priorities = (AlertDialog) ShadowDialog.getLatestDialog();
            // the dialog lists Urgent, Normal, Low
            priorities.getListView().performItemClick(null, 2, 2);
            priorities.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView priority = priorityRow.findViewById(R.id.priority);
            // The chosen priority must show in the row as the text Low within 2 seconds.
            assertTrue("the priority shows", AppHost.waitFor(() -> priority.isShown() && "Low".equals(priority.getText().toString()), 2000));
            compose.findViewById(R.id.attach_post).performClick();
            assertTrue(AppHost.waitFor(() -> compose.findViewById(R.id.search_posts) != null, 5000));
            ((EditText) compose.findViewById(R.id.search_posts)).setText("Hackathon");
            // The search runs once typing has paused for a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After the one-second idle the search results list is polled for rows.
            RecyclerView posts = compose.findViewById(R.id.select_searched_posts);
            assertTrue("the post search answers", AppHost.waitFor(() -> posts.getChildCount() > 0, 10000));
            View post = (View) FeedJobsTest.byText(posts, "Hackathon gallery").getParent();
            // The row must be at least 48 dp tall: 48 times the screen density, so 48 px at
            // density 1 and 96 px at density 2.
            assertTrue("the found post's row is big enough to tap", post.getHeight() >= 48 * post.getResources().getDisplayMetrics().density);
            post.performClick();
            // The search field goes away once a post is picked, which marks the attachment as
            // done.
            assertTrue("the post is attached", AppHost.waitFor(() -> compose.findViewById(R.id.search_posts) == null, 10000));
            assertTrue("the post shows with its remove button, in place of the attach buttons", AppHost.waitFor(() ->
                    compose.findViewById(R.id.broadcast_compose_remove_attachment).isShown() && !compose.findViewById(R.id.attach_post).isShown(), 5000));
            sendNow(compose);
            // countWhere declares a checked Exception, which this lambda cannot throw, so it is
            // wrapped in an unchecked one.
            assertTrue("the broadcast reaches the community", AppHost.waitFor(() -> {
                try {
                    // Exactly one matching record: recipient 1003 is present, _postIds serializes
                    // as the single id p2004, priority is Low, and no read confirmation is asked
                    // for.
                    return countWhere(host, "broadcasts", b -> "Office closed Friday".equals(b.get("headline").getAsString())
                            && b.getAsJsonObject("_recipients").has("1003") && "[\"p2004\"]".equals(b.get("_postIds").toString())
                            && "Low".equals(b.get("priority").getAsString()) && !b.get("readConfirmationRequested").getAsBoolean()) == 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            // Casey's notification must point at any broadcast other than 5001, which here is the
            // one just sent.
            Activity detail = openAsCasey(host, home, id -> id != 5001);
            assertTrue(String.valueOf(AppHost.visibleText(detail)), AppHost.waitFor(() -> FeedJobsTest.shows(detail, "Hackathon gallery")
                    && FeedJobsTest.shows(detail, "Enjoy the long weekend."), 15000));
        }
    }

    /**
     * Job 58 with an image, to divisions, as the organization: the divisions step names each ticked
     * division once; the organization is picked as sender, the gallery's picture is attached and
     * sent with the channels as they open and the read confirmation switch as it starts (on); a
     * member of a chosen division opens it from the notifications (job 55): the page shows the
     * message, the image, the organization's name as sender and Acknowledge, and opens no zoom
     * screen by itself.
     */
    @Test
    public void managerSendsAnImageBroadcastToDivisions() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("manager@example.com", "password");
            Activity compose = openCompose(home);
            ((ListView) compose.findViewById(R.id.selection_options)).performItemClick(null, 3, R.string.broadcast_select_divisions_groups_members);
            DivisionsView[] divisions = new DivisionsView[1];
            assertTrue("the divisions show", AppHost.waitFor(() -> (divisions[0] = AppHost.find(compose.getWindow().getDecorView(), DivisionsView.class)) != null
                    && divisions[0].getChildCount() > 0, 10000));
            ((View) FeedJobsTest.byText(divisions[0], "Sales").getParent()).performClick();
            ((View) FeedJobsTest.byText(divisions[0], "Platform").getParent()).performClick();
            // The label lists each ticked division once, in the order ticked, each name followed
            // by a comma and a space.
            assertEquals(compose.getString(R.string.broadcast_selected_divisions_prefix) + " Sales, Platform, ",
                    ((TextView) compose.findViewById(R.id.selected_divisions)).getText().toString());
            shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
            AppHost.waitFor(() -> false, 500);
            // Next is pressed twice with a pause between, and then the message step's headline is
            // expected.
            shadowOf(compose).clickMenuItem(R.string.broadcast_compose_next);
            assertTrue(AppHost.waitFor(() -> compose.findViewById(R.id.headline) != null, 5000));
            ((EditText) compose.findViewById(R.id.headline)).setText("New office plants");
            ((EditText) compose.findViewById(R.id.message)).setText("Water them on Mondays.");
            // The sender row is the parent of its label, and its image button opens the list of
            // senders.
            View senderRow = (View) FeedJobsTest.byText(compose.getWindow().getDecorView(), compose.getString(R.string.broadcast_compose_sender)).getParent();
            AppHost.find(senderRow, ImageButton.class).performClick();
            AppHost.waitFor(() -> false, 300);
            AlertDialog senders = (AlertDialog) ShadowDialog.getLatestDialog();
            // the dialog lists the organization, then the manager
            senders.getListView().performItemClick(null, 0, 0);
            senders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            SubmitJobsTest.pick(compose, compose.findViewById(R.id.attach_image), "image/*", SubmitJobsTest.picture(compose, "plants.png"));
            AppHost.waitFor(() -> false, 1500);
            sendNow(compose);
            assertTrue("the broadcast reaches the community", AppHost.waitFor(() -> {
                try {
                    // The record must have an _image, _divisionIds serialized as [902,904], and
                    // readConfirmationRequested true, since the switch was left as it started.
                    return countWhere(host, "broadcasts", b -> "New office plants".equals(b.get("headline").getAsString())
                            && b.has("_image") && "[902,904]".equals(b.get("_divisionIds").toString())
                            && b.get("readConfirmationRequested").getAsBoolean()) == 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            // Reads the new broadcast's id from the server so that Casey's notification for it can
            // be matched.
            long broadcastId = host.server.records("broadcasts").stream().filter(b -> "New office plants".equals(b.get("headline").getAsString()))
                    .findFirst().orElseThrow().get("id").getAsLong();
            Activity detail = openAsCasey(host, home, id -> id == broadcastId);
            ImageView image = detail.findViewById(R.id.view_media_image);
            assertTrue(String.valueOf(AppHost.visibleText(detail)), AppHost.waitFor(() -> FeedJobsTest.shows(detail, "Water them on Mondays.")
                    && image.isShown() && image.getDrawable() != null, 15000));
            // The sender name must be the organization's, as chosen in the sender dialog.
            assertEquals("the organization sent it", "Example HQ", ((TextView) detail.findViewById(R.id.broadcast_sender_name)).getText().toString());
            assertTrue("it asks for a read confirmation", FeedJobsTest.shows(detail, detail.getString(R.string.notification_broadcast_cta_acknowledge)));
            // For one second, polls the next started intent and succeeds if one targets
            // PinchToZoomActivity. assertFalse therefore requires the whole second to pass with no
            // such intent. Each poll consumes the intent it reads.
            assertFalse("the page opens no zoom screen by itself", AppHost.waitFor(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && PinchToZoomActivity.class.getName().equals(next.getComponent().getClassName());
            }, 1000));
        }
    }

    /**
     * The manager signs out; Casey (user 1003) signs in and opens, from the notifications, the one
     * of the broadcast whose id matches: the broadcast's page.
     */
    static Activity openAsCasey(AppHost host, Activity home, LongPredicate broadcastId) throws Exception {
        // Takes the first notification for user 1003 whose _broadcastId passes the predicate;
        // orElseThrow fails the test if there is none.
        JsonObject notification = host.server.records("notifications").stream().filter(n -> n.get("userId").getAsLong() == 1003
                && n.has("_broadcastId") && broadcastId.test(n.get("_broadcastId").getAsLong())).findFirst().orElseThrow();
        // Signs out through the drawer item of that name.
        SessionJobsTest.drawerItem(home, R.string.profile_community_drawer_item_sign_out);
        // Sign-out must start a screen within 10 seconds.
        assertNotNull("signed out", AppHost.nextStarted(10000));
        Activity member = host.signInFromStart("casey@example.com", "password");
        // The notification's id is used as the list's stable item id, so its view holder can be
        // found and tapped.
        NotificationJobsTest.openNotificationsTab(member).findViewHolderForItemId(notification.get("id").getAsLong()).itemView.performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(detail instanceof ViewBroadcastDetailActivity);
        return detail;
    }

    /** How many objects of a collection the community stand-in holds that match. */
    static long countWhere(AppHost host, String collection, Predicate<JsonObject> match) throws Exception {
        // Filters one collection's records on host.server with the predicate and counts the
        // matches.
        return host.server.records(collection).stream().filter(match).count();
    }

    /** What the community holds for one recipient of a broadcast. */
    static JsonObject recipient(AppHost host, long broadcastId, long userId) {
        try {
            // held gives the broadcast's record. Its _recipients object is keyed by user id as
            // text, so user 1001 is looked up as "1001".
            return NotificationJobsTest.held(host, "broadcasts", broadcastId).getAsJsonObject("_recipients").getAsJsonObject(String.valueOf(userId));
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so callers inside waitFor lambdas need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
