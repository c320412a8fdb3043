package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.livestream.LiveStreamActivity;
import com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import communityserver.CommunityServer;

/** Jobs 25–30 and 32: what a signed-in member does with a post's content. */
@RunWith(RobolectricTestRunner.class)
public class PostContentJobsTest {
    /** Job 25: Translate shows the stand-in's French text of the post, See original the English again. */
    @Test
    public void translateAPostAndSeeTheOriginalAgain() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            View card = feedCard(home, "Welcome to Example HQ");
            Button translate = AppHost.find(AppHost.find(card, TranslateView.class), Button.class);
            translate.performClick();
            View translated = feedCard(home, "Bienvenue sur Example HQ");
            AppHost.find(AppHost.find(translated, TranslateView.class), Button.class).performClick();
            assertTrue(AppHost.waitFor(() -> contains(translated, "Welcome to Example HQ"), 5000));
        }
    }

    /** Job 26: a vote in the feed's quick poll is counted by the stand-in and the poll shows its results. */
    @Test
    public void voteInAQuickPoll() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            QuickPollView poll = AppHost.find(feedCard(home, "Lunch on Friday?"), QuickPollView.class);
            Button pizza = AppHost.find(poll, Button.class);
            assertEquals("Pizza", pizza.getText().toString());
            pizza.performClick();
            // Seeded: one vote each for Pizza and Tacos; this vote makes Pizza 2 of 3.
            TextView[] percent = new TextView[1];
            assertTrue(AppHost.waitFor(() -> (percent[0] = poll.findViewById(R.id.quick_poll_choice_percent)) != null
                    && percent[0].isShown(), 10000));
            assertTrue(percent[0].getText().toString(), percent[0].getText().toString().contains("67"));
            assertEquals("the total counts the vote", home.getResources().getQuantityString(R.plurals.quick_poll_votes, 3, 3),
                    ((TextView) poll.findViewById(R.id.quick_poll_vote_count)).getText().toString());
        }
    }

    /** Job 28: a document without a link of its own is fetched with GET documents/{id} and handed to the DownloadManager. */
    @Test
    public void downloadADocumentOfAPost() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            RecyclerView documents = AppHost.find(AppHost.find(feedCard(home, "Updated employee handbook"), DocumentsView.class), RecyclerView.class);
            documents.getChildAt(0).performClick();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
            assertTrue(AppHost.waitFor(() -> downloads.getRequestCount() > 0, 10000));
            assertEquals("https://" + host.server.hostWithPort() + "/files/d3002/Leave%20policy.pdf",
                    shadowOf(downloads.getRequest(0)).getUri().toString());
        }
    }

    /** Job 28: a document already in Downloads opens in a viewer app (ACTION_VIEW) without a new download. */
    @Test
    public void openAnAlreadyDownloadedDocument() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            // As on a device, the public Downloads folder lies in the external storage FileProvider serves.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Leave policy.pdf");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), "%PDF-1.4\n".getBytes(StandardCharsets.UTF_8));
            RecyclerView documents = AppHost.find(AppHost.find(feedCard(home, "Updated employee handbook"), DocumentsView.class), RecyclerView.class);
            documents.getChildAt(0).performClick();
            Intent opened = AppHost.nextStarted(5000);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("application/pdf", opened.getType());
            assertEquals("content://com.uipath.hq.garlevio.fileprovider/downloads/Leave%20policy.pdf", opened.getDataString());
            assertEquals(0, shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
            file.delete();
        }
    }

    /** Job 27: the feed's quick link to a web address opens it outside the app. */
    @Test
    public void openAQuickLinkToAWebAddress() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            View link = quickLink(home, "Help center");
            assertTrue("the link is big enough to tap", link.getWidth() >= 48 * link.getResources().getDisplayMetrics().density);
            assertTrue("its label reads on the light page", android.graphics.Color.luminance(((TextView) link.findViewById(R.id.quick_link_title)).getCurrentTextColor()) < 0.2f);
            link.performClick();
            Intent opened = AppHost.nextStarted(5000);
            assertNotNull("the link opens", opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://help.example.com", opened.getDataString());
            assertTrue("the click event reaches the stand-in", AppHost.waitFor(() -> !events(host, "linkClick").isEmpty(), 5000));
        }
    }

    /** Job 27: the drawer's community link to an e-mail address opens the mail chooser for that address. */
    @Test
    public void openACommunityLinkToAnEmailAddress() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            AppHost.find(AppHost.find(home.getWindow().getDecorView(), Toolbar.class), ImageButton.class).performClick();
            DrawerLayout drawer = AppHost.find(home.getWindow().getDecorView(), DrawerLayout.class);
            for (int i = 0; i < 30; i++) {
                drawer.computeScroll();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            ListView list = home.findViewById(R.id.profile_community_option_list);
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                View row = list.getAdapter().getView(p, null, list);
                if (row.getTag() instanceof DsApiCustomLink && "IT help desk".equals(((DsApiCustomLink) row.getTag()).name)) {
                    list.setSelection(p);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    SessionJobsTest.assertPressable(row);
                    assertTrue("the link's word off the edge", row.getPaddingStart() > 0);
                    list.performItemClick(row, p, list.getAdapter().getItemId(p));
                }
            }
            Intent chooser = AppHost.nextStarted(5000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("it@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue("the click event reaches the stand-in", AppHost.waitFor(() -> !events(host, "linkClick").isEmpty(), 5000));
        }
    }

    /**
     * Job 29: on the full post of a video (opened from its notification: the member does not
     * subscribe to its category), a tap plays the video inline (the player stand-in goes
     * to READY and the media-view event reaches the stand-in) and the fullscreen button opens
     * FullscreenVideoActivity with the video.
     */
    @Test
    public void watchAPostVideoInlineAndFullscreen() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            Activity post = openFromNotification("p2005", false);
            View[] thumbnail = new View[1];
            assertTrue(AppHost.waitFor(() -> (thumbnail[0] = post.findViewById(R.id.view_media_image)) != null && thumbnail[0].isShown(), 10000));
            thumbnail[0].performClick();
            ExoPlayerView video = post.findViewById(R.id.view_media_native_video);
            assertTrue(video.isShown());
            assertTrue("the media-view event reaches the stand-in", AppHost.waitFor(() -> !events(host, "mediaview").isEmpty(), 10000));
            assertEquals("p2005", events(host, "mediaview").get(0).get("postId").getAsString());
            video.findViewById(R.id.fullscreen_enter).performClick();
            Intent opened = AppHost.nextStarted(5000);
            assertEquals(FullscreenVideoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://" + host.server.hostWithPort() + "/media/video2005/video.mp4",
                    opened.getStringExtra("com.garlevio.android.voicestorm.VideoUrl"));
            assertTrue(!AppHost.launch(opened).isFinishing());
        }
    }

    /**
     * Jobs 29 and 89 on a feed card: the search for "ship" shows the video post, the search for
     * "party" another post in that same card (made a video post in the stand-in) and a tap plays it
     * inline, then "ship" the video again; a tap plays it inline, and the stand-in gets a Started
     * event of each post, the second too, not a Resumed one.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void watchAVideoInlineOnARecycledFeedCard() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            Field db = CommunityServer.class.getDeclaredField("db");
            db.setAccessible(true);
            JsonObject party = ((Map<String, Map<String, JsonObject>>) get(db, host.server)).get("posts").get("p2009");
            party.addProperty("postType", "Video");
            party.add("media", new com.google.gson.Gson().fromJson("[{\"url\": \"https://" + host.server.hostWithPort()
                    + "/media/video2009/video.mp4\", \"mimeType\": \"video/mp4\", \"width\": 1280, \"height\": 720}]", com.google.gson.JsonArray.class));
            RecyclerView list = FeedJobsTest.feedList(home);
            android.view.MenuItem item = ((Toolbar) home.findViewById(R.id.activity_toolbar)).getMenu().findItem(R.id.menu_feed_search);
            item.expandActionView();
            View[] cards = new View[3];
            String[][] searches = {{"ship", "How we ship: a tour of our build pipeline"}, {"party", "Summer party"}, {"ship", "How we ship: a tour of our build pipeline"}};
            for (int i = 0; i < 3; i++) {
                String title = searches[i][1];
                FeedJobsTest.search(home, (androidx.appcompat.widget.SearchView) item.getActionView(), searches[i][0]);
                assertTrue(AppHost.waitFor(() -> FeedJobsTest.titles(home).indexOf(title) == 0 && FeedJobsTest.byText(list, title) != null, 10000));
                cards[i] = list.findContainingItemView(FeedJobsTest.byText(list, title));
                if (i > 0) {
                    View thumbnail = cards[i].findViewById(R.id.view_media_image);
                    assertTrue(AppHost.waitFor(thumbnail::isShown, 5000));
                    thumbnail.performClick();
                    String postId = i == 1 ? "p2009" : "p2005";
                    assertTrue(AppHost.waitFor(() -> started(host).toString().contains(postId), 10000));
                }
            }
            assertTrue("one card shows the three results", cards[0] == cards[1] && cards[1] == cards[2]);
            AppHost.waitFor(() -> false, 1000);
            assertEquals("[p2009 Started, p2005 Started]", started(host).toString());
        }
    }

    /** The stand-in's media-view events of the feed's videos but pauses, as "postId eventType". */
    private static List<String> started(AppHost host) {
        return events(host, "mediaview").stream().map(e -> e.get("postId").getAsString() + " " + e.get("eventType").getAsString())
                .filter(e -> !e.endsWith("Paused")).collect(Collectors.toList());
    }

    /** Job 29: a tap on the post's image gallery shows all its images; a tap on one opens it to zoom. */
    @Test
    public void browseAPostGalleryAndZoomAnImage() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity post = openPost(host, "Social", "Hackathon gallery");
            ViewPager[] pager = new ViewPager[1];
            assertTrue(AppHost.waitFor(() -> (pager[0] = AppHost.find(post.getWindow().getDecorView(), ViewPager.class)) != null
                    && pager[0].getChildCount() > 0, 10000));
            pager[0].getChildAt(0).performClick();
            RecyclerView[] gallery = new RecyclerView[1];
            assertTrue(AppHost.waitFor(() -> (gallery[0] = post.findViewById(R.id.view_post_image_gallery_recycler)) != null
                    && gallery[0].getChildCount() > 0, 5000));
            assertEquals(4, gallery[0].getAdapter().getItemCount());
            gallery[0].getChildAt(1).performClick();
            Intent opened = AppHost.nextStarted(5000);
            assertEquals(PinchToZoomActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(!AppHost.launch(opened).isFinishing());
        }
    }

    /**
     * Job 30: in the Events category, tapping the running live stream opens LiveStreamActivity,
     * which asks the stand-in for the stream (livestream/startview) and subscribes to its name.
     */
    @Test
    public void watchARunningLiveStream() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            chooseCategory(home, "Events");
            tapTitle(home, "Live: quarterly town hall");
            Intent opened = AppHost.nextStarted(5000);
            assertEquals(LiveStreamActivity.class.getName(), opened.getComponent().getClassName());
            Activity live = AppHost.launch(opened);
            // The Red5 Pro stand-in has no media engine: the subscription to the stand-in's stream
            // name reports an error, and the screen closes with its error result (2).
            Field start = LiveStreamActivity.class.getDeclaredField("start");
            start.setAccessible(true);
            assertTrue(AppHost.waitFor(live::isFinishing, 10000));
            assertEquals("townhall-q3", ((DsApiStartLiveStream) get(start, live)).streamName);
            assertEquals(2, shadowOf(live).getResultCode());
        }
    }

    /** Job 30: the live-stream notification of a stream that starts soon opens the waiting room with its start time. */
    @Test
    public void waitForAPendingLiveStream() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            openFromNotification("p2012", true);
            Intent opened = AppHost.nextStarted(10000);
            assertEquals(LiveStreamWaitingRoomActivity.class.getName(), opened.getComponent().getClassName());
            TextView time = AppHost.launch(opened).findViewById(R.id.live_stream_waiting_time);
            assertTrue(time.isShown() && time.getText().length() > 0);
        }
    }

    /** Job 30: the live-stream notification of a completed stream plays its recording in FullscreenVideoActivity. */
    @Test
    public void watchTheRecordingOfACompletedLiveStream() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            openFromNotification("p2013", true);
            Intent opened = AppHost.nextStarted(10000);
            assertEquals(FullscreenVideoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://" + host.server.hostWithPort() + "/media/live2013/recording.mp4",
                    opened.getStringExtra("com.garlevio.android.voicestorm.VideoUrl"));
            assertTrue(!AppHost.launch(opened).isFinishing());
        }
    }

    /**
     * Taps a post's push notification (the intent DsApiFcmListenerService builds for a post or a
     * live stream) and returns the post screen it opens.
     */
    private static Activity openFromNotification(String postId, boolean liveStream) throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.garlevio.android.voicestorm.NotificationId", 1L)
                .putExtra("com.garlevio.android.voicestorm.NotificationType", liveStream ? "LiveStream" : "ArticleBroadcast")
                .putExtra("com.garlevio.android.voicestorm.PostId", postId)
                .putExtra("com.garlevio.android.voicestorm.ActivityType", liveStream ? "LIVESTREAM" : "POSTDETAILS");
        dropStarted();
        AppHost.launch(tap);
        Intent post = AppHost.nextStarted(5000);
        assertEquals(ViewPostFullActivity.class.getName(), post.getComponent().getClassName());
        return AppHost.launch(post);
    }

    /** Forgets what the app started before (the feed's overlay tips), which stays behind the next screen. */
    private static void dropStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /**
     * Job 32: the newsletter of a broadcast notification (NotificationFragment's arguments) shows
     * the stand-in's newsletter HTML; a tap on its article, like and share links (handed to the
     * page's WebViewClient as the WebView does) opens the post, the post to like, its share dialog.
     */
    @Test
    public void readANewsletter() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            Bundle args = new Bundle();
            args.putLong(NotificationFragment.BUNDLE_ARGS_BROADCAST_ID, 5001L);
            args.putString("BUNDLE_NEWSLETTER_ID", "n1");
            Activity newsletter = AppHost.launch(NavigationHelper.createIntent(home, NavigationHelper.ScreenTarget.ViewNewsletter, args, null));
            WebView[] page = new WebView[1];
            assertTrue(AppHost.waitFor(() -> (page[0] = AppHost.find(newsletter.getWindow().getDecorView(), WebView.class)) != null
                    && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, 10000));
            String html = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("<h1>Monthly update</h1>"));
            dropStarted();
            Matcher links = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
            for (String flag : new String[] {null, "DoLikePost", "OpenShareDialog"}) {
                assertTrue(links.find());
                Uri url = Uri.parse(links.group(1));
                shadowOf(page[0]).getWebViewClient().shouldOverrideUrlLoading(page[0], new WebResourceRequest() {
                    public Uri getUrl() { return url; }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return true; }
                    public String getMethod() { return "GET"; }
                    public Map<String, String> getRequestHeaders() { return Map.of(); }
                });
                Intent post = AppHost.nextStarted(10000);
                assertEquals(ViewPostFullActivity.class.getName(), post.getComponent().getClassName());
                assertEquals("6f1c2d3e-4a5b-4c6d-8e7f-0a1b2c3d4e5f", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));
                assertTrue(flag == null || post.getBooleanExtra("com.garlevio.android.voicestorm." + flag, false));
            }
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in, picks the category and opens the full post from its card's title. */
    private static Activity openPost(AppHost host, String category, String title) throws Exception {
        Activity home = FeedJobsTest.home(host);
        chooseCategory(home, category);
        dropStarted();
        tapTitle(home, title);
        Intent opened = AppHost.nextStarted(5000);
        assertEquals(ViewPostFullActivity.class.getName(), opened.getComponent().getClassName());
        return AppHost.launch(opened);
    }

    /** Picks the category from the home screen's spinner. */
    static void chooseCategory(Activity home, String name) {
        Spinner categories = home.findViewById(R.id.toolbar_spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            Object category = categories.getAdapter().getItem(i);
            names.add(category == null ? null : ((DsApiCategory) category).name);
            if (name.equals(names.get(i))) {
                categories.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no category " + name + " in " + names);
    }

    /** Taps the title of the feed card showing it. */
    static void tapTitle(Activity home, String title) {
        List<TextView> texts = new ArrayList<>();
        CustomPageJobsTest.collect(feedCard(home, title), TextView.class, texts);
        texts.stream().filter(t -> title.contentEquals(t.getText())).findFirst().get().performClick();
    }

    /** The stand-in's recorded events of this kind. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> events(AppHost host, String kind) {
        try {
            Field db = CommunityServer.class.getDeclaredField("db");
            db.setAccessible(true);
            Map<String, JsonObject> events = ((Map<String, Map<String, JsonObject>>) db.get(host.server)).get("events");
            Field lock = CommunityServer.class.getDeclaredField("lock");
            lock.setAccessible(true);
            synchronized (lock.get(host.server)) {
                return new ArrayList<>(events.values()).stream().filter(e -> e.has("kind") && kind.equals(e.get("kind").getAsString()))
                        .collect(Collectors.toList());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feed's quick link showing the name. */
    static View quickLink(Activity home, String name) {
        QuickLinkView links = AppHost.find(home.getWindow().getDecorView(), QuickLinkView.class);
        assertNotNull("the feed shows the quick links", links);
        ViewGroup row = links.findViewById(R.id.quick_links_parent);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (contains(row.getChildAt(i), name)) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no quick link " + name);
    }

    /** Scrolls the home feed until the card showing the text is on screen. */
    static View feedCard(Activity home, String text) {
        RecyclerView feed = FeedJobsTest.feedList(home);
        View[] card = new View[1];
        // The feed may change while this looks (a late showcase moves the cards): it looks again for 10 s.
        AppHost.waitFor(() -> {
            for (int i = 0; card[0] == null && i < feed.getAdapter().getItemCount(); i++) {
                feed.scrollToPosition(i);
                AppHost.waitFor(() -> (card[0] = cardWith(feed, text)) != null, 500);
            }
            return card[0] != null;
        }, 10000);
        assertNotNull("the feed shows " + text, card[0]);
        return card[0];
    }

    private static View cardWith(RecyclerView feed, String text) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View child = feed.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && contains(child, text)
                    && AppHost.find(child, com.garlevio.android.voicestorm.customviews.PostView.class) != null) {
                return child;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
