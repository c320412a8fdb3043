/*
 * Shows the user's conversation summaries in a RecyclerView, switching between regular and
 * archived threads through a toolbar spinner and running searches on top of either. A
 * ConversationListViewModel does the loading and calls back into the listener methods here, and
 * the bit flags in listMode decide which of those callbacks may touch the adapter. onCreate must
 * obtain the view model before onCreateView registers this fragment as its listener, and
 * onDestroyView removes that registration. Becoming active or inactive shows or hides the spinner,
 * refreshes the data and collapses any search.
 */
package com.garlevio.android.voicestorm.messaging;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.ListPopupBuilder;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.ToolbarSpinnerAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationTabActivity;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.databinding.ConversationSummaryListBinding;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which displays the list of conversations the user is involved in, via the tab navigation.
 *
 * Messaging regular/archived -> List
 */
public class ConversationSummaryListFragment extends SwipeProgressFragment implements HomeActivity.SearchListener,
        ConversationListViewModel.ConversationListener, BaseRecyclerAdapter.LoadMoreListener, ConversationListAdapter.ConversationItemListener, TabLayout.OnTabSelectedListener, BaseActivity.InputInterceptor {
    private static final String FRAGMENT_TAG = ConversationSummaryListFragment.class.getName() + ".FRAGMENT_TAG";

    /** @see #setMode(int) */
    public static final int MODE_MASK_SEARCH = 1 << 0; // whether search-mode is active
    /**
     * Exactly one of MODE_REGULAR or MODE_ARCHIVED is meant to be set, and MODE_MASK_SEARCH can be
     * ORed onto it, so a search over archived threads gives 4 | 1 = 5.
     */
    public static final int MODE_REGULAR = 1 << 1; // Load regular threads
    public static final int MODE_ARCHIVED = 1 << 2; // load archived threads

    /**
     * Holds the mode bit set. Most callbacks compare it with == against a single mode, so they do
     * nothing while the search bit is set.
     */
    int listMode;

    ConversationListAdapter conversationAdapter;
    /** View binding of the fragment layout */
    ConversationSummaryListBinding binding;
    ToolbarSpinnerAdapter<String> spinnerAdapter;
    Spinner messageTypeSpinner;
    ConversationListViewModel viewModel;
    FloatingActionButton newMessageFab;
    /** Filled in from context-menu to re-process after processing any activity results. */
    Runnable pendingAction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the fragment layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_summary_list, container, false);

        // viewModel is assigned in onCreate, which runs before this method, so it is not null
        // here.
        viewModel.setListener(this);

        // replace the content swipe view with the fragment content
        replaceContent(binding.getRoot());

        // Options menu in toolbar
        enableOptionsMenu();
        setHasOptionsMenu(true);

        // Floating action button to create new message
        newMessageFab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(), false);
        newMessageFab.setContentDescription(getString(R.string.new_message_description));
        newMessageFab.setBackgroundTintList(ViewUtils.focusedTintList(VoiceStormApp.getAccentColor()));
        newMessageFab.setOnClickListener(v -> startActivity(new Intent(getContext(), NewMessageActivity.class)));
        addToSwipeLayout(newMessageFab);
        binding.conversationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In search mode onSearchStart has already hidden the button, and skipping here
                // keeps scrolling from bringing it back.
                if ((listMode & MODE_MASK_SEARCH) != 0)
                    return;

                // Scrolling down (dy > 0) hides a visible button and scrolling up shows one that
                // is GONE. The visibility checks stop repeated hide or show calls on every scroll
                // frame.
                if (dy > 0 && newMessageFab.getVisibility() == View.VISIBLE)
                    newMessageFab.hide();
                else if (dy < 0 && newMessageFab.getVisibility() == View.GONE)
                    newMessageFab.show();
            }
        });

        List<String> items = new ArrayList<>();
        items.add(getString(R.string.message_type_regular));
        items.add(getString(R.string.message_type_archived));

        // This must be built before setupSpinner runs, because setupSpinner hands the
        // spinnerAdapter field to the spinner. Position 0 is the regular list and position 1 the
        // archived list, matching the items order above.
        spinnerAdapter = new ToolbarSpinnerAdapter<>(getHostActivity(), items, false, new ToolbarSpinnerAdapter.SpinnerItemMapper<String>() {
            @Override
            public long getId(String string) {
                // Delegates to the interface's default id mapping. Only the label is customised,
                // and it is the string itself.
                return ToolbarSpinnerAdapter.SpinnerItemMapper.super.getId(string);
            }

            @Override
            public CharSequence getLabel(String string) {
                return string;
            }
        });

        // Setup the list
        binding.conversationList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.conversationList.setItemAnimator(ViewUtils.createItemAnimator());
        binding.conversationList.setNestedScrollingEnabled(true);
        binding.conversationList.setHasFixedSize(true);
        conversationAdapter = new ConversationListAdapter(this);
        conversationAdapter.setItemListener(this);
        binding.conversationList.setAdapter(conversationAdapter);

        // Spinner in toolbar to switch type
        messageTypeSpinner = setupSpinner();
        // The spinner's container stays hidden until onBecomeActive makes it visible.
        setSpinnerVisibility(View.GONE); // Only shown for message type tab

        // setSelection triggers onItemSelected, which starts the first load. The position comes
        // from the key written in onSaveInstanceState, with 0 (regular) when there is no saved
        // state.
        messageTypeSpinner.setSelection(savedInstanceState != null ? savedInstanceState.getInt("com.garlevio.android.voicestorm.Position") : 0);

        ((NavigationTabActivity) getHostActivity()).addTabListener(this);
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.setListener(null);
    }

    @Override
    public boolean interceptKeyUp(BaseActivity baseActivity, int keyCode, KeyEvent event) {
        // Only acts while the fragment is active and focus is on the layout's focusView. Other
        // keys, or focus elsewhere, return false so the activity handles the event normally.
        if (newMessageFab != null && isActive() && Utilities.equalsNullSafe(baseActivity.getCurrentFocus(), binding.focusView)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                newMessageFab.show();
                newMessageFab.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // The synthetic up key goes through addJobInBackground rather than inline, because
                // Instrumentation.sendKeyDownUpSync blocks until the event is handled and may not
                // be called on the main thread.
                VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
                    @Override
                    public void execute() {
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean interceptTouch(BaseActivity baseActivity, MotionEvent ev) {
        return false;
    }

    @Override
    public void onConversationRefreshed(int position, DsApiConversationSummary item) {
        conversationAdapter.updateItem(position, item);
    }

    /**
     * Toggles the spinner's parent rather than the spinner itself. It is a no-op when setupSpinner
     * found no spinner.
     */
    private void setSpinnerVisibility(int visibility) {
        if (messageTypeSpinner != null) {
            View container = (View) messageTypeSpinner.getParent();
            container.setVisibility(visibility);
        }
    }

    @Override
    protected void onBecomeActive() {
        super.onBecomeActive();
        // The title is cleared so the toolbar shows the type spinner in its place.
        getHostActivity().setTitle(null);
        setSpinnerVisibility(View.VISIBLE);
        viewModel.refresh();
        // Registers this fragment so that interceptKeyUp and interceptTouch receive input from the
        // host activity.
        getHostActivity().setInterceptor(this);
    }

    @Override
    protected void onBecomeInactive() {
        super.onBecomeInactive();
        // Leaving the tab also leaves search mode, which restores the plain mode, reloads it and
        // shows the button again.
        onSearchCollapsed();
        setSpinnerVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ConversationListViewModel.class);

        // When the host was opened from a notification, the view model's retained state is reset
        // so that the next load starts fresh.
        if (DsApiFcmListenerService.hasNotificationId(getHostActivity().getIntent())) {
            viewModel.reset();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The reset is followed by a reload of the current mode. With the search bit set,
        // reloadCurrentMode matches neither mode and loads nothing.
        viewModel.reset();
        reloadCurrentMode();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("com.garlevio.android.voicestorm.Position", messageTypeSpinner != null ? messageTypeSpinner.getSelectedItemPosition() : 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_conversation_summary, menu);
        if (getActivity() instanceof HomeActivity) {
            HomeActivity host = (HomeActivity) getActivity();
            // Search is wired only when the host is a HomeActivity, which then reports
            // onSearchStart and onSearchCollapsed back to this fragment.
            host.bindSearchView(menu.findItem(R.id.menu_conversation_search), this).setQueryHint(getString(R.string.message_search_hint));
        }
        if (getHostActivity() != null)
            getHostActivity().tintMenu();
    }

    /** Called by {@link HomeActivity} when initiating a new search. Empty search strings are ignored. */
    @Override
    public void onSearchStart(String searchString) {
        if (!TextUtils.isEmpty(searchString)) {
            // Keeps the type bit and adds the search bit. For example, archived (4) becomes 5, and
            // the request below then searches archived threads because 5 & 4 is not 0.
            setMode(listMode | MODE_MASK_SEARCH);
            newMessageFab.hide();
            setMessageAndLoading(getString(R.string.feed_progress_searching, searchString), true);
            viewModel.requestSearch((listMode & MODE_ARCHIVED) != 0, searchString);
        }
    }

    @Override
    public void onSearchResults(List<DsApiConversationSummary> conversations, String query) {
        setMessageAndLoading(null, false);
        // Results that arrive after the search was collapsed are dropped. Only the loading
        // indicator is cleared for them.
        if ((listMode & MODE_MASK_SEARCH) != 0) {
            conversationAdapter.setItems(conversations);
            if (conversations.size() < 1)
                setMessageAndLoading(getString(R.string.message_search_no_result), false);
        }
    }

    /**
     * Leaves search mode, reloads the current list and shows the new message button again.
     */
    @Override
    public void onSearchCollapsed() {
        restoreMode();
        reloadCurrentMode();
        newMessageFab.show();
    }

    public void onSearchExpanded() {
    }

    /**
     * Strips the search bit by resetting to the type bit alone, so 5 becomes 4 and 3 becomes 2. If
     * neither type bit is set, listMode is left unchanged.
     */
    private void restoreMode() {
        if ((listMode & MODE_REGULAR) != 0) {
            setMode(MODE_REGULAR);
        } else if ((listMode & MODE_ARCHIVED) != 0) {
            setMode(MODE_ARCHIVED);
        }
    }

    /**
     * Uses exact equality, so it must run after restoreMode when leaving search. It does nothing
     * while searching.
     */
    private void reloadCurrentMode() {
        if (listMode == MODE_REGULAR) {
            showRegular();
        } else if (listMode == MODE_ARCHIVED) {
            showArchived();
        }
    }

    private void showMessage(String message, boolean progress) {
        binding.progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(message)) {
            binding.messageText.setVisibility(View.GONE);
        } else {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(message);
        }
        // The list is visible only when there is neither progress nor a message, so every message
        // or progress state hides it.
        binding.conversationList.setVisibility(!progress && TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
    }

    private Spinner setupSpinner() {
        // This can return null when the host activity has no spinner with this id. The listener is
        // then never attached.
        Spinner spinner = ToolbarSpinnerAdapter.attachSpinnerWithId(getHostActivity(), R.id.toolbar_spinner_message);
        if (spinner != null) {
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Shows progress immediately, before the matching load callback clears it.
                    setMessageAndLoading(null, true);
                    if (position == 0) {
                        showRegular();
                    } else if (position == 1) {
                        showArchived();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Ignore
                }
            });
        }
        return spinner;
    }

    // Displays regular conversations
    private void showRegular() {
        setMode(MODE_REGULAR);
        // The regular list is fed through the view model's older-conversation callbacks, which are
        // gated on MODE_REGULAR.
        viewModel.loadOlder();
    }

    private void reloadRegular() {
        setMode(MODE_REGULAR);
        // The page variant is used when the data is invalidated, and its results arrive through
        // onOlderPageLoaded.
        viewModel.loadOlderPage();
    }

    // Displays archived conversations
    private void showArchived() {
        setMode(MODE_ARCHIVED);
        // The archived list is fed through the view model's newer-conversation callbacks, which
        // are gated on MODE_ARCHIVED.
        viewModel.loadNewer();
    }

    private void reloadArchived() {
        setMode(MODE_ARCHIVED);
        viewModel.loadNewerPage();
    }

    private void setMode(int mode) {
        this.listMode = mode;
    }

    @Override
    public void onNewerPageLoaded(List<DsApiConversationSummary> messages, int nextPage) {
        // Pages that arrive for the other mode, or during a search, are discarded rather than
        // appended.
        if (listMode == MODE_ARCHIVED) {
            conversationAdapter.appendItems(messages);
        }
    }

    @Override
    public void onOlderPageLoaded(List<DsApiConversationSummary> messages, int nextPage) {
        if (listMode == MODE_REGULAR) {
            conversationAdapter.appendItems(messages);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // When the fragment is not attached to a fragment manager, nothing is launched.
        if (getFragmentManager() == null)
            return;

        DsApiConversationSummary summary = conversationAdapter.getItem(position);
        BaseActivity host = getHostActivity();
        CharSequence title;

        // Manager-to-member conversations get a fixed title. All other conversations are titled
        // with their participants' names, joined by the view model's helper.
        if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            title = getString(R.string.messages_community_managers);
        } else {
            Context context = getContext();
            TextBuilder builder = new TextBuilder();
            ConversationListViewModel.appendParticipantNames(context, builder, summary.participants);
            title = builder.build();
        }

        // The view argument is never read, which lets onOlderConversationsLoaded call this method
        // with null.
        ConversationMessageListActivity.launch(host, title, summary.conversationId,
                summary.getConversationType(), null);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        DsApiConversationSummary summary = conversationAdapter.getItem(position);

        ListPopupBuilder.Builder popupBuilder = ListPopupBuilder.builder(getContext());
        // "Mark read" is offered only when the conversation has unread messages. Archive or
        // unarchive is offered depending on which list is showing.
        if (summary.unreadMessageCount > 0) {
            popupBuilder.addItemRes(R.string.context_menu_mark_read, R.string.context_menu_mark_read);
        }

        if (listMode == MODE_REGULAR) {
            popupBuilder.addItemRes(R.string.context_menu_archive, R.string.context_menu_archive);
        } else {
            popupBuilder.addItemRes(R.string.context_menu_unarchive, R.string.context_menu_unarchive);
        }
        popupBuilder.addItemRes(R.string.context_menu_cancel, R.string.context_menu_cancel);

        popupBuilder.setAnchorView(view);
        // Each entry uses its string resource id as its item id, and the listener dispatches on
        // that id to a view-model call with the conversation id and adapter position. Cancel
        // matches no branch, so it only closes the popup.
        popupBuilder.setOnItemClickListener((item, title, anchor, index) -> {
            if (item == R.string.context_menu_archive) {
                viewModel.markReadExtra(summary.conversationId, position);
            } else if (item == R.string.context_menu_mark_read) {
                viewModel.markRead(summary.conversationId, position);
            } else if (item == R.string.context_menu_unarchive) {
                viewModel.markUnread(summary.conversationId, position);
            }
        });
        ListPopupWindow mPopupMenu = popupBuilder.build();
        // The fixed width of 160 dp is converted to pixels for the current screen density.
        mPopupMenu.setWidth(Utilities.dpToPx(getContext(), 160.0f));
        mPopupMenu.show();

        return true;
    }

    @Override
    public void onLoadError(DsApiResponse response, Runnable pendingAction) {
        setMessageAndLoading(null, false);
        // The retry action is kept so that onResultHandled can run it after the error flow returns
        // a result.
        this.pendingAction = pendingAction;
        // When handleErrors does not take care of the error, a generic default message is shown.
        // It is built from an empty error array, not from the response.
        if (!handleErrors(true, null, null, new DsApiError[]{response.error})) {
            setMessageAndLoading(ErrorMessages.getErrorMessageOrDefault(getContext(), null, new DsApiError[]{}), false);
        }
    }

    @Override
    public void onNewerConversationsLoaded(List<DsApiConversationSummary> allMessages) {
        if (listMode == MODE_ARCHIVED) {
            setMessageAndLoading(null, false);
            conversationAdapter.setItems(allMessages);
            if (allMessages.size() < 1)
                setMessageAndLoading(getString(R.string.message_archived_empty), false);
        }
    }

    @Override
    public void onOlderConversationsLoaded(List<DsApiConversationSummary> allMessages) {
        // The regular list is replaced wholesale. An empty result shows the empty text, and a
        // non-empty one shows the list.
        if (listMode == MODE_REGULAR) {
            setMessageAndLoading(null, false);
            conversationAdapter.setItems(allMessages);
            if (allMessages.size() < 1) {
                showMessage(getString(R.string.message_empty), false);
            } else {
                showMessage(null, false);
                // When the host intent names a conversation to open, its position in the freshly
                // loaded list is used to open it directly, as if it had been tapped.
                Integer openPosition = viewModel.findOpenConversationPosition(getHostActivity().getIntent());
                if (openPosition != null) {
                    onItemClick(null, openPosition);
                }
            }
        }
    }

    @Override
    public void onConversationInserted(int position, DsApiConversationSummary summary) {
        conversationAdapter.insertItem(position, summary);
        // The list jumps to the top so that the inserted conversation is in view, and both message
        // states are cleared so that the list becomes visible.
        binding.conversationList.scrollToPosition(0);
        setMessageAndLoading(null, false);
        showMessage(null, false);
    }

    @Override
    public void onConversationUpdated(int position, DsApiConversationSummary summary) {
        conversationAdapter.updateItem(position, summary);
    }

    @Override
    public void onConversationMoved(boolean added, int position, DsApiConversationSummary summary) {
        // In the regular list, added removes the item and not-added inserts it. The archived list
        // does the reverse with the same flag.
        if (listMode == MODE_REGULAR) {
            if (added) {
                conversationAdapter.removeItem(position, summary);
            } else {
                conversationAdapter.insertItem(position, summary);
            }
        } else if (listMode == MODE_ARCHIVED) {
            if (added) {
                conversationAdapter.insertItem(position, summary);
            } else {
                conversationAdapter.removeItem(position, summary);
            }
        }

    // The empty text follows the flag, not the mode. For example, in regular mode with added true
    // the item is removed, and if none remain the regular empty text is shown.
    if (conversationAdapter.getItemCount() == 0) {
            String message = added ? getString(R.string.message_empty)
                    : getString(R.string.message_archived_empty);
            showMessage(message, false);
        }
    }

    @Override
    protected boolean onResultHandled(int requestCode, Intent data) {
        super.onResultHandled(requestCode, data);

        // The stored retry runs at most once, because it is cleared after it runs.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        // Always report the result as handled
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Scrolls only when the selected tab belongs to this fragment, so switching to other tabs
        // leaves the list position unchanged.
        if (NavigationTabActivity.isTabForFragment(tab, this)) {
            // Scroll to the top of the list
            binding.conversationList.scrollToPosition(0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Ignore
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Ignore
    }

    @Override
    public void onConversationsInvalidated() {
        // Reloads through the page variants, and only when listMode is exactly one plain mode. An
        // invalidation during a search is ignored.
        if (listMode == MODE_REGULAR) {
            reloadRegular();
        } else if (listMode == MODE_ARCHIVED) {
            reloadArchived();
        }
    }

    public void onFeedReloaded() {
        // Delegates to the same exact-mode reload, so it also does nothing while a search is
        // active.
        reloadCurrentMode();
    }
}
