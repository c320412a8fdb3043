package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.uipath.hq.garlevio.R;

import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.gson.JsonObject;

import communityserver.CommunityServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 52–54, 84–87: notifications, their preferences and push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** Signs in as the user and touches the Notifications tab; returns the list once it shows rows. */
    static RecyclerView openNotificationsTab(Activity home) {
        View tab = home.findViewById(R.string.navigation_item_notifications);
        assertNotNull("the Notifications tab shows", tab);
        ((View) tab.getParent()).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the notification list fills", AppHost.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof NotificationFragment && f.getView() != null) {
                    list[0] = AppHost.find(f.getView(), RecyclerView.class);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
        }, 15000));
        return list[0];
    }

    /** What the community stand-in holds: the object of a collection with the given id. */
    @SuppressWarnings("unchecked")
    static JsonObject held(AppHost host, String collection, Object id) throws Exception {
        Field db = CommunityServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((Map<String, Map<String, JsonObject>>) db.get(host.server)).get(collection).get(String.valueOf(id));
    }

    /** The text of a view and its children, one line a text view. */
    static String textOf(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Job 52: the tab lists the member's notifications from the community. */
    @Test
    public void notificationsTabListsTheMembersNotifications() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            assertTrue(home instanceof HomeActivity);
            View tab = home.findViewById(R.string.navigation_item_notifications);
            assertTrue("the badge counts the two unread", AppHost.waitFor(() -> textOf(tab).trim().equals("2"), 10000));
            RecyclerView list = openNotificationsTab(home);
            assertEquals(3, list.getAdapter().getItemCount());
            String text = textOf(list);
            assertTrue(text, text.contains("Please read: new leave policy"));
            assertEquals("the badge clears once the list shows", "", textOf(tab).trim());
        }
    }

    /**
     * Job 53: tapping a comment reply opens the post on its discussion, and the read
     * acknowledgement reaches the community.
     */
    @Test
    public void tappingAReplyOpensItsDiscussionAndMarksItRead() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            RecyclerView list = openNotificationsTab(home);
            list.findViewHolderForItemId(3902).itemView.performClick();
            Intent next = AppHost.nextStarted(5000);
            assertNotNull("the reply opens a screen", next);
            assertEquals(ViewPostFullActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("p2001", next.getStringExtra(NotificationFragment.BUNDLE_ARGS_POST_ID));
            assertTrue(next.getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false));
            assertTrue("the community hears it was read", AppHost.waitFor(() -> {
                try {
                    return "Read".equals(held(host, "notifications", 3902).get("state").getAsString());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
        }
    }

    /** Opens Settings from the drawer, then its Notifications item; returns the preference list once it shows. */
    static RecyclerView openNotificationSettings(Activity home) throws Exception {
        Activity settings = BroadcastJobsTest.openDrawerItem(home, R.string.profile_community_drawer_item_settings);
        settings.findViewById(R.id.settings_privacy).performClick();
        Activity screen = AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(screen instanceof NotificationSettingsActivity);
        RecyclerView[] list = new RecyclerView[1];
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
            SwitchCompat broadcasts = list.getChildAt(1).findViewById(R.id.item_switchable_switch);
            assertTrue(broadcasts.isChecked());
            broadcasts.performClick();
            Activity screen = (Activity) list.getContext();
            Toolbar toolbar = AppHost.find(screen.getWindow().getDecorView(), Toolbar.class);
            AppHost.waitFor(() -> toolbar.getMenu().size() > 0, 2000);
            MenuItem save = toolbar.getMenu().getItem(0);
            assertEquals(screen.getString(R.string.notification_settings_save), save.getTitle().toString());
            screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
            assertTrue("the community holds the choice", AppHost.waitFor(() -> {
                try {
                    JsonObject saved = held(host, "users", 1001).getAsJsonObject("_preferences");
                    return saved != null && !saved.get("MobileBroadcasts").getAsBoolean();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            assertTrue("the screen closes once saved", AppHost.waitFor(screen::isFinishing, 5000));
            RecyclerView again = openNotificationSettings(home);
            assertFalse(((SwitchCompat) again.getChildAt(1).findViewById(R.id.item_switchable_switch)).isChecked());
        }
    }
}
