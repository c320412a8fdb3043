/*
 * Holds the state of one conversation screen and turns user actions into ChatManager requests,
 * each tagged with an integer token. The constructor registers the model with the ChatManager
 * singleton and with its conversation repository, and onCleared removes both registrations.
 * Replies arrive through onResult and onError, which switch on the token to update the held
 * conversation and call the ConversationListener. Messages are kept newest first: new and sent
 * messages go to index 0 and older pages are appended at the end. setListener must run before
 * loadMessages, and setParticipants before the participant lookups, because those fields start out
 * null.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationViewModel extends ViewModel implements RequestDispatcher.RequestListener<DsApiConversation>, ChatManager.ConversationRepositoryListener {

    private ConversationListener listener;
    /**
     * Read once at construction; isCurrentUser compares against this value.
     */
    private long currentUserId;
    private ChatManager conversationManager;
    /**
     * Starts as an empty conversation so the id and type setters work before anything is loaded;
     * first-page and creation results replace it whole.
     */
    private DsApiConversation conversation;
    /**
     * Read only when sendMessage creates a new conversation.
     */
    private List<Long> participantIds;
    /**
     * Lookup by user id, built by setParticipants and extended by addParticipantFrom.
     */
    private LongSparseArray<DsApiConversationParticipant> participantsById;
    /**
     * Passed with both the new-conversation request and the post-message request.
     */
    private String draftText;

    public ConversationViewModel() {
        currentUserId = DsApiCurrentUser.getInstance().getUserId();
        conversation = new DsApiConversation();
        conversationManager = ChatManager.getInstance();
        conversationManager.addListener(this);
        conversationManager.getConversationRepository().addListener(this);
    }

    private void checkConversationType() {
        if (TextUtils.isEmpty(conversation.conversationId)) {
            conversation.getConversationType();
            DsApiEnums.ConversationTypeEnum defaultType = DsApiEnums.ConversationTypeEnum.ManagerToMember;
        }
    }

    public boolean isCurrentUser(long userId) {
        return userId == currentUserId;
    }

    public void setConversationId(String conversationId) {
        this.conversation.conversationId = conversationId;
    }

    public int getUnreadMessageCount() {
        return conversation.unreadMessageCount;
    }

    /**
     * Returns null, not an empty list, when no participants are loaded; otherwise keeps the active
     * participants other than the current user.
     */
    public List<DsApiConversationParticipant> getActiveOtherParticipants() {
        if (conversation == null || conversation.participants == null) {
            return null;
        }
        List<DsApiConversationParticipant> activeParticipants = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant participant : conversation.participants) {
            if (participant.isActive && participant.userId != DsApiCurrentUser.getInstance().getUserId()) {
                activeParticipants.add(participant);
            }
        }
        return activeParticipants;
    }

    public List<DsApiConversationParticipant> getParticipants() {
        return conversation.participants;
    }


    public List<DsApiConversationParticipant> getPreregisteredParticipants() {
        List<DsApiConversationParticipant> result = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant participant : conversation.participants) {
            if (participant.getStatus() == DsApiEnums.UserStatusEnum.Preregistered) {
                result.add(participant);
            }
        }
        return result;
    }

    /**
     * True for two participants, or for any manager conversation whatever its participant count.
     */
    public boolean isSimpleConversation() {
        return getParticipants().size() == 2 || isManagerConversation();
    }

    boolean isManagerConversation() {
        return conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember;
    }

    /**
     * Asks for 15 messages, or for the whole unread count if that is larger: 40 unread fetch 40, 3
     * unread fetch 15. A cache hit replaces the conversation, calls onConversationLoaded at once
     * and returns false. A miss sends a request whose reply arrives in onResult and returns true.
     * An empty id does nothing and returns false.
     */
    public boolean loadMessages() {
        if (TextUtils.isEmpty(conversation.conversationId)) {
            return false;
        }
        int count = conversation.unreadMessageCount > 15
                    ? conversation.unreadMessageCount
                    : 15;
        DsApiConversation cached = conversationManager.getCachedConversation(conversation.conversationId, 0, count);
        if (cached != null) {
            conversation = cached;
            listener.onConversationLoaded(cached, !(cached.next != -1));
            return false;
        }
        conversationManager.requestMessages(534646565, conversation.conversationId, 0, count);
        return true;
    }

    /**
     * conversation.next is the offset of the next older page, and -1 means none is left; each page
     * holds 15 messages, and onResult appends the reply.
     */
    public boolean loadNextPage() {
        if (conversation.next != -1) {
            int pageSize = 15;
            conversationManager.requestMessages(52445415, conversation.conversationId, conversation.next, pageSize);
            return true;
        }
        return false;
    }

    public boolean isMemberConversation() {
        return conversation.getConversationType() != DsApiEnums.ConversationTypeEnum.ManagerToMember;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        conversationManager.getConversationRepository().removeListener(this);
        conversationManager.removeListener(this);
    }

    /**
     * No names gives null, and one or two names fill fixed strings. With more, every name but the
     * last is joined with ", " and the two deleteCharAt calls cut the trailing separator, so A, B,
     * C become "A, B" and "C".
     */
    public static String getPreregisteredUsersText(Context context, List<DsApiConversationParticipant> preregisteredParticipants) {
        if (preregisteredParticipants.size() == 0) {
            return null;
        }
        if (preregisteredParticipants.size() == 1) {
            return context.getString(R.string.messages_preregistered_users_one, DsApiUtilities.getParticipantName(context, preregisteredParticipants.get(0)));
        } else if (preregisteredParticipants.size() == 2) {
            return context.getString(R.string.messages_preregistered_users_two, DsApiUtilities.getParticipantName(context, preregisteredParticipants.get(0)), DsApiUtilities.getParticipantName(context, preregisteredParticipants.get(1)));
        } else if (preregisteredParticipants.size() > 2) {
            StringBuilder usersListing = new StringBuilder();
            for (int i = 0; i < preregisteredParticipants.size() - 1; i++) {
                usersListing.append(DsApiUtilities.getParticipantName(context, preregisteredParticipants.get(i))).append(", ");
            }
            usersListing.deleteCharAt(usersListing.length() - 1);
            usersListing.deleteCharAt(usersListing.length() - 1);
            return context.getString(R.string.messages_preregistered_users_two_plus, usersListing.toString(),
                    DsApiUtilities.getParticipantName(context, preregisteredParticipants.get(preregisteredParticipants.size() - 1)));
        }
        return null;
    }

    /**
     * Beyond two names, the plural string gets the first two names and the rest as a count, so
     * five participants give two names and 3.
     */
    public static CharSequence getSuspendedUsersText(Context context, List<DsApiConversationParticipant> suspendedParticipants) {
        if (suspendedParticipants.size() == 0) {
            return null;
        }
        if (suspendedParticipants.size() == 1) {
            return context.getString(R.string.messages_suspended_users_one, DsApiUtilities.getParticipantName(context, suspendedParticipants.get(0)));
        } else if (suspendedParticipants.size() == 2) {
            return context.getString(R.string.messages_suspended_users_two, DsApiUtilities.getParticipantName(context, suspendedParticipants.get(0)), DsApiUtilities.getParticipantName(context, suspendedParticipants.get(1)));
        } else if (suspendedParticipants.size() > 2) {
            return context.getResources().getQuantityString(R.plurals.messages_suspended_users, suspendedParticipants.size() - 2, DsApiUtilities.getParticipantName(context, suspendedParticipants.get(0)),
                    DsApiUtilities.getParticipantName(context, suspendedParticipants.get(1)), suspendedParticipants.size() - 2);
        }
        return null;
    }

    /**
     * A null listener is replaced by NoOpConversationListener, so the result handlers can call it
     * without checks.
     */
    public void setListener(ConversationListener listener) {
        this.listener = listener;
        if (this.listener == null) {
            this.listener = new NoOpConversationListener();
        }
    }

    /**
     * A null or empty array leaves the previous ids in place; Arrays.asList wraps the array as a
     * fixed-size list.
     */
    public void setParticipantIds(Long[] participantIds) {
        if (participantIds != null && participantIds.length >= 1) {
            this.participantIds = Arrays.asList(participantIds);
        }
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    /**
     * Keeps every participant whose isActive flag is false, including the current user.
     */
    public List<DsApiConversationParticipant> getInactiveParticipants() {
        List<DsApiConversationParticipant> result = new ArrayList<>(conversation.participants.size());
        for (DsApiConversationParticipant participant : conversation.participants) {
            if (!participant.isActive) {
                result.add(participant);
            }
        }
        return result;
    }

    /**
     * Fewer than two participants give null, and two or three are named in full. From four on, the
     * first three are named and the rest are counted, so six give three names and 3.
     */
    public static String getStartDescriptionText(Context context, List<DsApiConversationParticipant> newParticipants) {
        if (newParticipants.size() < 2) {
            return null;
        }
        if (newParticipants.size() < 3) {
            return context.getString(
                    R.string.message_start_description_one_invite, DsApiUtilities.getParticipantName(context, newParticipants.get(0)), DsApiUtilities.getParticipantName(context, newParticipants.get(1)));
        } else if (newParticipants.size() < 4) {
            return context.getString(
                    R.string.message_start_description_two_invites, DsApiUtilities.getParticipantName(context, newParticipants.get(0)), DsApiUtilities.getParticipantName(context, newParticipants.get(1)),
                    DsApiUtilities.getParticipantName(context, newParticipants.get(2)));
        }
        return context.getResources().getQuantityString(
                R.plurals.message_start_description_many_invites, newParticipants.size() - 3, DsApiUtilities.getParticipantName(context, newParticipants.get(0)), DsApiUtilities.getParticipantName(context, newParticipants.get(1)),
                DsApiUtilities.getParticipantName(context, newParticipants.get(2)), newParticipants.size() - 3);
    }

    public String getDraftText() {
        return draftText;
    }

    public void setConversationType(DsApiEnums.ConversationTypeEnum conversationType) {
        conversation.conversationType = conversationType.toString();
    }

    /**
     * Rebuilds the lookup from scratch, dropping any entries that addParticipantFrom added
     * earlier.
     */
    public void setParticipants(@NonNull List<DsApiConversationParticipant> participants) {
        participantsById = new LongSparseArray<>(participants.size());
        Utilities.forEachElement(participants, element -> participantsById.append(element.userId, element));
    }

    @NonNull
    DsApiConversationParticipant addParticipantFrom(DsApiConversationMessage item) {
        if (getParticipantById(item.userId) != null) {
            Log.w("addNewParticipantFrom", item.userDisplayName + " participant already exist.");
        }
        DsApiConversationParticipant participant = new DsApiConversationParticipant();
        participant.userId = item.userId;
        participant.fullName = item.userDisplayName;
        participant.userProfilePictureSquare40Url = item.userProfilePictureSquare40Url;
        participant.isActive = true;
        participantsById.append(participant.userId, participant);
        conversation.participants.add(participant);
        return participant;
    }

    DsApiConversationParticipant getParticipantById(long userId) {
        return participantsById.get(userId);
    }

    /**
     * True for a member-to-member conversation in which every participant but one is inactive,
     * e.g. three participants with two inactive.
     */
    public boolean hasOnlyInactiveOthers() {
        return conversation.participants != null &&
                conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.MemberToMember &&
                conversation.participants.size() - 1 == getInactiveParticipants().size();
    }

    /**
     * Without a conversation id, the first message creates the conversation with participantIds,
     * and the reply replaces the held conversation. Otherwise the text is posted to the existing
     * conversation. onResult matches both replies by their tokens.
     */
    public void sendMessage(String text) {
        checkConversationType();
        if (TextUtils.isEmpty(conversation.conversationId)) {
            // no conversation yet: create it together with the first message
            conversationManager.requestNewConversation(974234809, conversation.getConversationType(), text, draftText, null, 15, participantIds, null, Boolean.TRUE);
        } else {
            conversationManager.requestPostMessage(64154343, conversation.conversationId, text, draftText, Boolean.TRUE);
        }
    }

    /**
     * Nothing is sent when no messages are unread, so repeated calls after the count drops to zero
     * cost no request.
     */
    public void markAsRead(Object debugInfo) {
        if (conversation.unreadMessageCount > 0) {
            conversationManager.requestMarkAsRead(541653, conversation.conversationId, debugInfo);
        }
    }

    /**
     * Manager conversations have no subtitle. For the others, the start description comes first,
     * then the preregistered-users note after a blank line if there is one.
     */
    public String getConversationSubtitle(Context context) {
        if (conversation.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            return null;
        }

        String conversationSubtitle = getStartDescriptionText(context, conversation.participants);
        String preregistedMessage = getPreregisteredUsersText(context, getPreregisteredParticipants());
        if (!TextUtils.isEmpty(preregistedMessage)) {
            conversationSubtitle += System.lineSeparator();
            conversationSubtitle += System.lineSeparator();
            conversationSubtitle += preregistedMessage;
        }

        return conversationSubtitle;
    }

    /**
     * Each name gets its own builder, so the entries stay separate and keep the order of the
     * participants.
     */
    public static CharSequence[] getParticipantNames(Context context, List<DsApiConversationParticipant> participants) {
        CharSequence[] participantNames = new CharSequence[participants.size()];
        for (int i = 0; i < participants.size(); i++) {
            DsApiConversationParticipant conversationParticipant = participants.get(i);
            TextBuilder builder = new TextBuilder();
            ConversationListViewModel.appendParticipant(conversationParticipant, context, builder, true);
            participantNames[i] = builder.build();
        }
        return participantNames;
    }

    public interface ConversationListener {

        void onError(DsApiResponse error, Runnable retryRunnable);

        void onConversationLoaded(DsApiConversation conversation, boolean lastPage);

        void onMessageSent(DsApiConversationMessage message);

        void onNextPageLoaded(List<DsApiConversationMessage> messages, boolean lastPage);

        void onMessageReceived(DsApiConversationMessage message);
    }

    public static class NoOpConversationListener implements ConversationListener {

        @Override
        public void onError(DsApiResponse error, Runnable retryRunnable) {
        }

        @Override
        public void onConversationLoaded(DsApiConversation conversation, boolean lastPage) {
        }

        @Override
        public void onMessageSent(DsApiConversationMessage message) {
        }

        @Override
        public void onNextPageLoaded(List<DsApiConversationMessage> messages, boolean lastPage) {
        }

        @Override
        public void onMessageReceived(DsApiConversationMessage message) {
        }
    }

    /**
     * Batch results carry nothing this model uses and are ignored.
     */
    @Override
    public void onResults(int token, @NonNull List<DsApiConversation> conversations, Object debugInfo) { }

    @Override
    public void onResult(int token, int responseCode, @NonNull DsApiConversation conversation, Object debugInfo) {
        // A reply with any response code other than 0 or 6 is dropped without telling the
        // listener.
        if (responseCode != 0 && responseCode != 6) {
            return;
        }
        switch (token) {
            // conversation created or first page of messages loaded
            case 974234809:
            case 534646565:
                // The reply becomes the held conversation, and its type is written back through
                // setConversationType.
                this.conversation = conversation;
                setConversationType(conversation.getConversationType());
                listener.onConversationLoaded(this.conversation, !(this.conversation.next != -1));
                break;

            // own message posted
            case 64154343:
                // The reply carries the posted message first, and it goes to the front because
                // messages are kept newest first.
                this.conversation.messages.add(0, conversation.messages.get(0));
                listener.onMessageSent(conversation.messages.get(0));
                break;

            // older messages loaded
            case 52445415:
                // Older messages go to the end, and next advances so the following loadNextPage
                // continues from there.
                this.conversation.next = conversation.next;
                this.conversation.messages.addAll(conversation.messages);
                listener.onNextPageLoaded(conversation.messages, !(this.conversation.next != -1));
                break;

            // new message arrived in this conversation
            case -3:
                this.conversation.messages.add(0, conversation.messages.get(0));
                // The unread count is copied from the reply, so markAsRead sends a request only if
                // that count is above zero.
                this.conversation.unreadMessageCount = conversation.unreadMessageCount;
                listener.onMessageReceived(conversation.messages.get(0));
                markAsRead(null);
                break;
        }
    }

    @Override
    public void onError(int token, DsApiResponse error, Object debugInfo) {
        // Load, next-page and mark-read failures give the listener a retry action. Create and post
        // failures are reported with a null runnable. Unknown tokens are not reported at all.
        Runnable retryRunnable = null;
        boolean retry = true;
        switch (token) {
            case 534646565: {
                retryRunnable = this::loadMessages;
                break;
            }
            case 52445415: {
                retryRunnable = this::loadNextPage;
                break;
            }
            case 974234809:
            case 64154343: {
                break;
            }
            case 541653: {
                // The retry passes null instead of the original debugInfo.
                retryRunnable = () -> markAsRead(null);
                break;
            }
            default:
                retry = false;
                break;
        }
        if (retry) {
            listener.onError(error, retryRunnable);
        }
    }
}
