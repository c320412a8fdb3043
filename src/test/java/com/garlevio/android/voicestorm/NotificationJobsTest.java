package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.uipath.hq.garlevio.R;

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
}
