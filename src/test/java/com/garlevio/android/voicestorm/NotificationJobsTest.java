/*
 * Robolectric tests that sign a member in against the community server run by `AppHost`, then
 * check notifications, notification settings, tab badges and push handling. Each test acts on real
 * views and then polls with `AppHost.waitFor`, either for the UI to settle or for the server's
 * in-memory store to change. The store is read by reflection through `held`.
 * `openNotificationsTab` and `openNotificationSettings` carry a test from the home screen to the
 * list it checks. `deliverPush` hands a data message straight to the app's FCM listener service
 * and returns the system notification that results. `textOf` flattens a view tree so badges and
 * rows can be compared as text.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.uipath.hq.garlevio.R;

import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import communityserver.CommunityServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 52–54, 84–87: notifications, their preferences and push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** Signs in as the user and touches the Notifications tab; returns the list once it shows rows. */
    static RecyclerView openNotificationsTab(Activity home) {
        // The tab is looked up under a string resource id, and the click goes to the tab view's
        // parent rather than to the tab itself.
        View tab = home.findViewById(R.string.navigation_item_notifications);
        assertNotNull("the Notifications tab shows", tab);
        ((View) tab.getParent()).performClick();
        // A one-slot array lets the polled lambda store the list it finds, since a lambda cannot
        // assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the notification list fills", AppHost.waitFor(() -> {
            // Each poll rescans all fragments, so a `NotificationFragment` that is added, or whose
            // view is created, after the click is still found. A later match overwrites an earlier
            // one.
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof NotificationFragment && f.getView() != null) {
                    list[0] = AppHost.find(f.getView(), RecyclerView.class);
                }
            }
            // The list counts as ready only when the adapter has items and at least one row is
            // laid out. An adapter holding 3 items with no child views yet keeps the poll going
            // for up to 15 s.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
        }, 15000));
        return list[0];
    }

    /** What the community stand-in holds: the object of a collection with the given id. */
    @SuppressWarnings("unchecked")
    static JsonObject held(AppHost host, String collection, Object id) throws Exception {
        // The server's private `db` field is a map from collection name to a map of id strings to
        // stored JSON objects.
        Field db = CommunityServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // The id goes through `String.valueOf`, so a number such as 3902 matches the key "3902".
        // An unknown id yields null, and an unknown collection makes the second `get` throw a
        // `NullPointerException`.
        return ((Map<String, Map<String, JsonObject>>) db.get(host.server)).get(collection).get(String.valueOf(id));
    }

    /** The text of a view and its children, one line a text view. */
    static String textOf(View view) {
        // A text view that is not `VISIBLE` (`INVISIBLE` or `GONE`) adds nothing. A visible one
        // adds its text and a newline, so a badge showing 2 yields "2\n".
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        // The `ViewGroup` check sits in the loop condition, so a view that is neither a text view
        // nor a group contributes "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Job 52: the tab lists the member's notifications from the community. */
    @Test
    public void notificationsTabListsTheMembersNotifications() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            assertTrue(home instanceof HomeActivity);
            View tab = home.findViewById(R.string.navigation_item_notifications);
            // The badge starts at 2 while the list below holds 3 notifications, so one of them is
            // already read.
            assertTrue("the badge counts the two unread", AppHost.waitFor(() -> textOf(tab).trim().equals("2"), 10000));
            RecyclerView list = openNotificationsTab(home);
            assertEquals(3, list.getAdapter().getItemCount());
            String text = textOf(list);
            assertTrue(text, text.contains("Please read: new leave policy"));
            // Opening the list must clear the badge text entirely, not just lower the count.
            assertEquals("the badge clears once the list shows", "", textOf(tab).trim());
        }
    }

    /**
     * Job 53: tapping a comment reply opens the post on its discussion, and the read
     * acknowledgement reaches the community; the row then shows read, and the reply thread shows
     * each reply once.
     */
    @Test
    public void tappingAReplyOpensItsDiscussionAndMarksItRead() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            RecyclerView list = openNotificationsTab(home);
            // The row is fetched by its adapter item id, 3902, which equals the notification's id
            // in the store. The row must already be laid out, or the lookup gives null.
            list.findViewHolderForItemId(3902).itemView.performClick();
            Intent next = AppHost.nextStarted(5000);
            assertNotNull("the reply opens a screen", next);
            assertEquals(ViewPostFullActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("p2001", next.getStringExtra(NotificationFragment.BUNDLE_ARGS_POST_ID));
            // This boolean extra asks the post screen to open on its discussion tab.
            assertTrue(next.getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false));
            assertTrue("the community hears it was read", AppHost.waitFor(() -> {
                // Reflection throws checked exceptions, so they are rewrapped unchecked to fit
                // inside the polled condition.
                try {
                    return "Read".equals(held(host, "notifications", 3902).get("state").getAsString());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            // The row counts as read once its unread indicator has no background drawable.
            assertTrue("the row shows read", AppHost.waitFor(() -> list.findViewHolderForItemId(3902).itemView
                    .findViewById(R.id.notification_unread_indicator).getBackground() == null, 5000));
            // The post screen is launched first, and it in turn starts the discussion screen that
            // the next line launches.
            AppHost.launch(next);
            Activity tabs = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(AppHost.waitFor(() -> FeedJobsTest.shows(tabs, "Where do I change my notification settings?"), 10000));
            // A `Supplier` is used so the matching visible lines are recounted on every poll
            // instead of once.
            Supplier<Long> replies = () -> AppHost.visibleText(tabs).stream().filter(l -> l.endsWith("In Settings, then Notifications.")).count();
            // Half a second after it shows, the thread opens on its own to bring the reply up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("the reply shows", AppHost.waitFor(() -> replies.get() == 1, 10000));
            // Touching "show more replies" on the open thread asks for the replies before the oldest.
            DiscussionJobsTest.comment(tabs, "Where do I change my notification settings?").findViewById(R.id.comment_show_more_replies).performClick();
            // The wait's result is ignored on purpose. It gives a duplicate reply up to 3 s to
            // appear, and the assertion after it then fails if one did.
            AppHost.waitFor(() -> replies.get() > 1, 3000);
            assertEquals("each reply shows once", 1L, (long) replies.get());
        }
    }

    /** Opens Settings from the drawer, then its Notifications item; returns the preference list once it shows. */
    static RecyclerView openNotificationSettings(Activity home) throws Exception {
        Activity settings = BroadcastJobsTest.openDrawerItem(home, R.string.profile_community_drawer_item_settings);
        // The click on the item with id `settings_privacy` is expected to start
        // `NotificationSettingsActivity`, which the next line launches.
        settings.findViewById(R.id.settings_privacy).performClick();
        Activity screen = AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(screen instanceof NotificationSettingsActivity);
        RecyclerView[] list = new RecyclerView[1];
        // More than one child is required because callers read the row at index 1.
        assertTrue("the preferences show", AppHost.waitFor(() -> (list[0] = screen.findViewById(R.id.notification_settings_recycler)) != null
                && list[0].getChildCount() > 1, 15000));
        return list[0];
    }

    /** Job 54: a switch toggled and saved reaches the community, and the screen shows it next time. */
    @Test
    public void notificationPreferenceToggledAndSavedStays() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            RecyclerView list = openNotificationSettings(home);
            // Row 1 holds the broadcasts switch, which the seeded member has on.
            SwitchCompat broadcasts = list.getChildAt(1).findViewById(R.id.item_switchable_switch);
            assertTrue(broadcasts.isChecked());
            broadcasts.performClick();
            Activity screen = (Activity) list.getContext();
            Toolbar toolbar = AppHost.find(screen.getWindow().getDecorView(), Toolbar.class);
            // The wait lets the toolbar menu inflate; its outcome is not asserted, and the title
            // check below catches a wrong item.
            AppHost.waitFor(() -> toolbar.getMenu().size() > 0, 2000);
            MenuItem save = toolbar.getMenu().getItem(0);
            assertEquals(screen.getString(R.string.notification_settings_save), save.getTitle().toString());
            // Calling `onMenuItemSelected` directly dispatches the save as if it were chosen from
            // the options menu.
            screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
            assertTrue("the community holds the choice", AppHost.waitFor(() -> {
                try {
                    // The poll keeps going until user 1001 has a `_preferences` object whose
                    // `MobileBroadcasts` entry is false.
                    JsonObject saved = held(host, "users", 1001).getAsJsonObject("_preferences");
                    return saved != null && !saved.get("MobileBroadcasts").getAsBoolean();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            assertTrue("the screen closes once saved", AppHost.waitFor(screen::isFinishing, 5000));
            // Reopening from home reloads the screen, so the unchecked switch proves the choice
            // was read back and not merely kept in the old screen.
            RecyclerView again = openNotificationSettings(home);
            assertFalse(((SwitchCompat) again.getChildAt(1).findViewById(R.id.item_switchable_switch)).isChecked());
        }
    }

    /** Job 87: after sign-in, once the feed has shown (it fetches the summary), the tab badges show the community's unread notifications and conversations. */
    @Test
    public void badgesFollowTheCommunitysCounts() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            View notifications = home.findViewById(R.string.navigation_item_notifications);
            View messages = home.findViewById(R.string.navigation_item_messages);
            assertTrue("the notifications badge", AppHost.waitFor(() -> textOf(notifications).trim().equals("2"), 10000));
            // The message carries the current badge text, so a failure shows what the badge held
            // instead.
            assertTrue("the messages badge: " + textOf(messages), AppHost.waitFor(() -> textOf(messages).trim().equals("1"), 10000));
        }
    }

    /**
     * Job 84: the app's start sets up Firebase from the shipped configuration, and signing in
     * registers the push service's token with the community.
     */
    @Test
    public void signInRegistersThisDeviceForPush() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            // The expected token is whatever the Firebase instance hands out in this run.
            String token = FirebaseInstanceId.getInstance().getToken();
            assertTrue("the community holds this device's token", AppHost.waitFor(() -> {
                try {
                    // Exactly one matching device record is required. A second registration of the
                    // same token for user 1001 would count 2 and fail.
                    return BroadcastJobsTest.countWhere(host, "devices", d -> token.equals(d.get("token").getAsString())
                            && d.get("userId").getAsLong() == 1001 && "Android".equals(d.get("deviceType").getAsString())) == 1;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
        }
    }

    /** Plays the push service: delivers a data message to the app's listener service, as FCM does. */
    static android.app.Notification deliverPush(int id, String... keysAndValues) {
        Map<String, String> data = new java.util.HashMap<>();
        // Arguments are read as key/value pairs. An odd count makes `i + 1` run past the end, and
        // a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // These three keys are written after the caller's pairs, so they win over any caller value
        // for the same key.
        data.put("appNotifyId", String.valueOf(id));
        data.put("sId", "42");
        data.put("userId", "1001");
        // `setupService` creates the service and runs its `onCreate` before the message is
        // delivered.
        DsApiFcmListenerService service = Robolectric.setupService(DsApiFcmListenerService.class);
        // The whole map is serialized into one JSON string under the single data key `data`.
        service.onMessageReceived(new RemoteMessage.Builder("hq@fcm.googleapis.com").addData("data", new Gson().toJson(data)).build());
        // The notification posted under the same id is returned, or null if none was posted.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Job 85: a mention push posts a system notification that opens the app on the comment. */
    @Test
    public void mentionPushPostsANotification() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            // Push id 71 must come back as the notification id extra (71L), and the comment id
            // string "3103" as a long extra (3103L).
            android.app.Notification shown = deliverPush(71, "type", "Mention", "articleId", "p2001", "articleCommentId", "3103",
                    "title", "Casey mentioned you");
            assertNotNull("the push shows", shown);
            assertEquals("Casey mentioned you", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
            // The shadow exposes the intent saved inside the notification's `PendingIntent`, so
            // its target and extras can be checked without firing it.
            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("p2001", open.getStringExtra(NotificationFragment.BUNDLE_ARGS_POST_ID));
            assertEquals(3103L, open.getLongExtra(NotificationFragment.BUNDLE_ARGS_PARENT_COMMENT_ID, 0));
            assertEquals(71L, open.getLongExtra(NotificationFragment.BUNDLE_ARGS_NOTIFICATION_ID, 0));
        }
    }

    /** Job 86: opening a push that names a post starts the app and shows the post. */
    @Test
    public void openingAPostPushShowsThePost() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            android.app.Notification shown = deliverPush(72, "type", "Navigation", "destinationType", "Post", "destinationId", "p2001",
                    "title", "Read this");
            // Started intents are drained until 500 ms pass with none, so the next intent read is
            // the one the push's screen starts.
            while (AppHost.nextStarted(500) != null) {
                // screens the sign-in already asked for, such as the urgent broadcast's pop-up
            }
            // `MainActivity` is built with the push's intent and taken through its lifecycle by
            // `setup()`, as tapping the notification would do.
            Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
            Intent next = AppHost.nextStarted(15000);
            assertNotNull("the push opens a screen", next);
            assertEquals(ViewPostFullActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("p2001", next.getStringExtra(NotificationFragment.BUNDLE_ARGS_POST_ID));
        }
    }
}
