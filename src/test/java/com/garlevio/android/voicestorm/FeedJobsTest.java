/*
 * Robolectric tests that drive the feed the way a member would: signing in, opening the Feed tab,
 * liking, saving, searching, switching categories and using a post's menu, each against a fresh
 * AppHost whose test server answers the app. Most tests start from home(), which signs in, waits
 * for the feed's first post and showcase, and empties the queue of started activities, so later
 * AppHost.nextStarted calls see only screens the test itself opens. The static helpers find views
 * by exact text or content description, climb to a clickable ancestor, and read the feed's titles
 * from its FeedAdapter. The api helper calls the server directly with the signed-in user's access
 * token, so a test can change server state behind the app or check what the app sent. Several
 * helpers are also called from other test classes in the package.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.feed.CategoriesActivity;
import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.feed.OverlayTipsActivity;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import communityserver.CommunityServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Feed and post jobs, each from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Uses the member account; the manager test passes its own email to the two-argument form.
     */
    static Activity home(AppHost host) throws Exception {
        return home(host, "member@example.com");
    }

    /** Signs the user in, opens the Feed tab and waits for its first post and showcase; drops the overlay tips the first selection starts. */
    static Activity home(AppHost host, String email) throws Exception {
        // The returned activity is the signed-in home screen, which hosts the tab pages as
        // fragments.
        Activity home = host.signInFromStart(email, "password");
        tab(home, R.string.navigation_item_feed);
        // Both conditions must hold: the first post's title in the adapter and the adapter's
        // custom pages (the showcase), with up to 15 seconds allowed for both loads.
        assertTrue(AppHost.waitFor(() -> titles(home).contains("Welcome to Example HQ") && ((FeedAdapter) feedList(home).getAdapter()).hasCustomPages(), 15000));
        feedList(home).scrollToPosition(1);
        // The condition never holds, so this just lets 300 ms pass while the scroll settles.
        AppHost.waitFor(() -> false, 300);
        // Each call pops one recorded start; looping until null empties the queue, so no leftover
        // intent is mistaken for one a test triggers later.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return home;
    }

    /** Taps the home screen's tab with this title (a tab's picture carries its title as its word). */
    static void tab(Activity home, int title) {
        // Fails with a NullPointerException below if no shown view has exactly this description.
        View view = described(home.getWindow().getDecorView(), home.getString(title));
        while (!view.isClickable()) view = (View) view.getParent();
        // Clicks the nearest clickable ancestor, because the described picture itself is not
        // always clickable.
        view.performClick();
    }

    /** The shown view whose picture carries this word as its description. */
    static View described(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively and by substring, so the filter below keeps
        // only an exact, shown match, the first in traversal order; null if none.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.stream().filter(v -> v.isShown() && word.contentEquals(v.getContentDescription())).findFirst().orElse(null);
    }

    /** The shape a picture draws (its alpha), at 48x48; the tests that call it draw natively. */
    static Bitmap shape(Drawable picture) {
        // A fresh, mutated copy so setting bounds and drawing here leave the drawable on screen
        // untouched.
        Drawable copy = picture.getConstantState().newDrawable().mutate();
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, 48, 48);
        copy.draw(new Canvas(bitmap));
        // The alpha-only bitmap compares outlines and ignores colour, so two icons tinted alike
        // still differ when their shapes do.
        return bitmap.extractAlpha();
    }

    /** The view of the tab page that this fragment class shows. */
    static View page(Activity home, Class<?> fragment) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class among those the activity's support manager
            // holds.
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    static boolean shows(Activity a, String text) {
        // Substring match, so a count label such as likes(a, 3) is found inside a longer line.
        return AppHost.visibleText(a).stream().anyMatch(line -> line.contains(text));
    }

    static View byText(View root, String text) {
        // Skips whole subtrees that are INVISIBLE or GONE, not just the view itself.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Exact text equality, unlike shows(); the first match in depth-first child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the visible view with this text and waits for the next screen it opens. */
    static Activity open(Activity from, String text) throws Exception {
        return open(from.getWindow().getDecorView(), text);
    }

    /**
     * Searching from a given view confines the match to that page or card, so a text repeated
     * elsewhere on screen is not picked.
     */
    static Activity open(View from, String text) throws Exception {
        View view = byText(from, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Intent next = AppHost.nextStarted(10000);
        assertNotNull("opens a screen: " + text, next);
        // Starts the recorded intent as a real activity so the test can read its views.
        return AppHost.launch(next);
    }

    /** What the stand-in answers the signed-in user for this request. */
    static String api(AppHost host, String method, String path) {
        try {
            // Talks to the test server over HTTPS under the /v1/ prefix; path has no leading
            // slash, e.g. "post/p2001/like".
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + host.server.hostWithPort() + "/v1/" + path).openConnection();
            c.setRequestMethod(method);
            // Sends the app's current access token, so the request acts as whoever is signed in
            // now.
            c.setRequestProperty("Authorization", "AccessToken " + DsApiCurrentUser.getInstance().getAccessToken());
            // Status 400 and above are read from the error stream, so a refused request still
            // returns its body instead of throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Wraps checked failures so callers can use api() inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    static RecyclerView feedList(Activity a) {
        // On the home screen the search is limited to the Feed page, because other tab pages may
        // hold RecyclerViews too; other screens search their whole window.
        return AppHost.find(a instanceof HomeActivity ? page(a, FeedFragment.class) : a.getWindow().getDecorView(), RecyclerView.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readTheFeedRefreshScrollAndUnreadSummary() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // The notifications tab carries its unread badge as a TextView inside it.
            TextView unread = (TextView) AppHost.find(home.findViewById(R.string.navigation_item_notifications), TextView.class);
            assertEquals("2", unread.getText().toString());
            List<Bitmap> tabs = new ArrayList<>();
            for (int title : new int[] {R.string.navigation_item_home, R.string.navigation_item_feed, R.string.navigation_item_notifications, R.string.navigation_item_messages}) {
                Bitmap tab = shape(((ImageView) described(home.getWindow().getDecorView(), home.getString(title))).getDrawable());
                // Each new shape is compared with every earlier one, so the four tabs make six
                // pairwise checks.
                assertTrue("each tab draws its own shape", tabs.stream().noneMatch(tab::sameAs));
                tabs.add(tab);
            }
            // Likes the post on the server behind the app's back, so only a reload can show the
            // new count.
            api(host, "POST", "post/p2001/like");
            SwipeRefreshLayout swipe = home.findViewById(R.id.fragment_progress_swipe_layout);
            // The refresh listener is private; calling onRefresh directly does what a pull-down
            // gesture would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // The welcome post opens with two likes, so the server-side like shows as three after
            // the reload.
            assertTrue(AppHost.waitFor(() -> shows(home, likes(home, 3)), 10000));

            Spinner categories = home.findViewById(R.id.toolbar_spinner);
            categories.setSelection(indexOf(categories, "Social"));
            RecyclerView list = feedList(home);
            // The Social category's first page holds five posts.
            assertTrue(AppHost.waitFor(() -> ((FeedAdapter) list.getAdapter()).getPosts().size() == 5, 10000));
            // Scrolling to the last item asks the feed for its next page, which brings the count
            // to six.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppHost.waitFor(() -> ((FeedAdapter) list.getAdapter()).getPosts().size() == 6, 10000));
        }
    }

    /** The titles of the posts the feed lists. */
    static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        // Titles come in the adapter's order; posts whose title is null add null.
        for (DsApiPost post : ((FeedAdapter) feedList(a).getAdapter()).getPosts()) titles.add(post.title);
        return titles;
    }

    /**
     * Only DsApiCategory entries are matched by name; other spinner entries are skipped, and an
     * AssertionError is thrown if no name matches.
     */
    static int indexOf(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (item instanceof DsApiCategory && name.equals(((DsApiCategory) item).name)) return i;
        }
        throw new AssertionError("no category " + name);
    }

    @Test
    public void postImagesLoadFromTheStandIn() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            ImageView image = home.findViewById(R.id.view_media_image);
            // A one-element array lets the lambda below keep the drawable it read.
            Drawable[] shown = new Drawable[1];
            // Passes once the image has a drawable that was not created from the error placeholder
            // resource.
            assertTrue(AppHost.waitFor(() -> (shown[0] = image.getDrawable()) != null
                    && shadowOf(shown[0]).getCreatedFromResId() != R.drawable.error_author_view, 10000));
        }
    }

    /** Drawn on a large phone, where the card's holder is recycled behind the post. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void openAPostFromItsCard() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // Clicks the title inside the welcome post's feed card and opens the post screen it
            // starts.
            Activity post = open(PostContentJobsTest.feedCard(home, "Welcome to Example HQ"), "Welcome to Example HQ");
            // The post screen starts with the two likes the feed showed.
            assertTrue(AppHost.waitFor(() -> shows(post, "Welcome to Example HQ") && shows(post, likes(post, 2)), 10000));
            View like = post.findViewById(R.id.discussion_view_like_check_box);
            like.performClick();
            // Polls both the server's like list, which must now hold 1001, the id also used in the
            // bookmarks path below, and the count on screen.
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/like/list").contains("1001") && shows(post, likes(post, 3)), 10000));
            // Unliked elsewhere meanwhile: the stand-in refuses the unlike, the error shows on the
            // post (not on the feed behind) and the header shows the post as it is, the box usable.
            api(host, "DELETE", "post/p2001/like");
            // The server no longer holds this like, so the unlike is refused.
            like.performClick();
            // The refusal must show a dialog on the post screen, leave the box enabled and
            // unchecked, and show the server's count of two.
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.dialogRoot((FragmentActivity) post) != null && like.isEnabled()
                    && !((CheckBox) like).isChecked() && shows(post, likes(post, 2)), 10000));
            // The error dialog belongs to the post screen only.
            assertNull(ShareJobsTest.dialogRoot((FragmentActivity) home));
            View card = PostContentJobsTest.feedCard(home, "Welcome to Example HQ");
            // The feed card is re-read after the refusal, so this checks that the feed reloaded
            // the post too.
            assertTrue("the card behind shows the post as reloaded", !((CheckBox) card.findViewById(R.id.discussion_view_like_check_box)).isChecked()
                    && ShareJobsTest.textOf(card).contains(likes(home, 2)));
            // After the refused unlike, a normal like and unlike must still work.
            like.performClick();
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "post/p2001/like/list").contains("1001") && shows(post, likes(post, 3)), 10000));
            like.performClick();
            assertTrue(AppHost.waitFor(() -> shows(post, likes(post, 2)), 10000));
            assertFalse(api(host, "GET", "post/p2001/like/list").contains("1001"));
            // Likes turned off on the post meanwhile: the like is refused, and the post and the card
            // behind show the post as the server has it, with no like box.
            NotificationJobsTest.held(host, "posts", "p2001").addProperty("isLikeable", false);
            // The server now refuses any like on this post.
            like.performClick();
            // The app hides the like box once it reloads the post as unlikeable.
            assertTrue(AppHost.waitFor(() -> like.getVisibility() == View.GONE, 10000));
            assertTrue("the card behind has no like box", AppHost.waitFor(() -> PostContentJobsTest.feedCard(home, "Welcome to Example HQ")
                    .findViewById(R.id.discussion_view_like_check_box).getVisibility() == View.GONE, 5000));
        }
    }

    @Test
    public void likeAndUnlikeAPostFromItsCard() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            View like = home.findViewById(R.id.discussion_view_like_check_box);
            // The content description is what accessibility services read aloud for the box.
            assertEquals("the like box carries its word", home.getString(R.string.post_like), like.getContentDescription());
            // 48 dp converted to pixels; at density 2.0 the box must be at least 96 px tall.
            assertTrue("the like box is big enough to tap", like.getHeight() >= 48 * like.getResources().getDisplayMetrics().density);
            like.performClick();
            assertTrue(AppHost.waitFor(() -> shows(home, likes(home, 3)), 10000));
            // Checks the server recorded the like, not just the count on screen.
            assertTrue(api(host, "GET", "post/p2001/like/list").contains("1001"));
            like.performClick();
            assertTrue(AppHost.waitFor(() -> shows(home, likes(home, 2)), 10000));
            assertFalse(api(host, "GET", "post/p2001/like/list").contains("1001"));
        }
    }

    static String likes(Activity a, int n) {
        // Picks the plural form for n and formats n into it, giving the exact label the app shows.
        return a.getResources().getQuantityString(R.plurals.internal_discussions_likes_count, n, (long) n);
    }

    @Test
    public void saveAndUnsaveAPostThenViewSavedItems() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // The first bookmark button found by description belongs to the welcome post at the
            // top of the feed.
            described(home.getWindow().getDecorView(), home.getString(R.string.post_bookmark)).performClick();
            assertTrue(AppHost.waitFor(() -> api(host, "GET", "user/1001/bookmarks").contains("p2001"), 10000));
            // The first save opens a one-time explanatory dialog, which must be dismissed before
            // the next tap.
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue("the first-time popup shows", popup != null && popup.isShowing());
            popup.findViewById(R.id.custom_dialog_negative_button).performClick();
            // Lets the dialog's dismissal finish before the button is tapped again.
            AppHost.waitFor(() -> false, 300);
            described(home.getWindow().getDecorView(), home.getString(R.string.post_bookmark)).performClick();
            // The second tap removes the bookmark on the server.
            assertTrue(AppHost.waitFor(() -> !api(host, "GET", "user/1001/bookmarks").contains("p2001"), 10000));
            // Opens the saved-items screen from the view that carries this label.
            Activity saved = open(home, home.getString(R.string.feed_bookmark_post_view_items));
            assertTrue(saved instanceof BookmarkActivity);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchTheCategoryAndManageSubscriptions() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            Spinner categories = home.findViewById(R.id.toolbar_spinner);
            // Checks the spinner looks pressable, as SessionJobsTest defines it.
            SessionJobsTest.assertPressable(categories);
            categories.setSelection(indexOf(categories, "Social"));
            assertTrue(AppHost.waitFor(() -> titles(home).contains("Team offsite photo") && !titles(home).contains("Welcome to Example HQ"), 10000));
            TextView category = categories.getSelectedView().findViewById(android.R.id.text1);
            // Contrast of the selected category's text against the colour behind it; 3:1 is the
            // minimum this test accepts.
            double contrast = ColorUtils.calculateContrast(category.getCurrentTextColor(), SessionJobsTest.groundOf(category));
            assertTrue("the category reads on the toolbar at " + contrast + ":1", contrast >= 3);
            categories.performClick();
            // Runs queued main-thread work so the dropdown actually shows before it is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            ListPopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            SessionJobsTest.assertPressable(choices.getListView().getChildAt(0));
            choices.dismiss();
            // The last entry is not a category; choosing it opens subscription management instead
            // of filtering the feed.
            categories.setSelection(categories.getAdapter().getCount() - 1);
            Intent next = AppHost.nextStarted(5000);
            assertNotNull(next);
            assertEquals(ManageFeedActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void searchPostsThenCollapseBackToTheFeed() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            MenuItem item = ((Toolbar) home.findViewById(R.id.activity_toolbar)).getMenu().findItem(R.id.menu_feed_search);
            // Opens the search field in the toolbar so its action view exists.
            item.expandActionView();
            search(home, (SearchView) item.getActionView(), "party");
            assertTrue(AppHost.waitFor(() -> titles(home).contains("Summer party") && !titles(home).contains("Welcome to Example HQ"), 10000));
            // Thirty posts match "paging", more than a page of 25; scrolled to its end, the search lists each once.
            Field db = CommunityServer.class.getDeclaredField("db");
            // The server's storage is private; it maps each collection name to its records, keyed
            // by id.
            db.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, JsonObject> posts = ((Map<String, Map<String, JsonObject>>) db.get(host.server)).get("posts");
            for (int i = 0; i < 30; i++) {
                // Each copy keeps the welcome post's content but gets a new id and title; keys run
                // "p900" to "p909", then "p9010" to "p9029", all distinct.
                JsonObject copy = posts.get("p2001").deepCopy();
                copy.addProperty("postId", "p90" + i);
                copy.addProperty("title", "Paging note " + i);
                // The copies are stored unpinned whatever the copied post had.
                copy.addProperty("pinned", false);
                posts.put("p90" + i, copy);
            }
            search(home, (SearchView) item.getActionView(), "paging");
            // The first page of results holds 25 posts.
            assertTrue(AppHost.waitFor(() -> titles(home).size() == 25, 10000));
            feedList(home).scrollToPosition(feedList(home).getAdapter().getItemCount() - 1);
            assertTrue("the next page loads", AppHost.waitFor(() -> titles(home).size() >= 30, 10000));
            // The condition never holds, so this waits 500 ms for any further page before
            // counting.
            AppHost.waitFor(() -> false, 500);
            // A set of titles collapses duplicates; together with the list size below this shows
            // 30 distinct results and no repeats.
            assertEquals("each result once, none left out", 30, new HashSet<>(titles(home)).size());
            assertEquals(30, titles(home).size());
            search(home, (SearchView) item.getActionView(), "zebra");
            // A query with no match shows the empty-results message.
            assertTrue(AppHost.waitFor(() -> shows(home, home.getString(R.string.search_post_no_results)), 10000));
            item.collapseActionView();
            // Collapsing the search brings the unfiltered feed back.
            assertTrue(AppHost.waitFor(() -> titles(home).contains("Welcome to Example HQ"), 10000));
        }
    }

    /** Types the query and submits it; the system hands the search to the activity as a new intent. */
    static void search(Activity home, SearchView view, String query) throws Exception {
        // The second argument submits the query as well as typing it.
        view.setQuery(query, true);
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // getDeclaredMethod finds onNewIntent only if the activity's own class declares it; a
        // NoSuchMethodException is thrown otherwise.
        Method onNewIntent = home.getClass().getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        // Invoking onNewIntent with an ACTION_SEARCH intent delivers the query the way the system
        // would after a submit.
        onNewIntent.invoke(home, intent);
    }

    /** The card (PostView) that shows this title. */
    static View card(Activity a, String title) {
        // Climbs from the title to the enclosing PostView; the title must be on screen and inside
        // a card.
        View v = byText(a.getWindow().getDecorView(), title);
        while (!(v instanceof PostView)) v = (View) v.getParent();
        return v;
    }

    static View sheetItem(String text) {
        // The post's option sheet is the most recently created dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        return byText(sheet.getWindow().getDecorView(), text);
    }

    @Test
    public void postMenuForwardsAndViewCategoriesSwitchesTheFeed() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = home(host);
            // Opens the first post's option sheet, found by its button's description.
            described(home.getWindow().getDecorView(), home.getString(R.string.post_more_options)).performClick();
            AppHost.waitFor(() -> false, 300);
            sheetItem(home.getString(R.string.post_menu_forward)).performClick();
            Intent forward = AppHost.nextStarted(5000);
            assertEquals(NewMessageActivity.class.getName(), forward.getComponent().getClassName());
            // The forward screen receives the post's id under this extra key.
            assertEquals("p2001", forward.getStringExtra("com.garlevio.android.voicestorm.PostId"));

            Spinner categories = home.findViewById(R.id.toolbar_spinner);
            categories.setSelection(indexOf(categories, "Social"));
            assertTrue(AppHost.waitFor(() -> titles(home).contains("Team offsite photo"), 10000));
            // Scrolls so the post whose option button is found next is shown.
            feedList(home).scrollToPosition(1);
            AppHost.waitFor(() -> false, 300);
            described(home.getWindow().getDecorView(), home.getString(R.string.post_more_options)).performClick();
            AppHost.waitFor(() -> false, 300);
            sheetItem(home.getString(R.string.dialog_title_view_categories)).performClick();
            Intent pick = AppHost.nextStarted(5000);
            Activity picker = AppHost.launch(pick);
            assertTrue(picker instanceof CategoriesActivity);
            ListView names = picker.findViewById(R.id.categories);
            assertTrue(AppHost.waitFor(() -> names.getCount() > 1, 5000));
            String picked = (String) names.getItemAtPosition(0);
            // Picking a row sets the picker's result and finishes it.
            names.performItemClick(names.getChildAt(0), 0, 0);
            assertTrue(picker.isFinishing());
            // The result is handed back to the home screen by hand; the picked category came from
            // the picker, not the home screen.
            shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The spinner must now show the picked category, which is not Social, so the selection
            // really changed.
            assertTrue(AppHost.waitFor(() -> picked.equals(((DsApiCategory) categories.getSelectedItem()).name) && !picked.equals("Social"), 10000));
        }
    }

    @Test
    public void overlayTipsShowOnceOnTheFirstCategorySelection() throws Exception {
        try (AppHost host = new AppHost()) {
            // Starts without home(), because that helper drops the overlay tips this test needs.
            Activity home = host.signInFromStart("member@example.com", "password");
            tab(home, R.string.navigation_item_feed);
            // The member's urgent broadcast may pop up first.
            java.util.function.Predicate<Intent> isTips = i -> OverlayTipsActivity.class.getName().equals(i.getComponent().getClassName());
            // Skips started intents until one opens the overlay tips, then launches it.
            Activity overlay = AppHost.launch(ShareJobsTest.nextStarted(isTips, 10000));
            // Tapping the button closes the overlay.
            overlay.findViewById(R.id.overlay_tips_got_it_button).performClick();
            assertTrue(overlay.isFinishing());
            Spinner categories = home.findViewById(R.id.toolbar_spinner);
            categories.setSelection(indexOf(categories, "Social"));
            assertTrue(AppHost.waitFor(() -> titles(home).contains("Team offsite photo"), 10000));
            // For 500 ms each started intent is checked; none may be the tips screen again.
            assertFalse("the tips show once", AppHost.waitFor(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && isTips.test(next);
            }, 500));
        }
    }

    @Test
    public void homeTabShowsTheMobileHomePageAndTheFeedItsShowcase() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // The home tab is shown first after sign-in; these texts come from the server's mobile
            // home page.
            assertTrue(AppHost.waitFor(() -> shows(home, "Hello, Morgan") && shows(home, "Employee handbook.pdf") && shows(home, "Today in the cafeteria"), 15000));
            tab(home, R.string.navigation_item_feed);
            View feed = page(home, FeedFragment.class);
            // The Feed page shows the recommended-posts section of its showcase.
            assertTrue(AppHost.waitFor(() -> byText(feed, home.getString(R.string.custom_page_recommended_posts_title)) != null, 15000));
        }
    }

    @Test
    public void seeAllListsACategoryTrendingAndRecommendedPosts() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            // The home tab's page is found by its fragment class.
            View homeTab = page(home, HomeFeedFragment.class);
            assertTrue(AppHost.waitFor(() -> byText(homeTab, "Events") != null, 15000));
            // open() clicks the first visible "view all" in depth-first order, here the Events
            // section's, which lists that category's posts.
            Activity events = open(homeTab, home.getString(R.string.custom_page_view_all));
            assertTrue(events instanceof FeedListActivity);
            assertTrue(AppHost.waitFor(() -> titles(events).contains("Summer party"), 10000));
            Activity trending = open(homeTab, home.getString(R.string.custom_page_trending_post_title));
            assertTrue(AppHost.waitFor(() -> !titles(trending).isEmpty(), 10000));
            // Scrolling to the end of the trending list loads its next page, so more than five
            // titles appear.
            feedList(trending).scrollToPosition(feedList(trending).getAdapter().getItemCount() - 1);
            assertTrue("the next page loads", AppHost.waitFor(() -> titles(trending).size() > 5, 10000));
            tab(home, R.string.navigation_item_feed);
            View feed = page(home, FeedFragment.class);
            // The Feed page's own "view all" belongs to its recommended section.
            assertTrue(AppHost.waitFor(() -> byText(feed, home.getString(R.string.custom_page_view_all)) != null, 15000));
            Activity recommended = open(feed, home.getString(R.string.custom_page_view_all));
            assertTrue(AppHost.waitFor(() -> !titles(recommended).isEmpty(), 10000));
        }
    }

    @Test
    public void postMenuBroadcastsTheManagersPostAndReportsItByEmail() throws Exception {
        try (AppHost host = new AppHost()) {
            // The broadcast item is checked on a post's menu opened by the manager account.
            Activity home = home(host, "manager@example.com");
            described(home.getWindow().getDecorView(), home.getString(R.string.post_more_options)).performClick();
            AppHost.waitFor(() -> false, 300);
            sheetItem(home.getString(R.string.post_menu_broadcast)).performClick();
            Intent broadcast = AppHost.nextStarted(5000);
            assertEquals(BroadcastComposeActivity.class.getName(), broadcast.getComponent().getClassName());
            // The compose screen receives the post id under the same extra key as forwarding.
            assertEquals("p2001", broadcast.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            Activity compose = AppHost.launch(broadcast);
            // The compose screen opens at its organization choice.
            assertTrue(AppHost.waitFor(() -> shows(compose, compose.getString(R.string.broadcast_select_organization)), 5000));

            described(home.getWindow().getDecorView(), home.getString(R.string.post_more_options)).performClick();
            AppHost.waitFor(() -> false, 300);
            sheetItem(home.getString(R.string.post_menu_report)).performClick();
            // Reporting hands an email intent to the system chooser instead of calling the server.
            Intent chooser = AppHost.nextStarted(5000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the email intent, whose first recipient is the report address.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("report@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }
}
