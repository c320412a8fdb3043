/*
 * Shows one conversation: it reads the title, conversation id, participant ids, type and a post id
 * from the fragment arguments into a ConversationViewModel, then builds a message list and a
 * MessageBarFragment for input. The view model reports back through the ConversationListener
 * callbacks (loaded, next page, sent, received, error), and each callback updates the adapter, the
 * banner of inactive participants and whether the message bar accepts input. The listener is set
 * in onCreateView and cleared in onDestroyView, so callbacks only reach a live view. A failed
 * request keeps its retry handler until onResultHandled runs it.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.databinding.ConversationMessageDetailBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class ConversationMessageDetailFragment extends SwipeProgressFragment implements BaseRecyclerAdapter.LoadMoreListener, ConversationViewModel.ConversationListener, MessageListAdapter.OnMessageClickListener, MessageBarFragment.MessageBarListener {
  public static final String FRAGMENT_TAG = ConversationMessageDetailFragment.class.getName();

  ConversationViewModel viewModel;

  ConversationMessageDetailBinding binding;
  MessageBarFragment messageBarFragment;
  MessageListAdapter adapter;
  Runnable pendingAction;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CharSequence title = getArguments().getCharSequence("com.garlevio.android.voicestorm.Title");
    String conversationId = getArguments().getString("com.garlevio.android.voicestorm.ConversationId");
    Long[] participantIds = (Long[]) getArguments().getSerializable("com.garlevio.android.voicestorm.RecipientsUserId");
    DsApiEnums.ConversationTypeEnum conversationType = BaseFragment.parseEnum(DsApiEnums.ConversationTypeEnum.class, getArguments().getString("com.garlevio.android.voicestorm.ConversationType"));

    getHostActivity().setTitle(title);

    viewModel = ViewModelProviders.of(this).get(ConversationViewModel.class);
    viewModel.setConversationType(conversationType);
    viewModel.setConversationId(conversationId);
    viewModel.setParticipantIds(participantIds);
    // The PostId argument is kept in the view model's draft field. onCreateView hands it to the
    // message bar as a post, and onPostAttached overwrites it, so an attached post survives the
    // view being rebuilt.
    viewModel.setDraftText(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_message_detail, container, false);
    swipeRefreshLayout.setEnabled(false);
    replaceContent(binding.getRoot());
    binding.setListener(this);

    messageBarFragment = MessageBarFragment.newInstanceWithPost(viewModel.getDraftText());
    messageBarFragment.setListener(this);

    // Replacing by tag keeps a single message bar in the container when the view is created again.
    getFragmentManager().beginTransaction().replace(R.id.message_bar_container, messageBarFragment, MessageBarFragment.TAG).commit();

    // Position 0 holds the newest message: sent and received messages are inserted there and then
    // scrolled to.
    binding.messageList.setLayoutManager(new LinearLayoutManager(getContext(), 1, true));
    binding.messageList.setItemAnimator(ViewUtils.createItemAnimator());
    binding.messageList.setNestedScrollingEnabled(true);
    binding.messageList.setHasFixedSize(true);

    adapter = new MessageListAdapter(viewModel, this);
    binding.messageList.setAdapter(adapter);
    adapter.setLoadMoreListener(this);
    viewModel.setListener(this);
    // Only member conversations show the attach button.
    messageBarFragment.attachButtonVisibility.set(viewModel.isMemberConversation() ? View.VISIBLE : View.GONE);

    getHostActivity().getToolbar().setOnClickListener((v) -> {
      // A single active participant opens that profile at once. With several, a dialog lists their
      // names, and the chosen index picks the user from the same list. With none, or a null list,
      // the tap does nothing.
      final List<DsApiConversationParticipant> filteredList = viewModel.getActiveOtherParticipants();
      if (filteredList != null && !filteredList.isEmpty()) {
        if (filteredList.size() == 1) {
          NavigationHelper.openProfile(getContext(), filteredList.get(0).userId);
        } else {
          new CustomAlertDialogBuilder(getContext())
              .setItems(ConversationViewModel.getParticipantNames(getHostActivity(), filteredList), (dialog, which) -> NavigationHelper.openProfile(getContext(), filteredList.get(which).userId))
              .create()
              .show();
        }
      }
    });

    // loadMessages reports whether a load started, and only then is the loading text shown. On
    // false the loading state is cleared.
    boolean load = viewModel.loadMessages();
    setMessageAndLoading(load ? getString(R.string.progress_bar_loading) : null, load);

    return getRootView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The callbacks use binding, adapter and messageBarFragment, which belong to the destroyed
    // view, so the listener is detached here.
    viewModel.setListener((ConversationViewModel.ConversationListener) null);
  }

  @Override
  public void onConversationLoaded(DsApiConversation conversation, boolean isMore) {
    setMessageAndLoading((String) null, false);

    // setConversation replaces every row, so a reload never duplicates messages.
    adapter.setConversation(conversation.messages, conversation.participants);
    messageBarFragment.clearInput();
    List<DsApiConversationParticipant> filteredList = viewModel.getInactiveParticipants();
    binding.participantsText.setText(ConversationViewModel.getSuspendedUsersText(getHostActivity(), filteredList));
    // The banner is shown only when at least one participant is inactive.
    binding.participantsText.setVisibility(filteredList.size() > 0 ? View.VISIBLE : View.GONE);

    // Input is blocked when every other participant is inactive. isReadyToSend applies the same
    // test.
    if (viewModel.hasOnlyInactiveOthers()) {
      messageBarFragment.setInputEnabled(false);
      messageBarFragment.setAttachEnabled(false);
    } else {
      messageBarFragment.setInputEnabled(true);
      messageBarFragment.setAttachEnabled(true);
    }
    // When there are more messages, a description row with the conversation subtitle is appended
    // after the loaded messages.
    if (isMore) {
      updateMessages();
    }

    // The delay lets the list lay out the new rows before scrolling. With 3 unread messages it
    // scrolls to position 3, and only then marks the conversation as read.
    binding.messageList.postDelayed(() -> {
      binding.messageList.smoothScrollToPosition(viewModel.getUnreadMessageCount());
      viewModel.markAsRead(null);
    }, 500);
  }

  @Override
  public void onPostAttached(DsApiPost post) {
    viewModel.setDraftText(post != null ? post.postId : null);
  }

  private void updateMessages() {
    adapter.addDescription(viewModel.getConversationSubtitle(getHostActivity()));
  }

  @Override
  public void onMessageSent(DsApiConversationMessage item) {
    // This re-enables the input that onSendMessage disabled while the send was in progress.
    messageBarFragment.setInputEnabled(true);
    messageBarFragment.clearInput();
    adapter.insertMessage(0, item);
    // The new message sits at position 0, so scrolling there shows it.
    binding.messageList.postDelayed(() -> binding.messageList.smoothScrollToPosition(0), 300);
  }

  @Override
  public void onNextPageLoaded(List<DsApiConversationMessage> msgs, boolean isMore) {
    // Hides the indicator that onLoadMore showed for this page.
    binding.loadingIndicator.setVisibility(View.GONE);
    adapter.appendMessages(msgs);
    if (isMore) {
      updateMessages();
    }
  }

  @Override
  public void onMessageReceived(DsApiConversationMessage item) {
    adapter.insertMessage(0, item);
    binding.messageList.postDelayed(() -> binding.messageList.smoothScrollToPosition(0), 300);
  }

  @Override
  public void onSendMessage(@NonNull String text) {
    // Input stays disabled until onMessageSent or onError re-enables it, which blocks a second
    // send while one is in progress.
    messageBarFragment.setInputEnabled(false);
    viewModel.sendMessage(text);
  }

  @Override
  public boolean isReadyToSend() {
    return !viewModel.hasOnlyInactiveOthers();
  }

  @Override
  public void onItemClick(View view, int position) {
    // Only message rows register this click listener, so getMessage returns a message here.
    // Messages without a post ignore the click.
    if (adapter.getMessage(position).post != null) {
      BundleBuilder bundle = BundleBuilder.create();
      bundle.put("com.garlevio.android.voicestorm.PostId", adapter.getMessage(position).post.postId);
      NavigationHelper.launchScreen((Context) getHostActivity(), NavigationHelper.ScreenTarget.ViewPostFull, bundle.build());
    }
  }

  @Override
  public void onLoadMore() {
    // The indicator is shown only if a page request actually started.
    if (viewModel.loadNextPage()) {
      binding.loadingIndicator.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onError(DsApiResponse response, Runnable retryHandler) {
    // Re-enable input and drop the progress state so the user can act after a failure.
    messageBarFragment.setInputEnabled(true);
    setMessageAndLoading((String) null, false);

    // The retry is kept until onResultHandled runs it. A newer error replaces an older one.
    pendingAction = retryHandler;

    // When the shared error handling does not take the error, the default error text is shown in
    // place of content.
    if (!handleErrors(true, null, null, new DsApiError[]{response.error})) {
      setMessageAndLoading(ErrorMessages.getErrorMessageOrDefault(getContext(), null), false);
    }
  }

  @Override
  protected boolean onResultHandled(int requestCode, Intent data) {
    super.onResultHandled(requestCode, data);
    // The retry runs at most once per stored error, because it is cleared after running.
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
    return true;
  }

  public void onListRefreshed() {
  }
}
