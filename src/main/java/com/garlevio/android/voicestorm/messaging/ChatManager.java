package com.garlevio.android.voicestorm.messaging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiConversations;
import com.garlevio.dsapi.v1.type.DsApiConversationsCount;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's conversations: loads them, keeps the loaded ones, sends messages and tracks the
 * number of unread conversations. Request results go to the conversation store (summaries) and the
 * conversation repository (whole conversations) under the caller's request code. Messages that
 * arrive over the relay ("message" events carrying a conversation message) are pushed to the chat
 * listeners as a changed summary, and to the conversation listeners (token -3) when they belong to
 * the conversation last opened.
 */
public class ChatManager implements RelayClient.RelayListener {

    private static final String TAG = "ChatManager";

    /** The relay event that carries a new conversation message. */
    public static final String RELAY_EVENT_MESSAGE = "message";

    /** Request code of pushed changes. */
    private static final int PUSHED = -1;
    /** Token of a message pushed to the conversation listeners. */
    private static final int PUSHED_MESSAGE = -3;
    private static final int CHANGE_INSERTED = 0;
    private static final int CHANGE_REPLACED = 6;

    /**
     * Hears conversation summaries that changed outside any request, for example when a message
     * arrived.
     */
    public interface ChatListener extends DataStore.Callback<DsApiConversationSummary> {
    }

    /**
     * Hears messages that arrived in the conversation last opened.
     */
    public interface ConversationRepositoryListener extends RequestDispatcher.RequestListener<DsApiConversation> {
    }

    private static ChatManager instance;

    private final DataStore<DsApiConversationSummary> conversationStore = new DataStore<>();
    private final RequestDispatcher<DsApiConversation> conversationRepository = new RequestDispatcher<>();
    private final DataStore<DsApiConversationSummary> chatListeners = new DataStore<>();
    private final RequestDispatcher<DsApiConversation> conversationListeners = new RequestDispatcher<>();
    private final Map<String, DsApiConversationSummary> summaries = new ConcurrentHashMap<>();
    private final Map<String, DsApiConversation> conversations = new ConcurrentHashMap<>();
    private final ObservableInt unreadCount = new ObservableInt();
    @Nullable
    private volatile String openConversationId;

