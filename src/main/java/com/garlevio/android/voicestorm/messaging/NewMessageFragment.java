/*
 * Screen for composing a new message. Recipients come from two places: a type-ahead search shown
 * in a list, where each pick becomes a mention in the message editor, and an optional shortcut row
 * that adds the user's direct manager. The manager's checked state lives in the activity-scoped
 * NewMessageViewModel as a LiveData boolean, while search picks live in the RecipientListAdapter.
 * Both feed the remaining-recipient counter and the send state of the hosted MessageBarFragment.
 * On send, both sets are copied into the view model; a chosen conversation then arrives in
 * onConversationSelected, which opens it and finishes the host activity.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.broadcast.RecipientListAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.databinding.FragmentNewMessageBinding;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.search.SearchHelper;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.uipath.hq.garlevio.R;

import java.util.Collections;
import java.util.List;

public class NewMessageFragment extends BaseFragment
    implements
    BaseRecyclerAdapter.LoadMoreListener,
    RecipientListAdapter.SearchResultsListener,
    NewMessageViewModel.ViewModelListener,
    SearchHelper.SearchListener,
    MessageBarFragment.MessageBarListener,
    MentionsEditText.MentionWatcher,
    SuggestionsVisibilityManager,
    QueryTokenReceiver {
  public static final String TAG = NewMessageFragment.class.getName();
  private MessageBarFragment messageBarFragment;
  private FragmentNewMessageBinding binding;
  private NewMessageViewModel viewModel;
  private RecipientListAdapter recipientAdapter;
  /**
   * Holds the one debounced search that is waiting to run. It is kept so that each new query token
   * can cancel the previous search before it fires.
   */
  private Runnable pendingSearch;
  /**
   * Set from onSearchError and run once by onResultHandled, which then clears it.
   */
  Runnable activityResultCallback;

  /**
   * Decides whether the manager shortcut shows. A manager already cached in the view model is
   * shown at once. Otherwise, if the organizational hierarchy setting is on and the current user
   * has a positive managerUserId, the manager is fetched asynchronously and onUserManager finishes
   * the job. In every other case the row is hidden.
   */
  private void selectDefaultManager() {
    final DsApiUser manager = viewModel.getManager();
    if (manager != null) {
      showDirectManager(manager);
      return;
    }
    if (DsApiSettings.getInstance().getSettings().enableOrganizationalHierarchy) {
      long manageUserId = DsApiCurrentUser.getInstance().getUser().managerUserId;
      // A managerUserId of zero or less means no manager is recorded, so no request is made.
      if (0 < manageUserId) {
        // The callback is looked up by the method name string, so renaming onUserManager requires
        // changing this string too.
        ProfileTaskFragment.Companion.getOrCreate(getFragmentManager())
            .getUser(manageUserId, createCallback("onUserManager"));
        return;
      }
    }
    showDirectManager(null);
  }

  public static NewMessageFragment newInstance() {
    return new NewMessageFragment();
  }

  /**
   * Shows how many more recipients can be added: the view model's maximum minus the adapter's
   * picks, minus one more when the manager is checked. Example: a maximum of 10, with 3 picks and
   * the manager checked, shows 6.
   */
  private void updateRecipientCount() {
    int recipientCount = recipientAdapter.getSelectedResults().size();
    // The LiveData value is null until something sets it, so null counts as unchecked.
    final Boolean isAllUsersSelected = viewModel.getManagerSelected().getValue();
    if (isAllUsersSelected != null && isAllUsersSelected) {
      recipientCount++;
    }
    binding.titleView.setText(String.valueOf(viewModel.getMaxRecipients() - recipientCount));
  }

  /**
   * The row is shown only for a manager who can be messaged and only while no post is attached. A
   * null user, or a suspended or preregistered manager, hides it.
   */
  private void showDirectManager(@Nullable DsApiUser user) {
    if (isDirectMessageable(user) && viewModel.getSharedPostId() == null) {
      final String label = getString(R.string.new_message_select_direct_manager, user.displayName);
      binding.toolbarInclude.avatarBinding.setDisplayName(label);
      binding.toolbarInclude.avatarBinding.setUserId(user.id);
      binding.toolbarInclude.avatarBinding.setProfileImages(user.profilePictureImages);
      binding.toolbarInclude.avatarBinding.getRoot().setPadding(0, 0, 0, 0);
      binding.toolbarInclude.getRoot().setVisibility(View.VISIBLE);
    } else {
      binding.toolbarInclude.getRoot().setVisibility(View.GONE);
    }
  }

  /**
   * Observer of the manager-selected LiveData. It mirrors the checkbox into the editor by adding
   * or removing the manager's mention, then refreshes the counter and send state. With no cached
   * manager, only the counter and send state change.
   */
  private void refreshSelection(boolean isAllUsersSelected) {
    final DsApiUser manager = viewModel.getManager();
    if (manager != null) {
      if (isAllUsersSelected) {
        this.binding.messageEditor.addUserMention(manager);
      } else {
        this.binding.messageEditor.removeUserMention(manager);
      }
    }
    updateRecipientCount();
    messageBarFragment.updateSendState();
  }

  /**
   * Completes the lookup started in selectDefaultManager. The fetched manager is cached in the
   * view model, so later calls to selectDefaultManager skip the request; a failed response hides
   * the row.
   */
  @CallbackKeep
  private void onUserManager(@NonNull DsApiResponse<DsApiUser> resp) {
    if (DsApiUtilities.hasResult(resp)) {
      DsApiUser manager = resp.result;
      viewModel.setManager(manager);
      showDirectManager(manager);
    } else {
      showDirectManager(null);
    }
  }

  /**
   * Opens a ManagerToMember conversation with no conversation id, then finishes the host activity.
   */
  public void startManagerConversation() {
    final String title = getString(R.string.new_message_select_community_managers);
    ConversationMessageListActivity.launch(
        getHostActivity(),
        title,
        null,
        DsApiEnums.ConversationTypeEnum.ManagerToMember,
        null
    );
    getHostActivity().finish();
  }

  /**
   * Disables input until an answer comes back; both onConversationSelected and onSearchError
   * re-enable it. Every recipient is then handed to the view model: the manager first when
   * checked, then each type-ahead pick in adapter order.
   */
  @Override
  public void onSendMessage(@NonNull String messagePlainText) {
    messageBarFragment.setInputEnabled(false);

    final Boolean isAllUsersSelected = viewModel.getManagerSelected().getValue();
    if (isAllUsersSelected != null && isAllUsersSelected) {
      viewModel.addRecipient(viewModel.getManager());
    }

    for (DsApiTypeAheadResult result : recipientAdapter.getSelectedResults()) {
      viewModel.addRecipient(result);
    }

    viewModel.sendMessage(messagePlainText);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the host activity, so the view model, with its cached manager and selection,
    // outlives this fragment's views.
    viewModel = ViewModelProviders.of(getHostActivity()).get(NewMessageViewModel.class);

    getHostActivity().setTitle(R.string.title_fragment_new_message);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    super.onCreateView(inflater, container, savedInstanceState);

    binding = FragmentNewMessageBinding.inflate(inflater, container, false);

    ImageLoader.loadAppLogo(binding.attachButton);

    binding.toolbarContainer.setOnClickListener(v -> startManagerConversation());

    // Must run after the binding is inflated, since showDirectManager writes into the toolbar
    // views.
    selectDefaultManager();

    // Tapping anywhere on the row toggles the checkbox. Its listener writes the view model, and
    // the LiveData observer then calls refreshSelection, so the editor and counter change only
    // through the view model.
    binding.toolbarInclude.getRoot().setOnClickListener(
        v -> binding.toolbarInclude.selectCheckBox.toggle()
    );

    binding.toolbarInclude.selectCheckBox.setOnCheckedChangeListener(
        (buttonView, isChecked) -> viewModel.setManagerSelected(isChecked)
    );
    viewModel.getManagerSelected().observe(
        this,
        this::refreshSelection
    );

    // Replacing rather than adding leaves a single message bar in the container each time the view
    // is created.
    messageBarFragment = MessageBarFragment.newInstance();
    messageBarFragment.setListener((MessageBarFragment.MessageBarListener) this);
    getFragmentManager()
        .beginTransaction()
        .replace(R.id.message_bar_container, messageBarFragment, MessageBarFragment.TAG)
        .commit();

    // The adapter gets the same maximum that updateRecipientCount subtracts from.
    recipientAdapter = new RecipientListAdapter(savedInstanceState);
    recipientAdapter.setMaxSelection(viewModel.getMaxRecipients());
    recipientAdapter.setLoadMoreListener((BaseRecyclerAdapter.LoadMoreListener) this);
    recipientAdapter.setSearchResultsListener((RecipientListAdapter.SearchResultsListener) this);

    binding.recipientList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    binding.recipientList.setAdapter(recipientAdapter);

    viewModel.setListener(this);
    binding.messageEditor.setMaxLines(2);
    binding.messageEditor.addMentionsListener(this);
    binding.messageEditor.setQueryTokenReceiver(this);
    binding.messageEditor.setSuggestionsVisibilityManager(this);

    // The manager shortcut is only shown while nothing has been typed
    viewModel.observeInput(
        this,
        input -> binding.toolbarContainer.setVisibility(TextUtils.isEmpty(input) ? View.VISIBLE : View.GONE)
    );

    // Sets the counter once before any selection change triggers it.
    updateRecipientCount();

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.messageEditor.focusEditor();
  }

  /**
   * Send is allowed once at least one recipient exists, either the checked manager or any
   * type-ahead pick. The typed text is not checked here.
   */
  @Override
  public boolean isReadyToSend() {
    final Boolean isAllUsersSelected = viewModel.getManagerSelected().getValue();
    return (isAllUsersSelected != null && isAllUsersSelected)
           || !recipientAdapter.getSelectedResults().isEmpty();
  }

  /**
   * Only suspended and preregistered users are excluded; any other status counts as messageable.
   */
  private static boolean isDirectMessageable(@Nullable DsApiUser manager) {
    return manager != null && manager.getStatus() != DsApiEnums.UserStatusEnum.Suspended
           && manager.getStatus() != DsApiEnums.UserStatusEnum.Preregistered;
  }

  /**
   * Debounces searches by one second. Each new token cancels the pending search and, unless the
   * token is blank after trimming, posts a new one. Typing "ann" quickly therefore runs one
   * search, for the last token only, and a blank token just cancels. It returns an empty list
   * because results arrive later through onSearchResponse.
   */
  @Override
  public List<String> onQueryReceived(@NonNull QueryToken token) {
    binding.getRoot().removeCallbacks(pendingSearch);
    if (!TextUtils.isEmpty(token.getTokenString().trim())) {
      // Debounce the search while the user is typing
      pendingSearch = () -> viewModel.search(token.getKeywords(), NewMessageFragment.this);
      binding.getRoot().postDelayed(pendingSearch, 1000L);
    }
    return Collections.emptyList();
  }

  @Override
  public void onPostAttached(DsApiPost post) {
    // Removing the attached post sets the id to null, which lets showDirectManager show the
    // manager row again on its next call.
    viewModel.setSharedPostId(post != null ? post.postId : null);
  }

  @Override
  public boolean isDisplayingSuggestions() {
    return binding.recipientList.getVisibility() == View.VISIBLE;
  }

  /**
   * Ignores responses once the fragment has no context. Successful results are applied only when
   * the request id equals the editor's current token string. For example, a response for "an"
   * arriving after the user typed "ann" is dropped. Failures go to onSearchError with no dismiss
   * callback.
   */
  @Override
  public void onSearchResponse(
      @NonNull String requestId, @NonNull DsApiResponse<DsApiTypeAhead> resp
  ) {
    if (getContext() == null) {
      return;
    }
    if (DsApiUtilities.hasResult(resp)) {
      if (Utilities.equalsNullSafe(requestId, binding.messageEditor.getCurrentTokenString())) {
        recipientAdapter.setEmptyText((CharSequence) getString(R.string.new_message_search_not_found));
        recipientAdapter.setResults(viewModel.filterResults(resp.result.results));
        this.displaySuggestions(true);
      }
    } else {
      this.onSearchError(resp, null);
    }
  }

  /**
   * Deleting a mention in the editor undoes the matching selection. The manager's mention clears
   * the manager's checked state; any other mention is removed from the adapter by its user id as a
   * string. Every mention is cast to UserMention.
   */
  @Override
  public void onMentionDeleted(
      @NonNull Mentionable mentionable, @NonNull String currentTokenString, int startWordEndIndex,
      int wordEndIndex
  ) {
    final RichUserEditorView.UserMention mentionUser = (RichUserEditorView.UserMention) mentionable;
    final DsApiUser manager = viewModel.getManager();
    if (manager != null && mentionUser.getUserId() == manager.id) {
      viewModel.setManagerSelected(false);
    } else {
      recipientAdapter.removeResult(String.valueOf(mentionUser.getUserId()));
    }
  }

  /**
   * Rejects email results whose address is not whitelisted and tells the user with an alert. Every
   * other result, including whitelisted emails, is accepted.
   */
  @Override
  public boolean validateResult(
      @NonNull RecipientListAdapter recipientListAdapter,
      @NonNull DsApiTypeAheadResult result
  ) {
    if (result.getType() == DsApiEnums.SearchRequestResponseType.Email
        && !result.isWhitelisted) {
      MessageDialogFragment.showAlert(
          getHostActivity(),
          getString(R.string.new_message_search_email_not_whitelisted, result.email),
          false
      );
      return false;
    }
    return true;
  }

  /**
   * Keeps the editor in step with the adapter: an added pick becomes a mention and a removed one
   * is taken out, then the counter and send state refresh. prepareResult runs first on both paths.
   */
  @Override
  public void onResultToggled(
      @NonNull RecipientListAdapter adapter,
      @NonNull DsApiTypeAheadResult result,
      boolean isAdded
  ) {
    NewMessageViewModel.prepareResult(result);
    if (isAdded) {
      binding.messageEditor.addTypeAheadMention(result);
      this.displaySuggestions(true);
    } else {
      binding.messageEditor.removeTypeAheadMention(result);
    }
    updateRecipientCount();
    messageBarFragment.updateSendState();
  }

  @Override
  public void onMentionAdded(
      @NonNull Mentionable m, @NonNull String pendingToken, int indexStart, int indexEnd
  ) {

  }

  @Override
  public void onMentionPartiallyDeleted(
      @NonNull Mentionable m, @NonNull String currentTokenString, int startWordEndIndex, int wordEndIndex
  ) {
  }

  @Override
  public void displaySuggestions(boolean isLoading) {
  }

  /**
   * Re-enables input, then opens the chosen conversation titled with the editor text minus its
   * last two characters, and finishes the host activity.
   */
  @Override
  public void onConversationSelected(@NonNull DsApiConversation conversationInfo) {
    messageBarFragment.setInputEnabled(true);

    final String input = binding.messageEditor.getText().toString();
    final String title = input.substring(0, input.length() - 2);
    final DsApiEnums.ConversationTypeEnum type = conversationInfo.getConversationType();

    ConversationMessageListActivity.launch(
        getHostActivity(),
        title,
        conversationInfo.conversationId,
        type,
        null
    );
    getHostActivity().finish();
  }

  @Override
  public void onSearchStarted() {
  }

  @Override
  public void onSearchEnded() {
  }

  @Override
  public void onSearchCleared(@NonNull RecipientListAdapter recipientListAdapter) {
  }

  /**
   * Re-enables input and keeps onErrorDismiss for onResultHandled. When handleErrors does not deal
   * with the error, a toast with the default error message is shown instead.
   */
  @Override
  public void onSearchError(@NonNull DsApiResponse resp, @Nullable Runnable onErrorDismiss) {
    messageBarFragment.setInputEnabled(true);

    this.activityResultCallback = onErrorDismiss;
    if (!handleErrors(true, null, null, new DsApiError[]{resp.error})) {
      ViewUtils.showToast(
          getHostActivity(),
          ErrorMessages.getErrorMessageOrDefault(getHostActivity(), null, new DsApiError[]{})
      );
    }
  }

  /**
   * Runs the stored error callback once and clears it so it cannot fire again. Always returns
   * false.
   */
  @Override
  protected boolean onResultHandled(int requestCode, Intent data) {
    super.onResultHandled(requestCode, data);

    if (this.activityResultCallback != null) {
      this.activityResultCallback.run();
      this.activityResultCallback = null;
    }
    return false;
  }
}
