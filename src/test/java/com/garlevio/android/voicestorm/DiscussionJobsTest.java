package com.garlevio.android.voicestorm;

import static com.garlevio.android.voicestorm.FeedJobsTest.api;
import static com.garlevio.android.voicestorm.FeedJobsTest.byText;
import static com.garlevio.android.voicestorm.FeedJobsTest.home;
import static com.garlevio.android.voicestorm.FeedJobsTest.open;
import static com.garlevio.android.voicestorm.FeedJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.uipath.hq.garlevio.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discussion and saved-item jobs (issue 13), each from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionJobsTest {

    /** Opens the drawer as the user does and picks the item. */
    static Activity drawer(Activity home, int item) throws Exception {
        // The user swipes the drawer open (its open animation does not run here).
        AppHost.find(home.getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START, false);
        AppHost.waitFor(() -> false, 300);
        ListView list = home.findViewById(R.id.profile_community_option_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, item);
                Intent next = AppHost.nextStarted(10000);
                assertNotNull(next);
                return AppHost.launch(next);
            }
        }
        throw new AssertionError("no drawer item");
    }

    @Test
    public void savedItemsListOpenAndSwipeAway() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity saved = drawer(home(host), R.string.profile_community_drawer_item_saved_items);
            assertTrue(saved instanceof BookmarkActivity);
            assertTrue(AppHost.waitFor(() -> shows(saved, "Version 5 is out"), 10000));
            Activity post = open(saved, "Version 5 is out");
            assertTrue(post instanceof ViewPostFullActivity);
            assertEquals("p2002", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

            RecyclerView list = AppHost.find(saved.getWindow().getDecorView(), RecyclerView.class);
            ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
            assertTrue(AppHost.waitFor(() -> !api(host, "GET", "user/1001/bookmarks").contains("p2002"), 10000));
            assertFalse(shows(saved, "Version 5 is out"));
        }
    }

    @Test
    public void countsOpenTheMatchingDiscussionTab() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            Activity tabs = open(home, home.getResources().getQuantityString(R.plurals.internal_discussions_comments_count, 4, 4L));
            assertTrue(tabs instanceof ViewDiscussionsActivity);
            ViewPager pager = tabs.findViewById(R.id.view_discussion_viewpager);
            assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() == 3, 10000));
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof DiscussionFragment);
        }
    }

    @Test
    public void seeWhoLikedThePost() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            Activity tabs = open(home, FeedJobsTest.likes(home, 2));
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Casey Colleague"), 10000));
        }
    }
}
