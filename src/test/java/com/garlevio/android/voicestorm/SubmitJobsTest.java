package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: submitting posts (job 42), from the home screen a member reaches by signing in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitJobsTest {
    @After
    public void forgetProcessState() throws Exception {
        new ShareJobsTest().forgetProcessState();
    }

    /**
     * Job 42: the feed's + → title and text → Next → Submit stays off until a category is chosen
     * (the community requires one) → Social → Done → Submit: the stand-in holds the new post in
     * Social and the success dialog shows.
     */
    @Test
    public void submitsATextPostWithACategory() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            AppHost.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
            FragmentActivity submit = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> false, 500);
            List<EditText> edits = new ArrayList<>();
            ShareJobsTest.collect(submit.getWindow().getDecorView(), EditText.class, edits);
            // The description (or link) field, then the title field.
            edits.get(1).setText("Book club: first meeting");
            edits.get(0).setText("We start with a short novel, Thursday at noon.");
            clickAction(submit, R.id.menu_submit_next);
            assertFalse("a category is required first", action(submit, R.id.menu_submit_submit).isEnabled());
            ShareJobsTest.clickRow(ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(R.string.submit_selection_none)));
            AppHost.waitFor(() -> false, 300);
            List<CheckBox> categories = new ArrayList<>();
            ShareJobsTest.collect(submit.getWindow().getDecorView(), CheckBox.class, categories);
            // The rows: Company news, Product, Releases, Engineering blog, Events, Social.
            categories.get(5).performClick();
            clickAction(submit, R.id.menu_submit_done);
            int before = ShareJobsTest.rows(host, "posts").size();
            clickAction(submit, R.id.menu_submit_submit);
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.rows(host, "posts").size() == before + 1, 10000));
            JsonObject post = ShareJobsTest.rows(host, "posts").get(before);
            assertEquals("Book club: first meeting", post.get("title").getAsString());
            assertEquals("We start with a short novel, Thursday at noon.", post.get("description").getAsString());
            assertEquals(15, post.getAsJsonArray("_categoryIds").get(0).getAsLong());
            assertEquals("Pending", post.get("approvalState").getAsString());
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 5000));
            assertTrue(ShareJobsTest.textOf(ShareJobsTest.dialogRoot(submit)).contains("Thanks! A community manager will review your post."));
        }
    }

    static MenuItem action(FragmentActivity activity, int id) {
        activity.invalidateOptionsMenu();
        AppHost.waitFor(() -> false, 300);
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    /** Taps a menu item's action view in the toolbar, as the user does; it must be on and enabled. */
    static void clickAction(FragmentActivity activity, int id) {
        MenuItem item = action(activity, id);
        assertTrue(item.getTitle() + " shows", item.isVisible());
        assertTrue(item.getTitle() + " is enabled", item.isEnabled());
        item.getActionView().performClick();
        AppHost.waitFor(() -> false, 500);
    }
}
