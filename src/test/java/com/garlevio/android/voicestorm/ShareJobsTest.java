package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.activity.DatePickerFragment;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Sharing jobs 33–41, each from the home screen a member reaches by signing in; drawn at real size, as the tests tap where words show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    private Activity home;
    private Intent shareIntent;

    /** The device trusts the stand-in's certificate, as a phone trusts a community's, for the image downloads Glide makes itself. */
    static void trustStandIn() throws Exception {
        HttpsURLConnection probe = AppHost.open("https://127.0.0.1/");
        HttpsURLConnection.setDefaultSSLSocketFactory(probe.getSSLSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(probe.getHostnameVerifier());
    }

    /**
     * Job 33: the feed card's Share → the share screen → the Twitter text typed → Share now: the
     * stand-in holds the share, and the feed shows the points dialog.
     */
    @Test
    public void sharesAPostToTheConnectedChannels() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            Toolbar bar = AppHost.find(share.getWindow().getDecorView(), Toolbar.class);
            assertFalse("Close and Share draw their own shapes", FeedJobsTest.shape(bar.getNavigationIcon()).sameAs(FeedJobsTest.shape(bar.getMenu().findItem(R.id.menu_share).getIcon())));
            AppHost.find(share.getWindow().getDecorView(), EditText.class).setText("Proud of our new community");
            FeedJobsTest.described(bar, "Share").performClick();
            AppHost.waitFor(() -> dialogRoot(share) != null, 2000);
            textView(dialogRoot(share), share.getString(R.string.schedule_share_now)).performClick();
            assertTrue(AppHost.waitFor(share::isFinishing, 10000));
            assertTrue(rows(host, "shares").stream().anyMatch(r -> "Proud of our new community".equals(r.get("comment").getAsString())
                    && r.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong() == 7001));
            shadowOf(home).receiveResult(shareIntent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
            assertTrue(AppHost.waitFor(() -> dialogRoot((FragmentActivity) home) != null, 2000));
            assertTrue(textOf(dialogRoot((FragmentActivity) home)).contains(home.getString(R.string.share_success_with_points)));
        }
    }

    /** Job 16: the feed card's Share opens the share screen with no network chosen; its Facebook opens it set to Facebook. */
    @Test
    public void opensTheShareScreenFromTheCardsWords() throws Exception {
        try (AppHost host = new AppHost()) {
            home = FeedJobsTest.home(host);
            View card = shownView(home, R.id.post_share_view);
            tap(textView(card, home.getString(R.string.post_share)));
            assertNull(AppHost.nextStarted(5000).getStringExtra("BUNDLE_SHARE_TYPE"));
            tap(textView(card, home.getString(R.string.share_view_facebook)));
            assertEquals("Facebook", AppHost.nextStarted(5000).getStringExtra("BUNDLE_SHARE_TYPE"));
        }
    }

    /** Job 33's check: Share with the Twitter text left empty warns before it shares. */
    @Test
    public void warnsOfAnEmptyTwitterText() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            AppHost.find(share.getWindow().getDecorView(), EditText.class).setText("");
            FeedJobsTest.described(share.getWindow().getDecorView(), "Share").performClick();
            AppHost.waitFor(() -> dialogRoot(share) != null, 2000);
            assertTrue(textOf(dialogRoot(share)).contains(share.getString(R.string.share_no_twitter_title)));
        }
    }

    /** Job 34: Share more → e-mail: the link is shortened (a share of type Email) and the e-mail chooser opens with it. */
    @Test
    public void sharesByEmailFromShareMore() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            clickRow(textView(more.getWindow().getDecorView(), more.getString(R.string.share_email)));
            Intent chooser = AppHost.nextStarted(10000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + host.server.hostWithPort() + "/s/"));
            assertTrue(rows(host, "shares").stream().anyMatch(r -> "Email".equals(r.get("shareType").getAsString()) && r.get("userId").getAsLong() == 1001));
        }
    }

    /**
     * Job 34's share sheet row in Share more: the link is shortened (a share of type ShareSheet)
     * and the chooser opens with the post's image.
     */
    @Test
    public void sharesThroughTheShareSheet() throws Exception {
        try (AppHost host = new AppHost()) {
            trustStandIn();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            FragmentActivity share = openShareScreen(host);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            clickRow(textView(more.getWindow().getDecorView(), more.getString(R.string.share_more)));
            nextStarted(i -> Intent.ACTION_CHOOSER.equals(i.getAction()), 10000);
            assertTrue(rows(host, "shares").stream().anyMatch(r -> "ShareSheet".equals(r.get("shareType").getAsString())));
        }
    }

    /** Job 34, image only: Share more → More on a post shared as its image: the chooser gets the downloaded image as a content URI. */
    @Test
    public void sharesAPostImageOnly() throws Exception {
        try (AppHost host = new AppHost()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            trustStandIn();
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_approved_posts);
            FragmentActivity approved = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> AppHost.visibleText(approved).contains("Team offsite photo"), 5000);
            textView(approved.getWindow().getDecorView(), approved.getString(R.string.post_share)).performClick();
            FragmentActivity share = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> false, 300);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            clickRow(textView(more.getWindow().getDecorView(), more.getString(R.string.share_more)));
            Intent chooser = nextStarted(i -> Intent.ACTION_CHOOSER.equals(i.getAction()), 15000);
            Uri image = (Uri) extraIn(chooser, Intent.EXTRA_STREAM);
            assertEquals("content", image.getScheme());
            assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(image).read() >= 0);
        }
    }

    /** Job 34's cap: with today's shares at the community's cap, Share more → e-mail shows the capping dialog and opens nothing. */
    @Test
    public void showsTheSharingCap() throws Exception {
        try (AppHost host = new AppHost()) {
            addShares(host, 20, "p2003");
            FragmentActivity share = openShareScreen(host);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            clickRow(textView(more.getWindow().getDecorView(), more.getString(R.string.share_email)));
            // The progress dialog shows first; the capping dialog follows the shortening's answer.
            assertTrue(AppHost.waitFor(() -> dialogRoot(more) != null && textOf(dialogRoot(more)).contains(more.getString(R.string.share_capping_title)), 10000));
        }
    }

    /**
     * Job 34, Facebook: Share more → Facebook: the link is shortened (a share of type Facebook);
     * the SDK's dialog shows in no mode here, so the app hands the fragment a failed result and opens nothing.
     */
    @Test
    public void sharesToFacebookFromShareMore() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            share.findViewById(R.id.share_more_button).performClick();
            FragmentActivity more = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            clickRow(textView(more.getWindow().getDecorView(), more.getString(R.string.share_to_facebook)));
            assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("ShareMoreFragment").stream().anyMatch(l -> l.msg.contains("success: false")), 10000));
            assertTrue(rows(host, "shares").stream().anyMatch(r -> "Facebook".equals(r.get("shareType").getAsString())));
            assertNull(AppHost.nextStarted(500));
        }
    }

    /** Job 34, copy link: a social post's reaction screen → copy link: the clipboard holds the shortened link. */
    @Test
    public void copiesThePostLink() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity react = openReactionScreen(host);
            clickRow(textView(react.getWindow().getDecorView(), react.getString(R.string.share_copy_link)));
            ClipboardManager clipboard = (ClipboardManager) react.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            assertTrue(AppHost.waitFor(clipboard::hasPrimaryClip, 10000));
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://" + host.server.hostWithPort() + "/s/"));
            assertTrue(rows(host, "shares").stream().anyMatch(r -> "CutAndPaste".equals(r.get("shareType").getAsString())));
        }
    }

    /** Job 35: drawer Social accounts → Facebook → the connect page in a tab → back through voicestorm:// → the new account shows. */
    @Test
    public void connectsAChannelThroughTheSocialPage() throws Exception {
        try (AppHost host = new AppHost()) {
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_social_accounts);
            FragmentActivity accounts = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> false, 300);
            clickRow(textView(accounts.getWindow().getDecorView(), "Facebook"));
            AppHost.waitFor(() -> dialogRoot(accounts) != null, 2000);
            textView(dialogRoot(accounts), accounts.getString(R.string.add_channel_picker_new)).performClick();
            Intent tab = AppHost.nextStarted(5000);
            String back = connectOnPage(tab.getData().toString(), "Morgan on Facebook");
            AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(back)).setClass(accounts, VoiceStormCallbackActivity.class));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(accounts).contains("Morgan on Facebook"), 10000));
        }
    }

    /**
     * Job 36: the share screen's accounts → Select all checks every row → Add account → Twitter:
     * a new account connected on its page → Up: the new account comes back ticked → LinkedIn
     * ticked → Done → the share screen has a text for each network → Share now: the stand-in's
     * share went to the new account.
     */
    @Test
    public void choosesTheChannelsOfAShare() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            textView(share.getWindow().getDecorView(), share.getString(R.string.share_edit_accounts)).performClick();
            Intent pick = AppHost.nextStarted(5000);
            ActivityController<ChannelsActivity> accounts =
                    Robolectric.buildActivity(ChannelsActivity.class, pick).setup();
            FragmentActivity channels = accounts.get();
            assertTrue("the select-all box and the action button carry their words", AppHost.visibleText(channels).containsAll(
                    List.of(channels.getString(R.string.channels_select_all), channels.getString(R.string.channels_add_account))));
            textView(channels.getWindow().getDecorView(), channels.getString(R.string.channels_select_all)).performClick();
            List<CheckBox> boxes = new ArrayList<>();
            collect(channels.getWindow().getDecorView(), CheckBox.class, boxes);
            assertTrue("Select all checks every row", boxes.stream().allMatch(CheckBox::isChecked));
            textView(channels.getWindow().getDecorView(), channels.getString(R.string.channels_add_account)).performClick();
            Intent add = AppHost.nextStarted(5000);
            int asked = shadowOf(channels).getNextStartedActivityForResult().requestCode;
            assertTrue("Add account opens the add-channel screen", add != null && AddChannelActivity.class.getName().equals(add.getComponent().getClassName()));
            FragmentActivity adding = (FragmentActivity) AppHost.launch(add);
            AppHost.waitFor(() -> false, 300);
            clickRow(textView(adding.getWindow().getDecorView(), "Twitter"));
            AppHost.waitFor(() -> dialogRoot(adding) != null, 2000);
            textView(dialogRoot(adding), adding.getString(R.string.add_channel_picker_another)).performClick();
            String back = connectOnPage(AppHost.nextStarted(5000).getData().toString(), "morgan_events");
            AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(back)).setClass(adding, VoiceStormCallbackActivity.class));
            // The Twitter row counts the second account once the user is reloaded.
            assertTrue(AppHost.waitFor(() -> String.join("\n", AppHost.visibleText(adding)).contains(adding.getString(R.string.add_channel_picker_count, 1)), 10000));
            shadowOf(adding).clickMenuItem(android.R.id.home);
            // Back on the accounts screen, as the system returns to it: the result, then onResume.
            accounts.pause();
            shadowOf(channels).callOnActivityResult(asked, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
            accounts.resume();
            AppHost.waitFor(() -> false, 300);
            Function<String, CheckBox> box = account -> {
                List<TextView> texts = new ArrayList<>();
                collect(channels.getWindow().getDecorView(), TextView.class, texts);
                TextView row = texts.stream().filter(t -> !(t instanceof CheckBox) && t.getText().toString().contains(account)).findFirst().get();
                return ((View) row.getParent().getParent()).findViewById(R.id.channel_check);
            };
            assertTrue("the new account comes back ticked", box.apply("morgan_events").isChecked());
            assertTrue("the rows ticked before leaving stay ticked", box.apply("Morgan Member").isChecked());
            shadowOf(channels).clickMenuItem(R.id.menu_done);
            Intent result = shadowOf(channels).getResultIntent();
            assertEquals(2, result.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS").length);
            shadowOf(share).receiveResult(pick, Activity.RESULT_OK, result);
            AppHost.waitFor(() -> false, 300);
            List<EditText> inputs = new ArrayList<>();
            collect(share.getWindow().getDecorView(), EditText.class, inputs);
            assertEquals("a text for Twitter and one for LinkedIn", 2, inputs.size());
            inputs.forEach(input -> input.setText("Our events page is up"));
            shadowOf(share).clickMenuItem(R.id.menu_share);
            AppHost.waitFor(() -> dialogRoot(share) != null, 2000);
            textView(dialogRoot(share), share.getString(R.string.schedule_share_now)).performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "shares").stream().anyMatch(r -> "Our events page is up".equals(r.get("comment").getAsString())
                    && r.getAsJsonArray("channels").toString().contains("morgan_events")), 10000));
        }
    }

    /** Job 37: drawer Social accounts → Twitter → unlink: the stand-in drops the channel and the screen no longer lists it. */
    @Test
    public void unlinksAChannel() throws Exception {
        try (AppHost host = new AppHost()) {
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_social_accounts);
            FragmentActivity accounts = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> false, 300);
            clickRow(textView(accounts.getWindow().getDecorView(), "Twitter"));
            AppHost.waitFor(() -> dialogRoot(accounts) != null, 2000);
            List<TextView> branches = new ArrayList<>();
            collect(dialogRoot(accounts), TextView.class, branches);
            String unlink = accounts.getString(R.string.add_channel_picker_unlink, "");
            branches.stream().filter(b -> b.getText().toString().startsWith(unlink) && b.getText().toString().contains("morgan_designs"))
                    .findFirst().get().performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "channels").stream().noneMatch(c -> c.get("userChannelId").getAsLong() == 7001), 10000));
            assertTrue(AppHost.waitFor(() -> !String.join("\n", AppHost.visibleText(accounts)).contains("morgan_designs"), 5000));
        }
    }

    /**
     * Job 38: Share → custom schedule → tomorrow → save: the stand-in holds a scheduled share for
     * that day, and the feed's confirmation reads its date.
     */
    @Test
    public void schedulesAShare() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            AppHost.find(share.getWindow().getDecorView(), EditText.class).setText("Catch up on our new community");
            FeedJobsTest.described(share.getWindow().getDecorView(), "Share").performClick();
            AppHost.waitFor(() -> dialogRoot(share) != null, 2000);
            textView(dialogRoot(share), share.getString(R.string.schedule_share_custom)).performClick();
            AppHost.waitFor(() -> false, 300);
            int before = rows(host, "scheduledShares").size();
            // A day already past is refused, and the dialog stays for another choice.
            AlertDialog schedule = scheduleInDays(share, ScheduleDialogFragment.FRAGMENT_TAG, -1);
            schedule.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> false, 300);
            assertTrue("the schedule stays open for a past day", schedule.isShowing());
            // OK on the alert on top, then another day.
            ((AlertDialog) dialog(share, ScheduleDialogFragment.FRAGMENT_TAG)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> false, 300);
            schedule = scheduleInDays(share, ScheduleDialogFragment.FRAGMENT_TAG, 1);
            schedule.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "scheduledShares").size() == before + 1, 10000));
            JsonObject scheduled = rows(host, "scheduledShares").get(before);
            assertEquals("Catch up on our new community", scheduled.get("comment").getAsString());
            long hoursAhead = Duration.between(java.time.Instant.now(), java.time.Instant.parse(scheduled.getAsJsonArray("shareDates").get(0).getAsString())).toHours();
            assertTrue("scheduled for this time tomorrow", hoursAhead >= 23 && hoursAhead <= 24);
            assertTrue(AppHost.waitFor(share::isFinishing, 10000));
            shadowOf(home).receiveResult(shareIntent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
            assertTrue(AppHost.waitFor(() -> dialogRoot((FragmentActivity) home) != null, 2000));
            String date = DateTimes.formatWithPattern(java.util.Date.from(java.time.Instant.parse(scheduled.getAsJsonArray("shareDates").get(0).getAsString())), "MMM dd, yyyy hh:mm a").toString();
            assertTrue(textOf(dialogRoot((FragmentActivity) home)).stream().anyMatch(t -> t.contains(date)));
        }
    }

    /**
     * Job 38, a reaction: Like on the social post's card → the reaction screen → Like: the stand-in holds the member's
     * like; Reply → the reply typed into the screen's box → Reply: it holds the reply with that text.
     */
    @Test
    public void reactsToAProviderPost() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity react = openReactionScreen(host);
            textView(react.getWindow().getDecorView(), "Like").performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "reactions").stream().anyMatch(r -> "p2011".equals(r.get("postId").getAsString())
                    && "Like".equals(r.get("reactionType").getAsString()) && r.get("userId").getAsLong() == 1001), 10000));
            shownView(home, R.id.post_reaction_2).performClick();
            FragmentActivity reply = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            AppHost.waitFor(() -> false, 300);
            List<EditText> boxes = new ArrayList<>();
            collect(reply.getWindow().getDecorView(), EditText.class, boxes);
            boxes.get(0).setText("Count me in, Berlin team");
            textView(reply.getWindow().getDecorView(), "Reply").performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "reactions").stream().anyMatch(r -> "Comment".equals(r.get("reactionType").getAsString())
                    && r.has("comment") && "Count me in, Berlin team".equals(r.get("comment").getAsString())), 10000));
        }
    }

    /** Job 39: drawer My shares lists the member's shares. */
    @Test
    public void listsMyShares() throws Exception {
        try (AppHost host = new AppHost()) {
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_my_shares);
            Activity shares = AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(shares).contains("Our new community is live!"), 5000));
            assertTrue("the Twitter account's name once with its @", AppHost.visibleText(shares).contains("(@morgan_designs)"));
            View list = shares.findViewById(R.id.shared_post_recycler);
            assertTrue("a row is as tall as its content", ((ViewGroup) list).getChildAt(0).getHeight() < list.getHeight());
            int[] sharesAt = new int[2], impressionsAt = new int[2];
            textView(list, shares.getString(R.string.statistics_banner_shares)).getLocationInWindow(sharesAt);
            textView(list, shares.getString(R.string.statistics_banner_impressions)).getLocationInWindow(impressionsAt);
            assertEquals("the counts side by side, each with its word", sharesAt[1], impressionsAt[1]);
        }
    }

    /** Job 39's paging: with more shares than a page, scrolling to the end of My shares loads the older ones. */
    @Test
    public void pagesMyShares() throws Exception {
        try (AppHost host = new AppHost()) {
            addShares(host, 20, "p2003");
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_my_shares);
            Activity shares = AppHost.launch(AppHost.nextStarted(5000));
            androidx.recyclerview.widget.RecyclerView list = shares.findViewById(R.id.shared_post_recycler);
            assertTrue("the older share of another post joins the list", AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 && list.getAdapter().getItemCount() == 2, 10000));
        }
    }

    /** Signs in, opens drawer Scheduled shares and the seeded share's more options. */
    private FragmentActivity scheduledShareOptions(AppHost host) throws Exception {
        home = host.signInFromStart("member@example.com", "password");
        openDrawerItem(home, R.string.profile_community_drawer_item_scheduled_shares);
        FragmentActivity shares = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleText(shares).contains("In case you missed it: version 5."), 5000));
        tap(textView(shares.getWindow().getDecorView(), shares.getString(R.string.shares_scheduled_more)));
        AppHost.waitFor(() -> dialogRoot(shares) != null, 2000);
        return shares;
    }

    /** Job 40: drawer Scheduled shares → more options → delete: the stand-in drops it and the list empties. */
    @Test
    public void deletesAScheduledShare() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity shares = scheduledShareOptions(host);
            textView(dialogRoot(shares), shares.getString(R.string.shares_scheduled_delete)).performClick();
            assertTrue(AppHost.waitFor(() -> rows(host, "scheduledShares").isEmpty(), 10000));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(shares).contains(shares.getString(R.string.shares_scheduled_empty)), 5000));
        }
    }

    /**
     * Job 40: drawer Scheduled shares → more options → edit the date to three days ahead: the
     * stand-in holds the new date and the row reads its weekday and time; then share now opens
     * the share screen for that post.
     */
    @Test
    public void reschedulesAndSharesNowAScheduledShare() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity shares = scheduledShareOptions(host);
            textView(dialogRoot(shares), shares.getString(R.string.shares_scheduled_edit)).performClick();
            AppHost.waitFor(() -> false, 300);
            AlertDialog schedule = scheduleInDays(shares, ScheduleDialogFragment.FRAGMENT_TAG3, 3);
            schedule.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.waitFor(() -> Duration.between(java.time.Instant.now(), java.time.Instant.parse(rows(host, "scheduledShares").get(0)
                    .getAsJsonArray("shareDates").get(0).getAsString())).toHours() > 60, 10000));
            java.util.Date shareDate = java.util.Date.from(java.time.Instant.parse(rows(host, "scheduledShares").get(0).getAsJsonArray("shareDates").get(0).getAsString()));
            String weekday = DateTimes.ScheduledDateLabels.formatWeekday(shareDate).toString(), time = DateTimes.ScheduledDateLabels.formatTimeLabel(shareDate).toString();
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(shares).stream().anyMatch(t -> t.contains(weekday) && t.contains(time)), 5000));
            assertTrue(AppHost.visibleText(shares).contains(shares.getString(R.string.share_scheduled)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            AppHost.waitFor(() -> dialogRoot(shares) == null, 2000);
            tap(textView(shares.getWindow().getDecorView(), shares.getString(R.string.shares_scheduled_more)));
            AppHost.waitFor(() -> dialogRoot(shares) != null, 2000);
            textView(dialogRoot(shares), shares.getString(R.string.schedule_share_now)).performClick();
            Intent next = AppHost.nextStarted(5000);
            assertEquals("com.garlevio.android.voicestorm.sharepost.SharePostV8Activity", next.getComponent().getClassName());
            assertEquals("p2002", next.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            shadowOf(shares).receiveResult(next, Activity.RESULT_CANCELED, null);
            assertFalse("the list's reload shows the snackbar no more", AppHost.waitFor(() -> AppHost.visibleText(shares).contains(shares.getString(R.string.share_scheduled)), 3000));
        }
    }

    /** Job 41: drawer Approved posts lists the member's posts; share → the share screen for that post. */
    @Test
    public void sharesAnApprovedPost() throws Exception {
        try (AppHost host = new AppHost()) {
            home = host.signInFromStart("member@example.com", "password");
            openDrawerItem(home, R.string.profile_community_drawer_item_approved_posts);
            FragmentActivity approved = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(approved).contains("Team offsite photo"), 5000));
            textView(approved.getWindow().getDecorView(), approved.getString(R.string.post_share)).performClick();
            Intent next = AppHost.nextStarted(5000);
            assertEquals("com.garlevio.android.voicestorm.sharepost.SharePostV8Activity", next.getComponent().getClassName());
            assertEquals("p2003", next.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        }
    }

    /** Signs in and taps Share on the first feed card (the welcome post). */
    FragmentActivity openShareScreen(AppHost host) throws Exception {
        home = FeedJobsTest.home(host);
        View feed = FeedJobsTest.feedList(home);
        View[] row = new View[1];
        assertTrue(AppHost.waitFor(() -> (row[0] = feed.findViewById(R.id.post_share_view)) != null && row[0].isShown(), 10000));
        tap(textView(row[0], home.getString(R.string.post_share)));
        shareIntent = AppHost.nextStarted(5000);
        FragmentActivity share = (FragmentActivity) AppHost.launch(shareIntent);
        AppHost.waitFor(() -> false, 300);
        return share;
    }

    /** Signs in and taps Like on the social post's card (shown in the feed the member opens on): its reaction screen. */
    FragmentActivity openReactionScreen(AppHost host) throws Exception {
        NotificationJobsTest.held(host, "posts", "p2011").getAsJsonArray("_categoryIds").add(10);
        home = FeedJobsTest.home(host);
        shownView(home, R.id.post_reaction_0).performClick();
        FragmentActivity react = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
        AppHost.waitFor(() -> false, 300);
        return react;
    }

    /** The first shown view with this id, scrolling the screen's lists down until one shows. */
    static View shownView(Activity activity, int id) {
        List<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        for (int step = 0; step < 40; step++) {
            View[] found = new View[1];
            AppHost.waitFor(() -> (found[0] = activity.findViewById(id)) != null && found[0].isShown(), 250);
            if (found[0] != null && found[0].isShown()) {
                return found[0];
            }
            lists.clear();
            collect(activity.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, lists);
            lists.forEach(l -> l.scrollBy(0, 400));
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " shows in " + AppHost.visibleText(activity));
    }

    /** The next started intent that is wanted, passing over others (the home screen's tips). */
    static Intent nextStarted(java.util.function.Predicate<Intent> wanted, long ms) {
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && wanted.test(next[0]), ms));
        return next[0];
    }

    /** Gives the member this many shares of a post, made now, in the stand-in. */
    static void addShares(AppHost host, int count, String postId) throws Exception {
        java.lang.reflect.Method add = host.server.getClass().getDeclaredMethod("add", String.class, JsonObject.class);
        add.setAccessible(true);
        JsonObject seeded = rows(host, "shares").get(0);
        for (int i = 0; i < count; i++) {
            JsonObject share = seeded.deepCopy();
            share.remove("id");
            share.addProperty("postId", postId);
            share.addProperty("comment", "Share " + i);
            share.addProperty("shareDate", java.time.Instant.now().toString());
            share.addProperty("createdDate", java.time.Instant.now().toString());
            synchronized (lockOf(host)) {
                add.invoke(host.server, "shares", share);
            }
        }
    }

    private static Object lockOf(AppHost host) throws ReflectiveOperationException {
        Field lock = host.server.getClass().getDeclaredField("lock");
        lock.setAccessible(true);
        return lock.get(host.server);
    }

    /** An extra of the intent, or of the first intent a chooser wraps or offers that has it. */
    static Object extraIn(Intent intent, String key) {
        if (intent.getExtras() != null && intent.getExtras().get(key) != null) {
            return intent.getExtras().get(key);
        }
        List<Intent> inner = new ArrayList<>();
        if (intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            inner.add(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        android.os.Parcelable[] initial = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        for (int i = 0; initial != null && i < initial.length; i++) {
            inner.add((Intent) initial[i]);
        }
        for (Intent i : inner) {
            Object value = extraIn(i, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Opens the home screen's drawer with its toolbar button and picks an item. */
    static void openDrawerItem(Activity home, int itemText) {
        ListView list = home.findViewById(R.id.profile_community_option_list);
        shadowOf(home).clickMenuItem(android.R.id.home);
        // The drawer slides open frame by frame as it is drawn; its items load as it starts to open.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60 && list.getAdapter() == null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == itemText) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, itemText);
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(itemText));
    }

    /** Plays the browser on the stand-in's connect page: names the account and returns the voicestorm:// link it answers with. */
    static String connectOnPage(String url, String account) throws Exception {
        String html = new String(AppHost.open(url).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder form = new StringBuilder("account=" + URLEncoder.encode(account, "UTF-8"));
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8"));
        }
        HttpsURLConnection post = AppHost.open(url.substring(0, url.indexOf('?')));
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return post.getHeaderField("Location");
    }


    /** In the schedule dialog shown under this tag, picks the date this many days ahead; the dialog stays open. */
    static AlertDialog scheduleInDays(FragmentActivity activity, String tag, int days) {
        AlertDialog schedule = (AlertDialog) dialog(activity, tag);
        schedule.findViewById(R.id.scheduled_options_date).performClick();
        AppHost.waitFor(() -> false, 300);
        AlertDialog date = (AlertDialog) dialog(activity, DatePickerFragment.FRAGMENT_TAG2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) date.findViewById(1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> false, 300);
        return schedule;
    }

    /** Clicks the row a text sits in, as a tap on the text does. */
    static void clickRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the screen where this word shows, as a finger does: the touch goes to the control under the word. */
    static void tap(View word) {
        word.requestRectangleOnScreen(new Rect(0, 0, word.getWidth(), word.getHeight()), true);
        // The screen settles frame by frame as it is drawn (the tab pages slide in).
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            word.getRootView().draw(canvas);
        }
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor(() -> false, 100);
    }

    static android.app.Dialog dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The window of the dialog the activity shows now, or null. */
    static View dialogRoot(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    static List<String> textOf(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        views.forEach(v -> out.add(v.getText().toString()));
        return out;
    }

    static TextView textView(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The stand-in's rows of one collection, as it holds them now. */
    static List<JsonObject> rows(AppHost host, String collection) {
        return host.server.records(collection);
    }
}
