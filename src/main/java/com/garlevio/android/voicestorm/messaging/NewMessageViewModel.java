package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The state of the new message screen: the chosen recipients (users found by name, or the user's
 * own manager), the post to share, and the sending of the first message, which starts the
 * conversation.
 */
public class NewMessageViewModel extends ViewModel implements RequestDispatcher.RequestListener<DsApiConversation> {

    /** At most this many recipients can be chosen. */
    private static final int MAX_RECIPIENTS = 20;
    private static final int SEARCH_TAKE = 25;
    private static final int TOKEN_NEW_CONVERSATION = 834563;

    /**
     * Receives the outcome of searches and of sending.
     */
    public interface ViewModelListener {
        void onSearchResponse(@NonNull String requestId, @NonNull DsApiResponse<DsApiTypeAhead> response);

        /**
         * The conversation was started with the first message.
         */
        void onConversationSelected(@NonNull DsApiConversation conversation);

        void onSearchError(@NonNull DsApiResponse response, @Nullable Runnable onErrorDismiss);
    }

    private final MutableLiveData<Boolean> managerSelected = new MutableLiveData<>();
    private final MutableLiveData<String> input = new MutableLiveData<>();
    private final Set<Long> recipientIds = new LinkedHashSet<>();
    @Nullable
    private ViewModelListener listener;
    @Nullable
    private DsApiUser manager;
    @Nullable
    private String postId;
    @Nullable
    private String sharedPostId;
    @Nullable
    private String conversationId;

    public NewMessageViewModel() {
        managerSelected.setValue(false);
        input.setValue("");
        ChatManager.getInstance().getConversationRepository().addListener(this);
    }

    /**
     * Whether messages can go to chosen members; when not, they go to the community managers only.
     */
    public static boolean hasManagers() {
        return DsApiSettings.getInstance().getFeatures().enableMemberToMemberMessages;
    }

    public void setListener(@Nullable ViewModelListener listener) {
        this.listener = listener;
    }

    /**
     * The post the screen was opened for, if any.
     */
    @Nullable
    public String getPostId() {
        return postId;
    }

    public void setPostId(@Nullable String postId) {
        this.postId = postId;
    }

    /**
     * The post chosen to go with the message, if any.
     */
    @Nullable
    public String getSharedPostId() {
        return sharedPostId;
    }

    public void setSharedPostId(@Nullable String sharedPostId) {
        this.sharedPostId = sharedPostId;
    }

    /**
     * The conversation the first message started; null until then.
     */
    @Nullable
    public String getConversationId() {
        return conversationId;
    }

    @Nullable
    public DsApiUser getManager() {
        return manager;
    }

    public void setManager(@Nullable DsApiUser manager) {
        this.manager = manager;
    }

    /**
     * Whether the user's manager is chosen as a recipient.
     */
    public MutableLiveData<Boolean> getManagerSelected() {
        return managerSelected;
    }

    public void setManagerSelected(boolean selected) {
        managerSelected.setValue(selected);
    }

    public int getMaxRecipients() {
        return MAX_RECIPIENTS;
    }

    /**
     * Observes the text typed for the message.
     */
    public void observeInput(LifecycleOwner owner, Observer<String> observer) {
        input.observe(owner, observer);
    }

    public void addRecipient(@Nullable DsApiUser user) {
        if (user != null) {
            recipientIds.add(user.id);
        }
    }

    public void addRecipient(@Nullable DsApiTypeAheadResult result) {
        if (result != null) {
            try {
                recipientIds.add(Long.parseLong(result.id));
            } catch (NumberFormatException e) {
                // results without a user id (e-mail addresses) are not users to write to
            }
        }
    }

    /**
     * Looks up users whose names match keywords; the listener gets the response with the keywords
     * as request id.
     */
    public void search(final String keywords, final ViewModelListener listener) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiTypeAhead>() {
            @Override
            protected DsApiResponse<DsApiTypeAhead> performRequest() {
                return DsApiUtilities.logResponseErrors("NewMessageViewModel", "searchTypeahead",
                        DsApiEndpoints.searchTypeahead(keywords, DsApiEnums.SearchRequestType.User, SEARCH_TAKE,
                                true, true, true, null, null, 0, false));
            }

            @Override
            protected void onComplete(boolean success) {
                listener.onSearchResponse(keywords, getResponse());
            }
        });
    }

    /**
     * The results without the user and without those already chosen.
     */
    public List<DsApiTypeAheadResult> filterResults(@Nullable List<DsApiTypeAheadResult> results) {
        List<DsApiTypeAheadResult> filtered = new ArrayList<>();
        if (results == null) {
            return filtered;
        }
        String me = String.valueOf(DsApiCurrentUser.getInstance().getUserId());
        for (DsApiTypeAheadResult result : results) {
            if (!me.equals(result.id) && !recipientIds.contains(parseId(result.id))) {
                filtered.add(result);
            }
        }
        return filtered;
    }

    /**
     * Gives a result without a name its e-mail address as name, so it can be shown as a mention.
     */
    public static void prepareResult(DsApiTypeAheadResult result) {
        if (TextUtils.isEmpty(result.name)) {
            result.name = result.email;
        }
    }

    /**
     * Starts a conversation with the chosen recipients and text as its first message; the
     * listener hears of the conversation, or of the error.
     */
    public void sendMessage(String text) {
        ChatManager.getInstance().requestNewConversation(TOKEN_NEW_CONVERSATION, DsApiEnums.ConversationTypeEnum.MemberToMember,
                text, sharedPostId != null ? sharedPostId : postId, null, 15, new ArrayList<>(recipientIds), null, Boolean.TRUE);
    }

    @Override
    public void onResults(int token, @NonNull List<DsApiConversation> results, Object extra) {
    }

    @Override
    public void onResult(int token, int responseCode, @NonNull DsApiConversation result, Object extra) {
        if (token == TOKEN_NEW_CONVERSATION) {
            conversationId = result.conversationId;
            recipientIds.clear();
            if (listener != null) {
                listener.onConversationSelected(result);
            }
        }
    }

    @Override
    public void onError(int token, DsApiResponse error, Object extra) {
        if (token == TOKEN_NEW_CONVERSATION && listener != null) {
            listener.onSearchError(error, null);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ChatManager.getInstance().getConversationRepository().removeListener(this);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