    private ChatManager() {
        RelayClient.getInstance().addListener(RELAY_EVENT_MESSAGE, this);
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public DataStore<DsApiConversationSummary> getConversationStore() {
        return conversationStore;
    }

    public RequestDispatcher<DsApiConversation> getConversationRepository() {
        return conversationRepository;
    }

    public void addChatListener(ChatListener listener) {
        chatListeners.addCallback(listener);
    }

    public void removeChatListener(ChatListener listener) {
        chatListeners.removeCallback(listener);
    }

    public void addListener(ConversationRepositoryListener listener) {
        conversationListeners.addListener(listener);
    }

    public void removeListener(ConversationRepositoryListener listener) {
        conversationListeners.removeListener(listener);
    }

    // ---- unread count

    /**
     * The number of conversations with unread messages; observers hear every change.
     */
    public ObservableInt getUnreadObservable() {
        return unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount.get();
    }

    public void setConversationCount(int count) {
        unreadCount.set(count);
    }

    /**
     * Loads the number of conversations with unread messages.
     */
    public void refreshUnreadCount() {
        enqueue(new ApiTask<DsApiConversationsCount>() {
            @Override
            protected DsApiResponse<DsApiConversationsCount> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "getConversationsCount", DsApiEndpoints.getConversationsCount());
            }

            @Override
            protected void onSuccess() {
                setConversationCount(getResult().total);
            }
        });
    }

    /**
     * Something changed on the server (a push arrived): the unread count is loaded again.
     */
    public void refresh() {
        refreshUnreadCount();
    }

    // ---- conversation lists

    /**
     * Loads a page of the archived conversations (archived true) or of the inbox. The store gets
     * the page with the offset of the next page as extra, -1 when there is none.
     */
    public void requestConversations(final int requestCode, final boolean archived, final int offset, final int take) {
        enqueue(new ApiTask<DsApiConversations>() {
            @Override
            protected DsApiResponse<DsApiConversations> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "getConversations",
                        DsApiEndpoints.getConversations(archived, offset, take, null));
            }

            @Override
            protected void onComplete(boolean success) {
                if (success && getResult() != null) {
                    List<DsApiConversationSummary> items = keep(getResult().conversations);
                    int next = items.size() < take ? -1 : offset + items.size();
                    conversationStore.postListLoaded(requestCode, items, next);
                } else {
                    conversationStore.postFailed(requestCode, getResponse(), null);
                }
            }
        });
    }

    /**
     * Searches the inbox (or, when archived is true, the archived conversations) for query; the
     * store gets the results with the query as extra.
     */
    public void searchConversations(final int requestCode, @Nullable final Boolean archived, final String query) {
        enqueue(new ApiTask<DsApiConversations>() {
            @Override
            protected DsApiResponse<DsApiConversations> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "getConversations(query)",
                        DsApiEndpoints.getConversations(archived, 0, null, query));
            }

            @Override
            protected void onComplete(boolean success) {
                if (success && getResult() != null) {
                    conversationStore.postListLoaded(requestCode, keep(getResult().conversations), query);
                } else {
                    conversationStore.postFailed(requestCode, getResponse(), query);
                }
            }
        });
    }

    /**
     * Loads the number of unread conversations again; the loaded summaries stay, as the list's caches
     * still name them (clearConversations forgets them).
     */
    public void refreshConversations() {
        refreshUnreadCount();
    }

    public void clearConversations() {
        summaries.clear();
        conversations.clear();
    }

    /**
     * A loaded summary, or null.
     */
    @Nullable
    public DsApiConversationSummary getConversation(String conversationId) {
        return conversationId != null ? summaries.get(conversationId) : null;
    }

    /**
     * Marks a conversation read; the store gets the updated summary as a replacement.
     */
    public void markConversationRead(final int requestCode, final String conversationId, final Object extra) {
        enqueue(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "markConversationRead", DsApiEndpoints.markConversationRead(conversationId));
            }

            @Override
            protected void onComplete(boolean success) {
                if (success) {
                    DsApiConversationSummary summary = summaryOf(conversationId);
                    summary.unreadMessageCount = 0;
                    conversationStore.postChanged(requestCode, CHANGE_REPLACED, summary, extra);
                    refreshUnreadCount();
                } else {
                    conversationStore.postFailed(requestCode, getResponse(), extra);
                }
            }
        });
    }

    /**
     * Archives (archive true) or unarchives a conversation; the store gets its summary as a
     * replacement.
     */
    public void setConversationRead(final int requestCode, final boolean archive, final String conversationId, final Object extra) {
        enqueue(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return archive
                        ? DsApiUtilities.logResponseErrors(TAG, "archiveConversation", DsApiEndpoints.archiveConversation(conversationId))
                        : DsApiUtilities.logResponseErrors(TAG, "unarchiveConversation", DsApiEndpoints.unarchiveConversation(conversationId));
            }

            @Override
            protected void onComplete(boolean success) {
                if (success) {
                    conversationStore.postChanged(requestCode, CHANGE_REPLACED, summaryOf(conversationId), extra);
                } else {
                    conversationStore.postFailed(requestCode, getResponse(), extra);
                }
            }
        });
    }

    // ---- single conversations

    /**
     * The conversation as loaded, when it holds at least skip + take messages (or all there
     * are); else null.
     */
    @Nullable
    public DsApiConversation getCachedConversation(String conversationId, int skip, int take) {
        DsApiConversation cached = conversationId != null ? conversations.get(conversationId) : null;
        if (cached == null || cached.messages == null) {
            return null;
        }
        if (cached.messages.size() >= skip + take || cached.next == -1) {
            // Reopened from the cache: messages that arrive for it are pushed to its screen.
            openConversationId = conversationId;
            return cached;
        }
        return null;
    }

    /**
     * Loads messages of a conversation, newest first; the repository gets the conversation with
     * the page of messages and, in next, the offset of the next page (-1 when there is none).
     */
    public void requestMessages(final int token, final String conversationId, final int skip, final int take) {
        openConversationId = conversationId;
        enqueue(new ApiTask<DsApiConversation>() {
            @Override
            protected DsApiResponse<DsApiConversation> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "getConversation",
                        DsApiEndpoints.getConversation(conversationId, skip, take, null, null, null, null, Boolean.TRUE));
            }

            @Override
            protected void onComplete(boolean success) {
                DsApiConversation conversation = getResult();
                if (success && conversation != null) {
                    if (conversation.messages == null) {
                        conversation.messages = new ArrayList<>();
                    }
                    conversation.next = conversation.messages.size() < take ? -1 : skip + conversation.messages.size();
                    if (skip == 0) {
                        conversations.put(conversationId, conversation);
                    }
                    conversationRepository.postResult(token, CHANGE_INSERTED, conversation, null);
                } else {
                    conversationRepository.postError(token, getResponse(), null);
                }
            }
        });
    }

    /**
     * Starts a conversation with a first message (and, when postId is given, a shared post); the
     * repository gets the new conversation, and the store its summary: inserted, or replacing the
     * loaded one when the server answers with a conversation already listed.
     */
    public void requestNewConversation(final int token, final DsApiEnums.ConversationTypeEnum type, final String messageText,
                                       @Nullable final String postId, @Nullable final String messageTextWithEntities, final int take,
                                       final List<Long> userIds, @Nullable final List<String> inviteEmails, final Boolean includePosts) {
        enqueue(new ApiTask<DsApiConversation>() {
            @Override
            protected DsApiResponse<DsApiConversation> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "createConversation",
                        DsApiEndpoints.createConversation(type, messageText, messageTextWithEntities, postId, 0, take, userIds, inviteEmails, includePosts));
            }

            @Override
            protected void onComplete(boolean success) {
                DsApiConversation conversation = getResult();
                if (success && conversation != null) {
                    if (conversation.messages == null) {
                        conversation.messages = new ArrayList<>();
                    }
                    conversation.next = -1;
                    conversations.put(conversation.conversationId, conversation);
                    openConversationId = conversation.conversationId;
                    conversationRepository.postResult(token, CHANGE_INSERTED, conversation, null);
                    boolean listed = summaries.containsKey(conversation.conversationId);
                    DsApiConversationSummary summary = summaryOf(conversation.conversationId);
                    summary.participants = new ArrayList<>(conversation.participants);
                    summary.lastMessage = conversation.messages.isEmpty() ? summary.lastMessage : conversation.messages.get(0);
                    summary.setConversationType(conversation.getConversationType());
                    summary.unreadMessageCount = conversation.unreadMessageCount;
                    conversationStore.postChanged(PUSHED, listed ? CHANGE_REPLACED : CHANGE_INSERTED, summary, null);
                } else {
                    conversationRepository.postError(token, getResponse(), null);
                }
            }
        });
    }

    /**
     * Posts a message (and, when postId is given, a shared post) to a conversation; the repository
     * gets the conversation holding just the new message, and the store a loaded summary with it as
     * its last message.
     */
    public void requestPostMessage(final int token, final String conversationId, final String messageText,
                                   @Nullable final String postId, final Boolean includePosts) {
        enqueue(new ApiTask<DsApiConversationMessage>() {
            @Override
            protected DsApiResponse<DsApiConversationMessage> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "replyToConversation",
                        DsApiEndpoints.replyToConversation(conversationId, messageText, null, postId, includePosts));
            }

            @Override
            protected void onComplete(boolean success) {
                DsApiConversationMessage message = getResult();
                if (success && message != null) {
                    DsApiConversation cached = conversations.get(conversationId);
                    if (cached != null && cached.messages != null) {
                        cached.messages.add(0, message);
                    }
                    DsApiConversationSummary summary = summaries.get(conversationId);
                    if (summary != null) {
                        summary.lastMessage = message;
                        conversationStore.postChanged(PUSHED, CHANGE_REPLACED, summary, null);
                    }
                    conversationRepository.postResult(token, CHANGE_INSERTED, holding(conversationId, message), null);
                } else {
                    conversationRepository.postError(token, getResponse(), null);
                }
            }
        });
    }

    /**
     * Marks a conversation read; the repository hears only of a failure.
     */
    public void requestMarkAsRead(final int token, final String conversationId, final Object extra) {
        enqueue(new ApiTask<DsApiSuccess>() {
            @Override
            protected DsApiResponse<DsApiSuccess> performRequest() {
                return DsApiUtilities.logResponseErrors(TAG, "markConversationRead", DsApiEndpoints.markConversationRead(conversationId));
            }

            @Override
            protected void onSuccess() {
                DsApiConversation cached = conversations.get(conversationId);
                if (cached != null) {
                    cached.unreadMessageCount = 0;
                }
                DsApiConversationSummary summary = summaries.get(conversationId);
                if (summary != null) {
                    summary.unreadMessageCount = 0;
                }
                refreshUnreadCount();
            }

            @Override
            protected void onFailure() {
                conversationRepository.postError(token, getResponse(), extra);
            }
        });
    }

    // ---- relay

    @Override
    public void onRelayEvent(@NonNull String event, @NonNull String message) {
        DsApiConversationMessage received;
        try {
            received = DsApiUtilities.createGson().fromJson(message, DsApiConversationMessage.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "onRelayEvent: unreadable message: " + message, e);
            return;
        }
        if (received == null || received.conversationId == null) {
            return;
        }
        DsApiConversationSummary summary = summaryOf(received.conversationId);
        summary.lastMessage = received;
        summary.unreadMessageCount++;
        chatListeners.postChanged(PUSHED, CHANGE_REPLACED, summary, null);

        DsApiConversation cached = conversations.get(received.conversationId);
        if (cached != null && cached.messages != null) {
            cached.messages.add(0, received);
            cached.unreadMessageCount++;
        }
        if (received.conversationId.equals(openConversationId)) {
            DsApiConversation pushed = holding(received.conversationId, received);
            pushed.unreadMessageCount = cached != null ? cached.unreadMessageCount : 1;
            conversationListeners.postResult(PUSHED_MESSAGE, CHANGE_INSERTED, pushed, null);
        }
        refreshUnreadCount();
    }

    // ---- helpers

    private static void enqueue(ApiTask<?> task) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(task);
    }

    private List<DsApiConversationSummary> keep(@Nullable List<DsApiConversationSummary> items) {
        if (items == null) {
            return Collections.emptyList();
        }
        for (DsApiConversationSummary summary : items) {
            summaries.put(summary.conversationId, summary);
        }
        return items;
    }

    /**
     * The held summary of the conversation, or a new one holding just its id.
     */
    private DsApiConversationSummary summaryOf(String conversationId) {
        DsApiConversationSummary summary = summaries.get(conversationId);
        if (summary == null) {
            summary = new DsApiConversationSummary();
            summary.conversationId = conversationId;
            summaries.put(conversationId, summary);
        }
        return summary;
    }

    private static DsApiConversation holding(String conversationId, DsApiConversationMessage message) {
        DsApiConversation conversation = new DsApiConversation();
        conversation.conversationId = conversationId;
        conversation.messages = new ArrayList<>();
        conversation.messages.add(message);
        conversation.next = -1;
        return conversation;
    }
}
