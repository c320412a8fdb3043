/*
 * Robolectric tests that drive the signed-in app through saved items, discussion tabs, comments,
 * likes and shares. Each test opens an AppHost in try-with-resources and reaches its screen from
 * home, mostly through the static helpers of FeedJobsTest or the drawer and comments helpers here.
 * Where a click starts another screen, AppHost.nextStarted picks up the intent and AppHost.launch
 * builds the activity. Each test then acts on views and polls with AppHost.waitFor until the
 * change shows in the server's API answers, its records, or on screen. The helpers drawer,
 * comments, comment, find and longPressMenu carry the shared steps: reaching a screen and finding
 * or long-pressing a comment row by its text.
 */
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

import android.content.DialogInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment;
import com.garlevio.android.voicestorm.discussions.SharesListFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionLikeFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.uipath.hq.garlevio.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Discussion and saved-item jobs, each from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionJobsTest {

    /** Opens the drawer as the user does and picks the item. */
    static Activity drawer(Activity home, int item) throws Exception {
        // The user swipes the drawer open (its open animation does not run here).
        AppHost.find(home.getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START, false);
        // A condition that never holds makes waitFor a fixed pause of 300 ms, giving the drawer
        // list time to fill before it is read.
        AppHost.waitFor(() -> false, 300);
        ListView list = home.findViewById(R.id.profile_community_option_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by adapter item id, not by position, so the caller passes the
            // drawer item's string resource id, such as
            // R.string.profile_community_drawer_item_saved_items, as the id to look for.
            if (list.getItemIdAtPosition(i) == item) {
                // getView with a null convert view builds a fresh row, so the click works even for
                // a row that has not been laid out.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, item);
                // The item click only starts an intent; nextStarted waits up to 10 s for it and
                // launch then creates the activity the test goes on with.
                Intent next = AppHost.nextStarted(10000);
                assertNotNull(next);
                return AppHost.launch(next);
            }
        }
        // Reached when no row carries the id, for example when the list had not filled within the
        // pause.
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
            // The saved entry must carry post p2002 in the PostId extra.
            assertEquals("p2002", post.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

            RecyclerView list = AppHost.find(saved.getWindow().getDecorView(), RecyclerView.class);
            // The swipe handler is taken to be the list's first item decoration.
            ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
            // ItemTouchHelper keeps its callback in the private field mCallback; reading it by
            // reflection lets the test call onSwiped directly instead of simulating a drag
            // gesture.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
            // The server's bookmark list is checked first, so the later check on screen follows a
            // removal the server has already recorded.
            assertTrue(AppHost.waitFor(() -> !api(host, "GET", "user/1001/bookmarks").contains("p2002"), 10000));
            assertTrue(AppHost.waitFor(() -> !shows(saved, "Version 5 is out"), 10000));
        }
    }

    @Test
    public void countsOpenTheMatchingDiscussionTab() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // The link is found by its label: the plural comments-count string for a quantity of
            // 4, with 4L as the format argument.
            Activity tabs = open(home, home.getResources().getQuantityString(R.plurals.internal_discussions_comments_count, 4, 4L));
            assertTrue(tabs instanceof ViewDiscussionsActivity);
            ViewPager pager = tabs.findViewById(R.id.view_discussion_viewpager);
            // The tabs appear once the adapter reports three pages; the page opened must be the
            // discussion fragment.
            assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() == 3, 10000));
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof DiscussionFragment);
            // Only an event whose kind is discussionview and whose postId is p2001 satisfies this
            // check.
            assertTrue("opening the comments records a discussion view", AppHost.waitFor(() -> host.server.records("events").stream()
                    .anyMatch(e -> "discussionview".equals(e.get("kind").getAsString()) && "p2001".equals(e.get("postId").getAsString())), 5000));
        }
    }

    /** The post's discussion, opened from the comment count on its feed card. */
    static Activity comments(AppHost host) throws Exception {
        Activity home = home(host);
        Activity tabs = open(home, home.getResources().getQuantityString(R.plurals.internal_discussions_comments_count, 4, 4L));
        // Waiting for the first comment's text means the list has loaded before callers look up
        // rows in it.
        assertTrue(AppHost.waitFor(() -> shows(tabs, "Where do I change my notification settings?"), 10000));
        return tabs;
    }

    /** The comment row whose text ends with this comment. */
    static View comment(Activity a, String text) {
        // find returns the first TextView in depth-first order whose text ends with the given
        // text, so the text must already be on screen.
        View row = find(a.getWindow().getDecorView(), text);
        while (row.findViewById(R.id.comment_show_more_replies) == null) row = (View) row.getParent();
        // The row is the nearest ancestor that holds a show-more-replies view, so later lookups of
        // the row's reply, like and count views stay inside that one comment.
        return row;
    }

    static View find(View root, String text) {
        // Matching on endsWith also accepts a view whose text has something before the comment
        // text.
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null tells the caller's loop that this subtree has no match, so the search goes on with
        // the next child.
        return null;
    }

    @Test
    public void readCommentsWithTheirReplies() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            RecyclerView list = tabs.findViewById(R.id.discussion_comments_list);
            // Two items are expected while the replies are still collapsed.
            assertEquals(2, list.getAdapter().getItemCount());
            comment(tabs, "Where do I change my notification settings?").findViewById(R.id.comment_show_more_replies).performClick();
            assertTrue(AppHost.waitFor(() -> shows(tabs, "In Settings, then Notifications."), 10000));
        }
    }

    @Test
    public void writeACommentButNotAnEmptyOne() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            View send = tabs.findViewById(R.id.submit_button);
            EditText editor = tabs.findViewById(R.id.text_editor);
            // With an empty editor the send button starts disabled and only enables once text is
            // typed.
            assertFalse("an empty comment can't be sent", send.isEnabled());
            editor.setText("Count me in for the next one");
            assertTrue(send.isEnabled());
            send.performClick();
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion").contains("Count me in for the next one"), 10000));
        }
    }

    @Test
    public void replyWithAMentionFromTheTypeAhead() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            comment(tabs, "Where do I change my notification settings?").findViewById(R.id.comment_reply_button).performClick();
            EditText editor = tabs.findViewById(R.id.text_editor);
            // Tapping Reply puts the comment author's name into the editor.
            assertTrue(editor.getText().toString().contains("Morgan Member"));
            // The cursor goes to the end and " and @Jor" is appended there, so the type-ahead sees
            // an @ prefix as it would when typed.
            editor.setSelection(editor.length());
            editor.getText().insert(editor.length(), " and @Jor");
            ListView suggestions = tabs.findViewById(R.id.suggestions_list);
            assertTrue(AppHost.waitFor(() -> suggestions.getCount() > 0 && shows(tabs, "Jordan Lee"), 10000));
            assertTrue("the suggestion shows the user's title", shows(tabs, "Account executive"));
            // The first suggestion row is picked, with its own position and item id.
            suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
            tabs.findViewById(R.id.submit_button).performClick();
            // The reply is stored under parent comment 3103 with the mention written as
            // @[User:1004:Jordan Lee].
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion?parentCommentId=3103").contains("@[User:1004:Jordan Lee]"), 10000));
            // The mention must also record a UserMention notification for user 1004.
            assertTrue(host.server.records("notifications").stream().anyMatch(n -> n.get("userId").getAsLong() == 1004
                    && n.get("notificationType").getAsString().equals("UserMention")));
        }
    }

    /** Job 47 on the comment screen (ScreenTarget.Comment, as Main opens a link naming it): its Send posts the comment. */
    @Test
    public void commentScreenSendsTheComment() throws Exception {
        try (AppHost host = new AppHost()) {
            // These are the arguments the comment screen reads: the post id and the NEW comment
            // mode, passed as its ordinal.
            Bundle args = new Bundle();
            args.putString("com.garlevio.android.voicestorm.PostId", "p2001");
            args.putInt(NewCommentFragment.BUNDLE_COMMENT_TYPE, NewCommentFragment.CommentMode.NEW.ordinal());
            Activity screen = AppHost.launch(NavigationHelper.createIntent(home(host), NavigationHelper.ScreenTarget.Comment, args, null));
            ((EditText) screen.findViewById(R.id.text_editor)).setText("Sent from the comment screen");
            // On this screen sending goes through the options menu item rather than the submit
            // button.
            shadowOf(screen).clickMenuItem(R.id.menu_add_reply_comment);
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion").contains("Sent from the comment screen"), 10000));
            // After posting, the screen finishes by itself.
            assertTrue(AppHost.waitFor(screen::isFinishing, 10000));
        }
    }

    /** Long-presses the comment and picks the menu item at this position (Reply, Edit, Delete, Cancel). */
    static void longPressMenu(Activity tabs, String text, int item) {
        // The long click opens a popup list; the pause gives it time to show before it is read.
        comment(tabs, text).performLongClick();
        AppHost.waitFor(() -> false, 200);
        ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // getChildAt counts from the first visible row, so the position is shifted by
        // getFirstVisiblePosition; when that row is not on screen, getView builds one for the
        // click.
        View row = menu.getChildAt(item - menu.getFirstVisiblePosition());
        menu.performItemClick(row != null ? row : menu.getAdapter().getView(item, null, menu), item, menu.getItemIdAtPosition(item));
        AppHost.waitFor(() -> false, 200);
    }

    @Test
    public void editMyComment() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            // Position 1 is Edit, which fills the editor with the comment's current text.
            longPressMenu(tabs, "Where do I change my notification settings?", 1);
            EditText editor = tabs.findViewById(R.id.text_editor);
            assertEquals("Where do I change my notification settings?", editor.getText().toString());
            editor.setText("Where do I change my alerts?");
            tabs.findViewById(R.id.submit_button).performClick();
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion/3103").contains("Where do I change my alerts?"), 10000));
            // The editor empties once the edit is saved, which marks the end of edit mode.
            assertTrue(AppHost.waitFor(() -> editor.length() == 0, 10000));
            // The list scrolled on to the next comment while the editor took the screen: scroll back up.
            ((RecyclerView) tabs.findViewById(R.id.discussion_comments_list)).scrollToPosition(0);
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Where do I change my alerts?"), 10000));
        }
    }

    @Test
    public void deleteMyCommentAfterConfirming() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            // Position 2 is Delete, which asks for confirmation; the positive button confirms.
            longPressMenu(tabs, "Where do I change my notification settings?", 2);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Comment 3103 counts as deleted once the server answers not_found for it.
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion/3103").contains("not_found"), 10000));
            assertTrue(AppHost.waitFor(() -> !shows(tabs, "Where do I change my notification settings?"), 10000));
        }
    }

    @Test
    public void likeACommentAndSeeWhoLikedIt() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            View row = comment(tabs, "Where do I change my notification settings?");
            row.findViewById(R.id.comment_like_button).performClick();
            // The id 1001 must appear in the comment's like list after the click.
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/discussion/3103/like/list").contains("1001"), 10000));
            // The row must show the unlike label, a count of 2 and a visible count container
            // together.
            assertTrue("the row shows the like and both likes", AppHost.waitFor(() -> tabs.getString(R.string.comment_unlike).equals(((TextView) row.findViewById(R.id.comment_like_text)).getText().toString())
                    && "2".equals(((TextView) row.findViewById(R.id.comment_like_count_text)).getText().toString()) && row.findViewById(R.id.comment_like_count_container).isShown(), 5000));
            row.findViewById(R.id.comment_like_count_container).performClick();
            Intent likers = AppHost.nextStarted(5000);
            assertEquals(ViewDiscussionCommentLikesActivity.class.getName(), likers.getComponent().getClassName());
            Activity screen = AppHost.launch(likers);
            assertTrue(AppHost.waitFor(() -> shows(screen, "Casey Colleague") && shows(screen, "Morgan Member"), 10000));
        }
    }

    @Test
    public void commentLikesScreenFollowsALikeOnTheComment() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity tabs = comments(host);
            View row = comment(tabs, "Where do I change my notification settings?");
            row.findViewById(R.id.comment_like_count_container).performClick();
            // The likes screen is opened from the row's count and stays in front of the discussion
            // while the test goes on.
            FragmentActivity screen = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(AppHost.waitFor(() -> shows(screen, "Casey Colleague"), 10000));
            // Liking on the row behind must update the open likes screen, and that screen must
            // still hold one likes fragment, not a second one added on top.
            row.findViewById(R.id.comment_like_button).performClick();
            assertTrue(AppHost.waitFor(() -> shows(screen, "Morgan Member"), 10000));
            assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ViewDiscussionLikeFragment).count());
        }
    }

    /** An unlike that the server refuses leaves the likes screen's box as the post stands. */
    @Test
    public void refusedUnlikeOnThePostLikesScreenKeepsTheLike() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // The likes screen is opened from the "Version 5 is out" card in Releases.
            Activity tabs = open(BackgroundJobsTest.card(home, "Releases", "Version 5 is out"), FeedJobsTest.likes(home, 1));
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Morgan Member"), 10000));
            // Setting the held post p2002 to Pending on the server is what makes it refuse the
            // unlike.
            NotificationJobsTest.held(host, "posts", "p2002").addProperty("approvalState", "Pending");
            CompoundButton box = tabs.findViewById(R.id.fragment_view_discussion_like_check_box);
            box.performClick();
            // The box is disabled while the request runs, so waiting for it to enable again waits
            // for the refusal; it must then still be checked.
            assertTrue(AppHost.waitFor(() -> box.isEnabled(), 10000));
            assertTrue(box.isChecked());
        }
    }

    @Test
    public void seeWhoLikedThePost() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            Activity tabs = open(home, FeedJobsTest.likes(home, 2));
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Casey Colleague"), 10000));
            tabs.findViewById(R.id.fragment_view_discussion_like_check_box).performClick();
            // Checking the box likes the post; the server's like list must then include 1001.
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/like/list").contains("1001"), 10000));
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Morgan Member"), 10000));
        }
    }

    @Test
    public void seeWhoSharedThePostThenOpenAProfileOrShare() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // The share count opens the discussion tabs on the shares tab rather than on comments.
            home.findViewById(R.id.share_count_text).performClick();
            Activity tabs = AppHost.launch(AppHost.nextStarted(10000));
            ViewPager pager = tabs.findViewById(R.id.view_discussion_viewpager);
            assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 10000));
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof SharesListFragment);
            assertTrue(AppHost.waitFor(() -> shows(tabs, "Morgan Member"), 10000));
            RecyclerView list = tabs.findViewById(R.id.fragment_view_discussion_shares_recycler);
            // The row at adapter position 1 opens the profile of user 1001.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent profile = AppHost.nextStarted(5000);
            assertEquals(1001L, profile.getLongExtra("com.garlevio.android.voicestorm.UserId", 0));
            // The share check box starts the share screen, so any started intent counts.
            tabs.findViewById(R.id.fragment_view_discussion_share_checkbox).performClick();
            assertNotNull("the share screen opens", AppHost.nextStarted(5000));
        }
    }
}
