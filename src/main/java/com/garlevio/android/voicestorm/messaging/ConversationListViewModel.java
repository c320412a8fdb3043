package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backs the conversation list with two cached id lists, "newer" and "older". Each list loads a
 * first page and then further pages from an offset. Request codes tell the callbacks which call
 * they answer, and this instance receives them because the constructor registers it.
 */
public class ConversationListViewModel extends ViewModel
        implements DataStore.Callback<DsApiConversationSummary>, ChatManager.ChatListener {
    private static final int RC_REQUEST_NEWER_CONVERSATIONS = 354144151;
    private static final int RC_REQUEST_OLDER_CONVERSATIONS = 342343;
    private static final int RC_LOAD_NEWER_PAGE = 98678595;
    private static final int RC_LOAD_OLDER_PAGE = 524455615;
    private static final int RC_CHAT_SEARCH = 42548656;
    private static final int RC_CHAT_MARK_AS_READ = 98798461;
    private static final int RC_CHAT_MARK_AS_UNREAD = 732124;

    private static final int PAGE_SIZE_SMALL = 10;

    // Change types reported for a single conversation
    private static final int CHANGE_INSERTED = 0;
    private static final int CHANGE_REPLACED = 6;

    /**
     * At most one request per request code is in flight. Each callback removes its code before
     * doing anything else.
     */
    private Set<Integer> pendingRequests = new HashSet<>();

    private ChatManager repository = ChatManager.getInstance();

    private MessageListCache<List<String>> newerCache;
    private MessageListCache<List<String>> olderCache;

    private ConversationListener listener;

    private String pendingSearch;
    /**
     * Next offset for each list, taken from the extra of the last load result. A value of -1 stops
     * further paging.
     */
    private int newerOffset;
    private int olderOffset;

    /**
     * These registrations must be undone in onCleared, or the shared ChatManager keeps this view
     * model alive.
     */
    public ConversationListViewModel() {
        repository.addChatListener(this);
        repository.getConversationStore().addCallback(this);
        // Cached id lists expire after ten minutes
        olderCache = new MessageListCache<>();
        olderCache.setMaxAge(600000L);
        newerCache = new MessageListCache<>();
        newerCache.setMaxAge(600000L);
    }

    /**
     * With an unexpired cache this answers at once from the cached ids, with no request. Otherwise
     * it asks for the first 10 items from offset 0. A repeat call while that request is pending
     * does nothing, and the listener must already be set.
     */
    public void loadNewer() {
        if (!newerCache.isExpired()) {
            listener.onNewerConversationsLoaded(toSummaries(newerCache.getData()));
        } else if (!pendingRequests.contains(RC_REQUEST_NEWER_CONVERSATIONS)) {
            pendingRequests.add(RC_REQUEST_NEWER_CONVERSATIONS);
            repository.requestConversations(RC_REQUEST_NEWER_CONVERSATIONS, true, 0, PAGE_SIZE_SMALL);
        }
    }

    public void loadOlder() {
        if (!olderCache.isExpired()) {
            listener.onOlderConversationsLoaded(toSummaries(olderCache.getData()));
        } else if (!pendingRequests.contains(RC_REQUEST_OLDER_CONVERSATIONS)) {
            pendingRequests.add(RC_REQUEST_OLDER_CONVERSATIONS);
            repository.requestConversations(RC_REQUEST_OLDER_CONVERSATIONS, false, 0, PAGE_SIZE_SMALL);
        }
    }

    /**
     * Does nothing once the server has reported -1, or while a page request with the same code is
     * pending.
     */
    public void loadNewerPage() {
        if (newerOffset == -1) {
            return;
        }
        if (!pendingRequests.contains(RC_LOAD_NEWER_PAGE)) {
            pendingRequests.add(RC_LOAD_NEWER_PAGE);
            repository.requestConversations(RC_LOAD_NEWER_PAGE, true, newerOffset, PAGE_SIZE_SMALL);
        }
    }

    public void loadOlderPage() {
        if (olderOffset == -1) {
            return;
        }
        if (!pendingRequests.contains(RC_LOAD_OLDER_PAGE)) {
            pendingRequests.add(RC_LOAD_OLDER_PAGE);
            repository.requestConversations(RC_LOAD_OLDER_PAGE, false, olderOffset, PAGE_SIZE_SMALL);
        }
    }

    public void refresh() {
        repository.refreshConversations();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.getConversationStore().removeCallback(this);
        repository.removeChatListener(this);
    }

    /**
     * Expires both caches, so the next loadNewer or loadOlder goes to the repository instead of
     * the cache.
     */
    public void reset() {
        newerCache.setExpired(true);
        olderCache.setExpired(true);
        pendingSearch = null;
        newerOffset = 0;
        olderOffset = 0;
        pendingRequests.clear();
        repository.clearConversations();
    }

    /**
     * The extra comes back in onConversationChanged, where mark-as-read requires an Integer
     * holding the row's index in the older list.
     */
    public void markRead(String conversationId, Object extra) {
        repository.markConversationRead(RC_CHAT_MARK_AS_READ, conversationId, extra);
    }

    /**
     * The extra comes back as the UI position passed to onConversationMoved, so it must be an
     * Integer.
     */
    public void markUnread(String conversationId, Object extra) {
        repository.setConversationRead(RC_CHAT_MARK_AS_UNREAD, false, conversationId, extra);
    }

    /**
     * Clears the builder, then lists the names separated by commas. The current user is removed
     * from the caller's list in place unless they are the only participant. Example: [me, A, B]
     * gives "A, B".
     */
    static TextBuilder appendParticipantNames(Context context, TextBuilder textBuilder,
                                              List<DsApiConversationParticipant> participants) {
        textBuilder.reset();
        if (participants != null && !participants.isEmpty()) {
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).userId == DsApiCurrentUser.getInstance().getUserId() &&
                        participants.size() > 1) {
                    participants.remove(i);
                    // Steps back so the element shifted into slot i is not skipped.
                    i--;
                } else {
                    if (i > 0) {
                        textBuilder.append(", ");
                    }
                    appendParticipant(participants.get(i), context, textBuilder, false);
                }
            }
        }
        return textBuilder;
    }

    /**
     * A null listener is replaced by a no-op, so callbacks can always call it.
     */
    public void setListener(ConversationListener listener) {
        this.listener = listener;
        if (this.listener == null) {
            this.listener = new NoOpConversationListener();
        }
    }

    private List<DsApiConversationSummary> toSummaries(List<String> ids) {
        List<DsApiConversationSummary> result = new ArrayList<>();
        for (String id : ids) {
            result.add(repository.getConversation(id));
        }
        return result;
    }

    /**
     * Reads and then drops all of the intent's extras, so the same intent does not reopen the
     * conversation. Returns the index in the older list, or null if the flag is absent or the id
     * is not cached.
     */
    Integer findOpenConversationPosition(Intent data) {
        if (data.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
            String conversationId = data.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
            data.replaceExtras((Bundle) null);
            for (int i = 0; i < olderCache.getData().size(); i++) {
                if (Utilities.equalsNullSafe(olderCache.getData().get(i), conversationId)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * A query made while another search is pending is dropped, not queued. Only results whose
     * extra equals pendingSearch are delivered.
     */
    public void requestSearch(Boolean mySignals, String str) {
        if (!pendingRequests.contains(RC_CHAT_SEARCH)) {
            pendingSearch = str;
            pendingRequests.add(RC_CHAT_SEARCH);
            repository.searchConversations(RC_CHAT_SEARCH, mySignals, str);
        }
    }

    public boolean containsNewer(String conversationId) {
        return newerCache.getData() != null && newerCache.getData().contains(conversationId);
    }

    /**
     * Shares the mark-as-unread request code, so its result takes the move-between-lists branch
     * and its extra must be an Integer.
     */
    public void markReadExtra(String conversationId, Object extra) {
        repository.setConversationRead(RC_CHAT_MARK_AS_UNREAD, true, conversationId, extra);
    }

    /**
     * Ids are kept in the order the server returned them.
     */
    @Override
    public void onListLoaded(int rc, @NonNull List<DsApiConversationSummary> items, Object extra) {
        pendingRequests.remove(rc);
        List<String> ids = new ArrayList<>();
        Utilities.forEachElement(items, summary -> ids.add(summary.conversationId));
        switch (rc) {
            case RC_CHAT_SEARCH:
                if (Utilities.equalsNullSafe(pendingSearch, (String) extra)) {
                    listener.onSearchResults(items, pendingSearch);
                }
                break;
            case RC_REQUEST_NEWER_CONVERSATIONS:
                newerCache.setData(ids);
                newerCache.setExpired(false);
                // The extra holds the offset for the next page, with -1 meaning no more pages.
                newerOffset = (int) extra;
                listener.onNewerConversationsLoaded(items);
                break;
            case RC_REQUEST_OLDER_CONVERSATIONS:
                olderCache.setData(ids);
                olderCache.setExpired(false);
                olderOffset = (int) extra;
                listener.onOlderConversationsLoaded(items);
                break;
            case RC_LOAD_NEWER_PAGE: {
                // The page's start index is the list size before appending. Example: 10 cached ids
                // plus a page of 10 gives start 10, so the listener inserts rows 10 to 19.
                int start = newerCache.getData().size();
                newerCache.getData().addAll(ids);
                newerOffset = (int) extra;
                listener.onNewerPageLoaded(items, start);
                break;
            }
            case RC_LOAD_OLDER_PAGE: {
                int start = olderCache.getData().size();
                olderCache.getData().addAll(ids);
                olderOffset = (int) extra;
                listener.onOlderPageLoaded(items, start);
                break;
            }
        }
    }

    @Override
    public void onConversationChanged(int rc, int type, @NonNull DsApiConversationSummary summary, Object extra) {
        pendingRequests.remove(rc);
        switch (type) {
            case CHANGE_INSERTED: {
                // A missing or non-Integer position inserts at the top.
                int position = extra instanceof Integer ? (Integer) extra : 0;
                // The older list may not be loaded yet, so an empty one is created here to hold
                // the insert.
                if (olderCache.getData() == null) {
                    olderCache.setData(new ArrayList<>());
                }
                olderCache.getData().add(position, summary.conversationId);
                listener.onConversationInserted(position, summary);
                break;
            }
            case CHANGE_REPLACED:
                switch (rc) {
                    case RC_CHAT_MARK_AS_UNREAD: {
                        // Move the conversation over to the other list
                        boolean hasUnread = false;
                        int uiPos = (int) extra;
                        // A conversation in the older list moves to the end of the newer list, or
                        // only leaves the older list if the newer one isn't loaded. A conversation
                        // in the newer list moves to the end of the older one.
                        if (olderCache.getData().contains(summary.conversationId)) {
                            olderCache.getData().remove(summary.conversationId);
                            if (newerCache.getData() != null) {
                                newerCache.getData().add(summary.conversationId);
                            }
                            hasUnread = true;
                        } else if (containsNewer(summary.conversationId)) {
                            newerCache.getData().remove(summary.conversationId);
                            olderCache.getData().add(summary.conversationId);
                        }
                        listener.onConversationMoved(hasUnread, uiPos, summary);
                        break;
                    }
                    case RC_CHAT_MARK_AS_READ: {
                        if (!(extra instanceof Integer)) {
                            throw new IllegalStateException("Position is not passed back in extras");
                        }
                        int idx = (Integer) extra;
                        // The listener is notified only if the row at that index still holds this
                        // id, so a list that shifted since the request does not update the wrong
                        // row.
                        if (idx >= 0 && idx < olderCache.getData().size()
                                && Utilities.equalsNullSafe(olderCache.getData().get(idx), summary.conversationId)) {
                            listener.onConversationUpdated(idx, summary);
                        }
                        break;
                    }
                    default: {
                        // A conversation already in the older list is refreshed in place. One in
                        // the newer list moves to the top of the older list. One in neither list
                        // expires both caches, so the next load refetches.
                        int diffPos = olderCache.getData().indexOf(summary.conversationId);
                        if (diffPos >= 0) {
                            listener.onConversationRefreshed(diffPos, summary);
                            break;
                        }
                        int newPos = newerCache.getData() != null
                                ? newerCache.getData().indexOf(summary.conversationId) : -1;
                        if (newPos >= 0) {
                            newerCache.getData().remove(summary.conversationId);
                            olderCache.getData().add(0, summary.conversationId);
                            listener.onConversationMoved(false, 0, summary);
                            break;
                        }
                        if (newPos < 0) {
                            newerCache.setExpired(true);
                            olderCache.setExpired(true);
                            listener.onConversationsInvalidated();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int rc, DsApiResponse response, Object extra) {
        pendingRequests.remove(rc);
        Runnable onRetry = null;
        switch (rc) {
            case RC_REQUEST_OLDER_CONVERSATIONS:
                onRetry = this::loadOlder;
                break;
            case RC_REQUEST_NEWER_CONVERSATIONS:
                onRetry = this::loadNewer;
                break;
            case RC_LOAD_NEWER_PAGE:
                onRetry = this::loadNewerPage;
                break;
            case RC_LOAD_OLDER_PAGE:
                onRetry = this::loadOlderPage;
                break;
        }
        if (onRetry != null) {
            listener.onLoadError(response, onRetry);
        }
    }

    /**
     * Inactive participants get a "*" prefix. In small mode they are also drawn in the disabled
     * color, and every pushSpan is matched by a popSpan.
     */
    static TextBuilder appendParticipant(DsApiConversationParticipant participant, Context context,
                                         TextBuilder textBuilder, boolean small) {
        boolean grey = !participant.isActive;
        if (grey) {
            if (small) {
                textBuilder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                        R.color.disabled)));
            }
            textBuilder.append("*");
        }
        textBuilder.append(DsApiUtilities.getParticipantName(context, participant));
        if (grey && small) {
            textBuilder.popSpan();
        }
        return textBuilder;
    }

    /**
     * Shows at most two names and then a count of the rest. After removing the current user, [A,
     * B, C, D] gives "A, B, +2". The caller's list is changed in place, as in
     * appendParticipantNames.
     */
    static TextBuilder appendParticipantNamesTruncated(Context context, TextBuilder textBuilder,
                                                       List<DsApiConversationParticipant> participants) {
        textBuilder.reset();
        if (participants != null && !participants.isEmpty()) {
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).userId == DsApiCurrentUser.getInstance().getUserId() &&
                        participants.size() > 1) {
                    participants.remove(i);
                    i--;
                } else {
                    if (i > 0) {
                        textBuilder.append(", ");
                    }
                    if (i > 1) {
                        textBuilder.append("+");
                        int rest = 0;
                        for (int j = i; j < participants.size(); j++) {
                            if (participants.get(j).userId != DsApiCurrentUser.getInstance().getUserId()) {
                                rest++;
                            }
                        }
                        textBuilder.appendNumber(rest);
                        return textBuilder;
                    }
                    appendParticipant(participants.get(i), context, textBuilder, true);
                }
            }
        }
        return textBuilder;
    }

    /**
     * Stands in when setListener is given null, so results are silently dropped.
     */
    static class NoOpConversationListener implements ConversationListener {

        @Override
        public void onConversationRefreshed(int position, DsApiConversationSummary summary) {

        }

        @Override
        public void onNewerPageLoaded(List<DsApiConversationSummary> summaries, int startPos) {

        }

        @Override
        public void onOlderPageLoaded(List<DsApiConversationSummary> summaries, int startPos) {

        }

        @Override
        public void onConversationInserted(int position, DsApiConversationSummary summary) {

        }

        @Override
        public void onConversationUpdated(int position, DsApiConversationSummary summary) {

        }

        @Override
        public void onNewerConversationsLoaded(List<DsApiConversationSummary> items) {

        }

        @Override
        public void onSearchResults(List<DsApiConversationSummary> items, String search) {

        }

        @Override
        public void onOlderConversationsLoaded(List<DsApiConversationSummary> items) {

        }

        @Override
        public void onConversationsInvalidated() {

        }

        @Override
        public void onConversationMoved(boolean wasRead, int position, DsApiConversationSummary summary) {

        }

        @Override
        public void onLoadError(DsApiResponse response, Runnable retry) {

        }
    }

    interface ConversationListener {
        void onConversationRefreshed(int position, DsApiConversationSummary summary);

        /**
         * startPos is the index in the cached list where this page's items begin.
         */
        void onNewerPageLoaded(List<DsApiConversationSummary> summaries, int startPos);

        void onOlderPageLoaded(List<DsApiConversationSummary> summaries, int startPos);

        void onConversationInserted(int position, DsApiConversationSummary summary);

        void onConversationUpdated(int position, DsApiConversationSummary summary);

        void onNewerConversationsLoaded(List<DsApiConversationSummary> items);

        void onSearchResults(List<DsApiConversationSummary> items, String search);

        void onOlderConversationsLoaded(List<DsApiConversationSummary> items);

        void onConversationsInvalidated();

        void onConversationMoved(boolean wasRead, int position, DsApiConversationSummary summary);

        void onLoadError(DsApiResponse response, Runnable retry);

    }
}
