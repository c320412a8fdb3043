/*
 * Robolectric tests for changing a member's category subscriptions, each run against a fresh
 * AppHost and checked against that host's server records. One test opens the manage screen from
 * the home feed's toolbar spinner, toggles the "Social" row and confirms with the done menu item.
 * The other opens a category's feed list directly, taps its subscription button and accepts the
 * confirmation dialog. In both, the subscriptions helper reads the stored result back for
 * comparison.
 */
package com.garlevio.android.voicestorm;

import static com.garlevio.android.voicestorm.ProfileJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Managing the feed's subscriptions (jobs 71–72). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {
    /**
     * Matches the email exactly and returns that user's _subscriptions as JSON text, such as
     * "[10,12,14]", so tests compare whole strings; null when no user matches.
     */
    static String subscriptions(AppHost host, String email) {
        for (JsonObject user : host.server.records("users")) {
            if (email.equals(user.get("email").getAsString())) {
                return user.get("_subscriptions").toString();
            }
        }
        return null;
    }

    /** Taps the subscription button in the row that names the category. */
    static void toggle(Activity screen, String category) {
        // Only the label's direct parent is searched for the button, so the label and its button
        // must share that parent.
        View name = withText(screen.getWindow().getDecorView(), category);
        View row = (View) name.getParent();
        AppHost.find(row, SubscriptionButton.class).performClick();
    }

    @Test
    public void manageSubscriptionsFromTheFeedsCategorySpinner() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            Spinner categories = home.findViewById(R.id.toolbar_spinner);
            // Picking the last spinner entry is expected to open the manage screen, which the next
            // assertion checks.
            categories.setSelection(categories.getAdapter().getCount() - 1);
            Activity manage = ProfileJobsTest.next();
            assertTrue(String.valueOf(manage), manage instanceof ManageFeedActivity);
            RecyclerView list = AppHost.find(manage.getWindow().getDecorView(), RecyclerView.class);
            // Scrolling to the end lets the list bind its bottom rows, including the "Social" row
            // that shows and toggle look for.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppHost.visibleText(manage).toString(), ProfileJobsTest.shows(manage, "Social", "Subscribed"));
            toggle(manage, "Social");
            shadowOf(manage).clickMenuItem(R.id.menu_done);
            // Waiting up to 5000 ms for the screen to finish puts the server check after the done
            // action has run.
            assertTrue(AppHost.waitFor(manage::isFinishing, 5000));
            assertEquals("[10,12,14]", subscriptions(host, "member@example.com"));
        }
    }

    @Test
    public void unsubscribeFromACategorysFeedHeaderAsksFirst() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // The Home tab's Events carousel opens its "see all" feed with these extras.
            Bundle extras = new Bundle();
            extras.putLong("com.garlevio.android.voicestorm.CategoryId", 14L);
            extras.putString("com.garlevio.android.voicestorm.ActivityTitle", "Events");
            Activity events = AppHost.launch(NavigationHelper.createIntent(home, NavigationHelper.ScreenTarget.FeedList, extras, null));
            // A one-element array lets the lambda store the found button, because lambdas capture
            // only effectively final locals.
            SubscriptionButton[] button = new SubscriptionButton[1];
            // Polling until the button exists and reads subscribed ensures the click below
            // unsubscribes.
            assertTrue(AppHost.waitFor(() -> (button[0] = AppHost.find(events.getWindow().getDecorView(), SubscriptionButton.class)) != null
                    && button[0].isSubscribed(), 5000));
            button[0].performClick();
            // The tap opens a confirmation; its positive button accepts it.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Category 14 should drop out, leaving [12,15]; the check polls because the change is
            // not immediate.
            assertTrue(AppHost.waitFor(() -> "[12,15]".equals(subscriptions(host, "member@example.com")), 5000));
            assertFalse(button[0].isSubscribed());
        }
    }
}
