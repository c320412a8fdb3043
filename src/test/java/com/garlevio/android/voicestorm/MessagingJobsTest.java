/*
 * Robolectric tests for the Messages tab, conversations, replies, new messages and real-time
 * delivery through RelayClient. Most tests sign in on an AppHost, open the Messages tab with
 * messagesTab, and may open the first conversation with openFirstConversation. On-screen results
 * are read with AppHost.visibleText, and server results with host.server.records or with api,
 * which signs in as any seeded user over HTTP and calls the server's v1 API. newest scrolls a
 * conversation to its latest message and lets the main looper run before its text is read. Home's
 * lifecycle is driven by hand through AppHost.controllers to mimic coming back from a
 * conversation. One test feeds RelayClient's private reader a scripted stream through reflection
 * and checks how events are split.
 */
package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.messaging.RelayClient;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.uipath.hq.garlevio.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 61–66: the Messages tab, conversations, replies, new messages and real-time messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * Id of the first listed conversation; message records are matched by finding it as a
     * substring of their JSON.
     */
    static final String CASEY = "c0000101-a1b2";

    /** Signs in from the start and shows the Messages tab once its inbox has loaded. */
    static Activity messagesTab(AppHost host) throws Exception {
        Activity home = host.signInFromStart("member@example.com", "password");
        ((View) home.findViewById(R.string.navigation_item_messages).getParent()).performClick();
        // "Lunch later?" is the first conversation's preview; once it shows, the inbox has loaded.
        assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).contains("Lunch later?"), 15000));
        return home;
    }

    /** Taps the first conversation of the list (Casey's) and opens the screen it starts. */
    static Activity openFirstConversation(Activity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.conversation_list);
        // The row at position 0 must already be laid out, or no view holder is returned.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = AppHost.nextStarted(5000);
        assertEquals(ConversationMessageListActivity.class.getName(), next.getComponent().getClassName());
        Activity conversation = AppHost.launch(next);
        // The conversation counts as open only once its newest message shows.
        assertTrue(AppHost.waitFor(() -> newest(conversation).contains("Lunch later?"), 15000));
        return conversation;
    }

    /**
     * What the conversation shows scrolled to its newest message. Robolectric's window is not in
     * touch mode, so a message row may take the focus (when the input is disabled while sending)
     * and hold the list where it is.
     */
    static java.util.List<String> newest(Activity conversation) {
        ((RecyclerView) conversation.findViewById(R.id.conversation_messages)).scrollToPosition(0);
        // Lets the main looper run for 50 ms so the scroll is laid out before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppHost.visibleText(conversation);
    }

    /** Calls the stand-in's API as a seed user, signed in through its web sign-in page. */
    static String api(AppHost host, String email, String method, String path, String json) throws Exception {
        // Signs in through the server's web sign-in form; the access token comes back in the
        // redirect target rather than in the body.
        HttpURLConnection login = open(host, "/v1/Auth/LogIn");
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write(("returnUrl=voicestorm%3A%2F%2Flogin&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=password").getBytes(StandardCharsets.UTF_8));
        // The token is taken from the "token" query parameter of the Location header, up to the
        // next "&".
        Matcher token = Pattern.compile("[?&]token=([^&]*)").matcher(login.getHeaderField("Location"));
        assertTrue(token.find());
        HttpURLConnection call = open(host, "/v1/" + path);
        call.setRequestMethod(method);
        // The token is URL-decoded before use, since it arrived encoded inside a URL.
        call.setRequestProperty("Authorization", "AccessToken " + java.net.URLDecoder.decode(token.group(1), "UTF-8"));
        // A null json sends no body, as for the GET calls in these tests.
        if (json != null) {
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/json");
            call.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above the error stream is read, so error bodies come back as strings
        // rather than exceptions.
        try (InputStream in = call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection open(AppHost host, String path) throws Exception {
        // Goes to the test server's own host and port, so paths like "/v1/..." need no base URL.
        return AppHost.open("https://" + host.server.hostWithPort() + path);
    }

    @Test
    public void messagesTabListsTheInboxAndTheArchive() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = messagesTab(host);
            assertTrue(AppHost.visibleText(home).contains("Welcome aboard, Morgan. Ask me anything about the community."));
            // The new-message button is found by its content description, since it has no text.
            View button = FeedJobsTest.described(home.getWindow().getDecorView(), home.getString(R.string.new_message_description));
            View first = ((RecyclerView) home.findViewById(R.id.conversation_list)).getChildAt(0);
            int[] buttonAt = new int[2];
            int[] firstAt = new int[2];
            button.getLocationInWindow(buttonAt);
            first.getLocationInWindow(firstAt);
            // For a first row at x 0 and 1080 wide, the button's left edge must be past 540, and
            // its top no higher than the row's bottom.
            assertTrue("the new-message button sits right, below the first conversation",
                    buttonAt[0] > firstAt[0] + first.getWidth() / 2 && buttonAt[1] >= firstAt[1] + first.getHeight());
            android.widget.Spinner type = home.findViewById(R.id.toolbar_spinner_message);
            // Item 1 of the toolbar spinner switches the list to the archive, whose conversation
            // replaces the inbox's.
            type.setSelection(1);
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).contains("Thanks for the intro!"), 10000));
            assertTrue(!AppHost.visibleText(home).contains("Lunch later?"));
        }
    }

    /**
     * Jobs 61, 62: the home screen is stopped while a conversation covers it and started again on Back,
     * as on a phone; after two trips the inbox is still listed whole.
     */
    @Test
    public void comingBackToTheMessagesTabKeepsTheInbox() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = messagesTab(host);
            for (int trip = 0; trip < 2; trip++) {
                // Each trip opens the conversation and finishes it straight away.
                openFirstConversation(home).finish();
                // Home is paused, stopped, restarted and resumed, as on Back to a covered screen.
                AppHost.controllers.get(home).pause().stop().restart().resume();
                // Gives any reload set off by the resume a second to finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Still two rows after two trips: the inbox is neither emptied nor listed twice.
            assertTrue(AppHost.waitFor(() -> ((RecyclerView) home.findViewById(R.id.conversation_list)).getAdapter().getItemCount() == 2, 5000));
        }
    }

    @Test
    public void readingAConversationMarksItRead() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity conversation = openFirstConversation(messagesTab(host));
            // Polls the server's unread count until it reaches zero; the checked exceptions of api
            // are wrapped, since the condition cannot throw them.
            assertTrue(AppHost.waitFor(() -> {
                try {
                    return api(host, "member@example.com", "GET", "conversations/count", null).contains("\"total\":0");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
            RecyclerView messages = conversation.findViewById(R.id.conversation_messages);
            // For each message row, the sender's name and text must not overlap the sender's
            // picture on screen; rows with no picture and hidden texts pass.
            for (int i = 0; i < messages.getChildCount(); i++) {
                View picture = messages.getChildAt(i).findViewById(R.id.message_view_sender_image);
                for (int part : new int[] {R.id.message_view_user_name, R.id.message_view_message}) {
                    TextView text = messages.getChildAt(i).findViewById(part);
                    android.graphics.Rect under = new android.graphics.Rect();
                    android.graphics.Rect over = new android.graphics.Rect();
                    assertTrue(text.getText() + " is not under a picture", picture == null || !text.isShown()
                            || !(text.getGlobalVisibleRect(under) && picture.getGlobalVisibleRect(over) && android.graphics.Rect.intersects(under, over)));
                }
            }
            // The shared post opens the post; the toolbar opens the other participant's profile.
            View shared = FeedJobsTest.byText(conversation.getWindow().getDecorView(), "Hackathon gallery");
            while (!shared.hasOnClickListeners()) shared = (View) shared.getParent();
            // The climb stops at the first ancestor with a click listener, so the click lands on
            // the shared post's card.
            shared.performClick();
            Intent post = AppHost.nextStarted(5000);
            assertEquals(ViewPostFullActivity.class.getName(), post.getComponent().getClassName());
            // p2004 is the shared post's id, carried to the full-post screen.
            assertEquals("p2004", post.getStringExtra("com.garlevio.android.voicestorm.PostId"));
            conversation.findViewById(R.id.activity_toolbar).performClick();
            // The toolbar starts the other participant's profile, user 1003.
            assertEquals(1003L, AppHost.nextStarted(5000).getLongExtra("com.garlevio.android.voicestorm.UserId", 0));
        }
    }

    @Test
    public void replyIsSentAndAnEmptyOneIsNot() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = messagesTab(host);
            Activity conversation = openFirstConversation(home);
            View bar = conversation.findViewById(R.id.message_bar_container);
            Button send = AppHost.find(bar, Button.class);
            EditText input = AppHost.find(bar, EditText.class);
            ImageView attach = AppHost.find(bar, ImageView.class);
            // The attach control must meet the minimum touch size that SubmitJobsTest checks.
            SubmitJobsTest.assertFingerSized(attach);
            assertTrue("the attach control shows", attach.getDrawable() != null && attach.getContentDescription() != null);
            SessionJobsTest.assertPressable(input);
            assertEquals(conversation.getString(R.string.message_send), send.getText().toString());
            // A contrast ratio of at least 3 between Send's text color and the background behind
            // it.
            assertTrue("Send reads on its ground", androidx.core.graphics.ColorUtils.calculateContrast(send.getCurrentTextColor(), SessionJobsTest.groundOf(send)) >= 3);
            View remove = bar.findViewById(R.id.cancel_attachment);
            View attached = bar.findViewById(R.id.post_attachment_title);
            // Before a post is attached, both the remove control and the attachment title are
            // hidden.
            assertTrue("no post, no attachment row", !remove.isShown() && !attached.isShown());
            // A message of only spaces is sent first; the check below shows it never reaches the
            // server.
            input.setText("   ");
            send.performClick();
            input.setText("Sure, at noon.");
            send.performClick();
            // The reply must show in the conversation and be stored on the server under this
            // conversation.
            assertTrue(AppHost.waitFor(() -> newest(conversation).contains("Sure, at noon."), 10000));
            assertTrue(AppHost.waitFor(() -> host.server.records("messages").stream()
                    .anyMatch(m -> m.toString().contains(CASEY) && m.toString().contains("Sure, at noon.")), 10000));
            // No stored message has the three-space text.
            assertTrue(host.server.records("messages").stream().noneMatch(m -> m.toString().contains("\"messageText\":\"   \"")));
            // A post chosen in the post search goes with the next message.
            attach.performClick();
            assertTrue(AppHost.waitFor(() -> conversation.findViewById(R.id.search_posts) != null, 5000));
            ((EditText) conversation.findViewById(R.id.search_posts)).setText("Example HQ");
            // Each poll lets the looper run 200 ms so the search results can arrive and be shown.
            assertTrue(AppHost.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return FeedJobsTest.byText(conversation.findViewById(R.id.select_searched_posts), "Welcome to Example HQ") != null;
            }, 10000));
            ((View) FeedJobsTest.byText(conversation.findViewById(R.id.select_searched_posts), "Welcome to Example HQ").getParent()).performClick();
            // Picking a result closes the search and shows the post's title in the attachment row.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(conversation).contains("Welcome to Example HQ")
                    && conversation.findViewById(R.id.search_posts) == null, 10000));
            assertTrue(attached.isShown() && remove.isShown() && ((ImageView) remove).getDrawable() != null);
            SubmitJobsTest.assertFingerSized(remove);
            // p2001 is the post picked in the search; the message must carry its id.
            input.setText("Here it is.");
            send.performClick();
            assertTrue(AppHost.waitFor(() -> host.server.records("messages").stream()
                    .anyMatch(m -> m.toString().contains(CASEY) && m.toString().contains("\"postId\":\"p2001\"")), 10000));
            // Once sent, the attachment row hides again, so the next message goes without the
            // post.
            assertTrue("sent, the attachment row goes", AppHost.waitFor(() -> !remove.isShown() && !attached.isShown(), 5000));
            // Back on the list, the conversation's row shows the reply.
            conversation.finish();
            // Home is cycled as on Back, so the list refreshes and its row shows the latest
            // message.
            AppHost.controllers.get(home).pause().stop().restart().resume();
            // The row preview is the message text, a space and the hint for an attached post.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).contains("Here it is. " + home.getString(R.string.message_post_attached_hint)), 5000));
        }
    }

    @Test
    public void messageFromAnotherMemberArrivesOverTheRelay() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity conversation = openFirstConversation(messagesTab(host));
            // The reply is posted from the other member's account through the API, not through the
            // app.
            api(host, "casey@example.com", "POST", "conversations/" + CASEY + "/reply", "{\"messageText\":\"On my way!\"}");
            // It must appear without any refresh, so it can only come through the relay
            // connection.
            assertTrue(AppHost.waitFor(() -> newest(conversation).contains("On my way!"), 15000));
        }
    }

    /** Relay events reach their listener whole: two in one read, one over two reads, braces in a text. */
    @Test
    public void relayEventsAreTakenWholeFromTheStream() throws Exception {
        // Each event is "event:" and "data:" lines ended by a blank line; the texts hold a lone
        // "{" and a lone "}".
        String first = "event: note\ndata: {\"text\":\"Hi :-{\"}\n\n";
        String second = "event: note\ndata: {\"text\":\"Bye }\"}\n\n";
        String third = "event: note\ndata: {\"text\":\"Done\"}\n\n";
        // Two reads: the first event plus the start of the second, then the rest of the second
        // plus the third. The cut at 20 chars falls just after "data: {" and the opening quote,
        // inside the JSON.
        Iterator<String> reads = List.of(first + second.substring(0, 20), second.substring(20) + third).iterator();
        URLConnection stream = new URLConnection(new URL("https://relay.invalid/")) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() {
                return new InputStream() {
                    @Override
                    public int read() {
                        // Only the array read is scripted; a single-byte read fails the test.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public int read(byte[] b) {
                        // After the two scripted chunks the stream reports its end with -1.
                        if (!reads.hasNext()) return -1;
                        byte[] read = reads.next().getBytes(StandardCharsets.UTF_8);
                        // Each chunk is copied whole into the caller's buffer, so the buffer must
                        // be large enough to hold it.
                        System.arraycopy(read, 0, b, 0, read.length);
                        return read.length;
                    }
                };
            }

            @Override
            public OutputStream getOutputStream() {
                // Anything the reader writes is discarded.
                return new ByteArrayOutputStream();
            }
        };
        List<String> heard = new ArrayList<>();
        // Only the data payload is recorded.
        RelayClient.RelayListener listener = (event, message) -> heard.add(message);
        // RelayClient is a shared instance, so the listener is removed again once the run ends.
        RelayClient.getInstance().addListener("note", listener);
        Constructor<?> reader = Class.forName(RelayClient.class.getName() + "$RelayReader")
                .getDeclaredConstructor(RelayClient.class, URLConnection.class);
        // RelayReader is private and is built through reflection with its outer RelayClient and
        // the scripted connection. Calling run on this thread, rather than starting it, delivers
        // every event before the assertion.
        reader.setAccessible(true);
        ((Thread) reader.newInstance(RelayClient.getInstance(), stream)).run();
        RelayClient.getInstance().removeListener("note", listener);
        // Each payload is whole, with its braces inside the text kept, and in stream order.
        assertEquals(List.of("{\"text\":\"Hi :-{\"}", "{\"text\":\"Bye }\"}", "{\"text\":\"Done\"}"), heard);
    }

    /** A turned conversation screen keeps one message bar. */
    @Test
    public void aTurnedConversationKeepsOneMessageBar() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity conversation = openFirstConversation(messagesTab(host));
            // recreate tears the screen down and builds it again, as a rotation does.
            Activity turned = AppHost.controllers.get(conversation).recreate().get();
            assertTrue(AppHost.waitFor(() -> newest(turned).contains("Lunch later?"), 15000));
            // The bar container holds exactly one child after recreation; a second bar would make
            // two.
            assertEquals(1, ((ViewGroup) turned.findViewById(R.id.message_bar_container)).getChildCount());
        }
    }

    @Test
    public void longPressArchivesAConversation() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = messagesTab(host);
            RecyclerView list = home.findViewById(R.id.conversation_list);
            // A long press opens a popup menu for the row.
            list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            // The condition is never true, so this only waits 300 ms for the popup to show.
            AppHost.waitFor(() -> false, 300);
            ListView popup = AppHost.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
            // The popup's second item, at position 1, must read Archive.
            assertEquals(home.getString(R.string.context_menu_archive), ((TextView) AppHost.find(popup.getAdapter().getView(1, null, popup), TextView.class)).getText().toString());
            popup.performItemClick(popup.getChildAt(1), 1, 1);
            // The server's archived list must now include this conversation.
            assertTrue(AppHost.waitFor(() -> {
                try {
                    return api(host, "member@example.com", "GET", "conversations?archived=true", null).contains(CASEY);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
        }
    }

    @Test
    public void forwardFromThePostMenuSendsThePost() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = FeedJobsTest.home(host);
            // Opens the first post's menu in the feed; the forwarded post is expected to be p2001.
            home.findViewById(R.id.menu_post).performClick();
            AppHost.waitFor(() -> false, 300);
            FeedJobsTest.sheetItem(home.getString(R.string.post_menu_forward)).performClick();
            Activity compose = AppHost.launch(AppHost.nextStarted(5000));
            // The compose screen is ready once its recipients load and a check box appears; the
            // first one is ticked.
            assertTrue(AppHost.waitFor(() -> AppHost.find(compose.getWindow().getDecorView(), android.widget.CheckBox.class) != null, 10000));
            AppHost.find(compose.getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
            View bar = compose.findViewById(R.id.message_bar_container);
            AppHost.find(bar, EditText.class).setText("Have a look.");
            AppHost.find(bar, Button.class).performClick();
            // The message is found on the server with its text and the post's id together.
            assertTrue(AppHost.waitFor(() -> host.server.records("messages").stream()
                    .anyMatch(m -> m.toString().contains("Have a look.") && m.toString().contains("\"postId\":\"p2001\"")), 10000));
        }
    }

    /**
     * Job 64 from an empty inbox (61): the member's conversations are archived, so Messages says it
     * is empty; + → the managers' row and the member's manager show; "e" finds four members, and the
     * message field and Send stay on screen; the manager is ticked and the message lands, the inbox
     * lists it with no pull to refresh, and the conversation shows the user's own message. A new
     * message's managers' row starts the managers' chat.
     */
    @Test
    public void newMessageGoesToTheChosenMember() throws Exception {
        // Every seeded conversation gets 1001, the member's id, added to its archived-by list, so
        // the member's inbox starts empty.
        try (AppHost host = SessionJobsTest.hostWithSeed(seed -> seed.getAsJsonArray("conversations")
                .forEach(c -> c.getAsJsonObject().getAsJsonArray("_archivedBy").add(1001)))) {
            Activity home = host.signInFromStart("member@example.com", "password");
            ((View) home.findViewById(R.string.navigation_item_messages).getParent()).performClick();
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).contains(home.getString(R.string.message_empty)), 15000));
            java.util.ArrayList<View> fab = new java.util.ArrayList<>();
            // The button is found by content description, since it has no text.
            home.getWindow().getDecorView().findViewsWithText(fab, home.getString(R.string.new_message_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            fab.get(0).performClick();
            Activity compose = AppHost.launch(AppHost.nextStarted(5000));
            // The member's manager is offered once loaded; the row's check box chooses them.
            String manager = compose.getString(R.string.new_message_select_direct_manager, "Alex Manager");
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(compose).contains(manager), 10000));
            View managers = compose.findViewById(R.id.select_community_manager);
            SessionJobsTest.assertPressable(managers);
            assertTrue(AppHost.find(managers, TextView.class).getText().length() > 0);
            EditText recipients = compose.findViewById(R.id.text_editor);
            // Typing "e" starts a recipient search.
            recipients.getText().append("e");
            // Lets the main looper run 1.1 s so the search posted after typing can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            RecyclerView found = compose.findViewById(R.id.select_searched_recipients);
            // Four members match "e" in the seed.
            assertTrue(AppHost.waitFor(() -> found.getAdapter().getItemCount() == 4, 10000));
            View bar = compose.findViewById(R.id.message_bar_container);
            // The message field and Send must stay fully on screen while the results are shown.
            SubmitJobsTest.assertShownWhole(compose.getWindow().getDecorView(), AppHost.find(bar, EditText.class));
            SubmitJobsTest.assertShownWhole(compose.getWindow().getDecorView(), AppHost.find(bar, Button.class));
            View row = FeedJobsTest.byText(compose.getWindow().getDecorView(), manager);
            while (AppHost.find(row, android.widget.CheckBox.class) == null) row = (View) row.getParent();
            AppHost.find(row, android.widget.CheckBox.class).performClick();
            AppHost.find(bar, EditText.class).setText("Hello Alex, a question.");
            AppHost.find(bar, Button.class).performClick();
            assertTrue(AppHost.waitFor(() -> host.server.records("messages").stream().anyMatch(m -> m.toString().contains("Hello Alex, a question.")), 10000));
            // The manager, signed in through the API, sees the new message in their own
            // conversations.
            assertTrue(api(host, "manager@example.com", "GET", "conversations", null).contains("Hello Alex, a question."));
            // After sending, the new conversation's screen is started.
            Intent opened = AppHost.nextStarted(5000);
            assertEquals(ConversationMessageListActivity.class.getName(), opened.getComponent().getClassName());
            // Home lists the new conversation with no refresh.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).containsAll(java.util.Arrays.asList("Alex Manager", "Hello Alex, a question.")), 10000));
            Activity conversation = AppHost.launch(opened);
            assertTrue("the user's own message shows", AppHost.waitFor(() -> newest(conversation).contains("Hello Alex, a question."), 5000));
            fab.get(0).performClick();
            Activity again = AppHost.launch(AppHost.nextStarted(5000));
            again.findViewById(R.id.select_community_manager).performClick();
            // The managers' row starts a conversation of type ManagerToMember, not a message to
            // one member.
            assertEquals("ManagerToMember", AppHost.nextStarted(5000).getStringExtra("com.garlevio.android.voicestorm.ConversationType"));
        }
    }

    /** Job 64: a new message the server answers with a conversation the inbox lists replaces its row. */
    @Test
    public void aNewMessageToAListedConversationIsNotListedTwice() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = messagesTab(host);
            FeedJobsTest.described(home.getWindow().getDecorView(), home.getString(R.string.new_message_description)).performClick();
            Activity compose = AppHost.launch(AppHost.nextStarted(5000));
            // The server answers with the managers' chat the inbox already lists.
            compose.findViewById(R.id.select_community_manager).performClick();
            // The managers' chat the server answers with is launched and a message is sent from
            // it.
            Activity chat = AppHost.launch(AppHost.nextStarted(5000));
            View bar = chat.findViewById(R.id.message_bar_container);
            AppHost.find(bar, EditText.class).setText("A question for the managers.");
            AppHost.find(bar, Button.class).performClick();
            // The inbox shows the message once it is sent.
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(home).contains("A question for the managers."), 10000));
            // Still two rows: the answered conversation replaced its listed row rather than being
            // added again.
            assertEquals(2, ((RecyclerView) home.findViewById(R.id.conversation_list)).getAdapter().getItemCount());
        }
    }
}
