/*
 * Shows the manager's list of sent broadcasts in a pull-to-refresh list, with a floating button
 * and a menu item that both open the compose screen. On creation it uses the recent-broadcasts
 * cache when that is fresh, and otherwise requests a first page of 15 through
 * BroadcastComposeTaskFragment. Reaching the end of the list triggers the adapter's load-more
 * hook, which requests up to 50 more starting at the loaded count. Results come back to callbacks
 * named by string (onManagerBroadcasts, onMoreBroadcasts), and both feed handleBroadcastResult,
 * which updates the cache, the empty view and the adapter. As its host activity's input
 * interceptor, it also turns D-pad keys on the blank content area into focus moves.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.databinding.BroadcastBindingBase;
import com.garlevio.android.voicestorm.databinding.ManagerBroadcastFragmentBinding;
import com.garlevio.android.voicestorm.submit.ActionCallback;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uipath.hq.garlevio.R;

import java.util.Date;
import java.util.List;

public class ManagerBroadcastFragment extends SwipeProgressFragment implements SwipeRefreshLayout.OnRefreshListener, BaseActivity.InputInterceptor {
    /**
     * Static, so it is shared by every instance of this fragment in the process and acts as the
     * offset for the next page. Example: a first page of 15 sets it to 15, and a next page of 50
     * is then inserted at positions 15 to 64, leaving it at 65.
     */
    private static int loadedCount = 0;
    public static final String FRAGMENT_TAG  = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";

    private FloatingActionButton    fab;
    private ManagerBroadcastFragmentBinding binding;
    /**
     * Set while a synthetic DPAD_UP press is being sent, so that the replayed key passes through
     * interceptKeyUp instead of being consumed again.
     */
    private boolean replayingKeyUp;

    public static ManagerBroadcastFragment newInstance() {
        return new ManagerBroadcastFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // replaceContent hands this layout to the base class, which is why the method returns
        // getRootView() rather than binding.getRoot().
        binding = ManagerBroadcastFragmentBinding.inflate(inflater, container, false);
        replaceContent(binding.getRoot());
        setHasOptionsMenu(true);
        binding.setFragment(this);
        binding.setAccentColor(VoiceStormApp.getAccentColor());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The binding root is passed only for layout parameters; attachToRoot is false because the
        // button is added to the swipe layout instead.
        fab = (FloatingActionButton)inflater.inflate(R.layout.include_fab, (ViewGroup)binding.getRoot(), false);
        fab.setBackgroundTintList(ViewUtils.focusedTintList(VoiceStormApp.getAccentColor()));
        fab.setOnClickListener(v -> openBroadcastCompose());

        addToSwipeLayout(fab);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button hides on downward scrolls and shows on upward ones; the visibility
                // checks keep repeated scroll events from restarting the animation.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() == View.GONE) {
                    fab.show();
                }
            }
        });

        // A fresh cache is rendered directly without a network call; a stale one shows the loading
        // message and fetches the first page.
        if (ContentCache.isRecentBroadcastsStale()) {
            setMessageAndLoading(getResources().getString(R.string.manager_broadcast_loading_message), true);
            fetchManagerBroadcast(131141);
        } else {
            handleBroadcastResult(ContentCache.getRecentBroadcasts(), 131141);
        }
        return getRootView();
    }

    @Override
    protected void onBecomeActive() {
        super.onBecomeActive();
        getActivity().setTitle(getString(R.string.title_activity_manager_broadcast));
        // Registering here routes the host activity's key and touch events to interceptKeyUp and
        // interceptTouch while this screen is active.
        getHostActivity().setInterceptor(this);
    }

    public void openBroadcastCompose() {
        // The HomeUpActivity extra is copied from the hosting activity's intent, so the compose
        // screen gets the same up-navigation value this screen received.
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put("com.garlevio.android.voicestorm.HomeUpActivity",
                getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity"));
        NavigationHelper.openScreen(getContext(), NavigationHelper.ScreenTarget.BroadcastCompose, builder.build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_manager_broadcast_compose) {
            openBroadcastCompose();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads the first page, which resets loadedCount and replaces
        // the adapter.
        fetchManagerBroadcast(131141);
    }

    // requestType 131141 loads the first page, 218151 loads the next page
    @CallbackKeep
    private void fetchManagerBroadcast(int requestType) {
        // Only 131141 (first page, offset 0, size 15) and 218151 (next page from loadedCount, size
        // 50) do anything; any other value is ignored.
        switch (requestType) {
        case 131141:
            BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).loadManagerBroadcasts(
                    createCallback("onManagerBroadcasts"),
                    0, 15);
            break;
        case 218151:
            BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).loadManagerBroadcasts(
                    createCallback("onMoreBroadcasts"),
                    loadedCount, 50);
            break;
        }
    }

    @CallbackKeep
    private void onManagerBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        // On failure handleErrors gets a retry callback that reruns the first-page fetch; if it
        // returns false, the default error text is shown and loading stops.
        if (DsApiUtilities.hasResult(response)) {
            handleBroadcastResult(response.result.broadcasts, 131141);
        } else if (!handleErrors(false, null, createCallback("fetchManagerBroadcast").withArgs(new Object[]{131141}), response.error)) {
            // handle other update errors
            setMessageAndLoading(getResources().getString(R.string.manager_broadcast_error_default), false);
        }
    }

    @CallbackKeep
    private void onMoreBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
        // An empty page marks the end of the list, so only the lower spinner is hidden and neither
        // the cache nor loadedCount changes; errors are passed to handleErrors with the default
        // message and a retry of the next-page fetch.
        if (DsApiUtilities.hasResult(response)) {
            if (response.result.broadcasts.size() != 0)
                handleBroadcastResult(response.result.broadcasts, 218151);
            else
                setActiveState(R.id.lower_broadcast_loading).setVisibility(View.GONE);
        }
        else
            handleErrors(true, getString(R.string.manager_broadcast_error_default), createCallback("fetchManagerBroadcast").withArgs(new Object[]{218151}), response.error);
    }

    private void handleBroadcastResult(List<DsApiBroadcastInfo> broadcasts, int requestType) {
        // Visibility follows the incoming list even for a later page, which is harmless there
        // because onMoreBroadcasts passes only non-empty pages; INVISIBLE keeps the recycler's
        // layout space.
        binding.emptyView.setVisibility(broadcasts == null || broadcasts.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(broadcasts == null || broadcasts.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        switch (requestType) {
        case 131141:
            // The cache must be set before the adapter is built, because the adapter reads its
            // list from the cache instead of from this argument.
            ContentCache.setRecentBroadcasts(broadcasts);
            setMessageAndLoading(null, false);
            loadedCount = broadcasts != null ? broadcasts.size() : 0;
            // An empty or null first page creates no adapter, so any earlier adapter stays
            // attached behind the empty view.
            if (broadcasts != null && !broadcasts.isEmpty()) {
                binding.recyclerView.setAdapter(new ManagerBroadcastAdapter(getActivity()));
            }
            break;
        case 218151:
            ContentCache.addRecentBroadcasts(broadcasts);
            setActiveState(R.id.lower_broadcast_loading).setVisibility(View.GONE);
            // The insert is announced at the old loadedCount before the count grows. Example: 15
            // loaded and 50 received gives a notification for positions 15 to 64, and the count
            // then becomes 65.
            RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeInserted(loadedCount, broadcasts.size());
            }
            loadedCount += broadcasts.size();
            break;
        }
    }

    @Override
    public boolean interceptTouch(BaseActivity activity, MotionEvent event) {
        // Touches are never consumed; only key-up events are intercepted.
        return false;
    }

    @Override
    public boolean interceptKeyUp(BaseActivity activity, int keyCode, KeyEvent event) {
        // Nothing is intercepted before the view has been built or while another screen is active.
        if (fab == null || !isActive()) return false;
        //see if we are on the blank area of the screen
        if (Utilities.equalsNullSafe(activity.getCurrentFocus(), binding.contentView)) {
            // DPAD_DOWN from the blank area shows the floating button and gives it focus,
            // consuming the key.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                fab.show();
                fab.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // The first DPAD_UP is consumed, and a background job sends a synthetic press,
                // because Instrumentation's sync key methods cannot run on the main thread. When
                // that replayed key arrives the flag is cleared and false is returned, so the
                // activity handles it normally.
                if (replayingKeyUp) {
                    replayingKeyUp = false;
                    return false;
                }
                replayingKeyUp = true;
                VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ActionCallback() {
                    @Override
                    public void execute() {
                        Instrumentation i = new Instrumentation();
                        i.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Reads its list from the cache when constructed and registers itself as load-more listener,
     * so scrolling to the end starts the next-page fetch.
     */
    private class ManagerBroadcastAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {
        private final LayoutInflater inflater;
        private List<DsApiBroadcastInfo> broadcasts;

        public ManagerBroadcastAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            broadcasts = ContentCache.getRecentBroadcasts();
            setLoadMoreListener(this);
        }

        public ManagerBroadcastAdapter(int itemIndex, int itemCount) {
            inflater = LayoutInflater.from(getContext());
            notifyItemRangeInserted(itemIndex, itemCount);
        }

        @Override
        public void onLoadMore() {
            // The lower spinner is shown before the request; both the empty-page and result paths
            // hide it again.
            setActiveState(R.id.lower_broadcast_loading).setVisibility(View.VISIBLE);
            fetchManagerBroadcast(218151);
        }

        @Override
        public void onItemsChanged() { }

        @Override
        public int getItemCount() {
            return broadcasts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 0 produces a holder; any other type returns null.
            switch (viewType) {
            case 0:
                return new BroadcastViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_manager_broadcast, parent, false));
            default:
                return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (holder.getItemViewType() == 0) { // default view type
                BroadcastViewHolder broadcastViewHolder = (BroadcastViewHolder) holder;
                DsApiBroadcastInfo broadcast = broadcasts.get(position);
                if (broadcast != null)
                    broadcastViewHolder.bind(broadcast);
            }
        }

        class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private BroadcastBindingBase binding;
            /**
             * Stored at bind time so a click opens the broadcast currently shown in this recycled
             * holder; ids of zero or less make clicks do nothing.
             */
            private long broadcastId;

            public BroadcastViewHolder(BroadcastBindingBase binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.container.setOnClickListener(this);
            }

            private void bindSender(DsApiBroadcastInfo broadcast) {
                // A missing sender, or one whose id is not positive, shows the app logo instead of
                // a user avatar.
                if (isInvalidUser(broadcast.senderInfo)) {
                    ImageLoader.loadAppLogo(binding.avatar);
                } else {
                    ImageLoader.loadUserAvatar(binding.avatar, broadcast.senderInfo);
                }
            }

            /**
             * The drawable name comes from the lowercased priority text, so priority "High" looks
             * up "ic_priority_high". Normal priority or a missing drawable (id 0) clears and hides
             * the icon, which recycled holders need; the return value tells whether an icon is
             * shown.
             */
            private boolean bindPriority(DsApiBroadcastInfo broadcast) {
                int resId = 0;
                if (broadcast.getPriority() != DsApiEnums.UserNotificationPriorityEnum.Normal) {
                    String drawableName = "ic_priority_" + broadcast.priority.toLowerCase();
                    resId = Utilities.getResourceId(getContext(), drawableName, "drawable");
                }
                if (resId > 0) {
                    binding.priorityIcon.setVisibility(View.VISIBLE);
                    binding.priorityIcon.setImageDrawable(Utilities.getDrawable2(getContext(), resId));
                    return true;
                } else {
                    binding.priorityIcon.setImageDrawable(null);
                    binding.priorityIcon.setVisibility(View.GONE);
                    return false;
                }
            }

            @Override
            public void onClick(View v) {
                if (0 < broadcastId) {
                    // open the broadcast report
                    Context context = getContext();
                    BundleBuilder builder = BundleBuilder.create(new String[0]);
                    builder.put("com.garlevio.android.voicestorm.BroadcastId", broadcastId);
                    // The report screen is told to navigate up to this manager broadcast screen.
                    builder.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.ManagerBroadcast.toString());
                    NavigationHelper.openScreen(context, NavigationHelper.ScreenTarget.ManagerBroadcastReport, builder.build());
                }
            }

            private void bind(DsApiBroadcastInfo broadcast) {
                broadcastId = broadcast.id;
                binding.setFragment(newInstance());
                binding.setBroadcast(broadcast);
                binding.setSender(broadcast.senderInfo);
                binding.setSentDate(broadcast.sentDate);
                // True when the broadcast has at least one survey id or at least one newsletter
                // id.
                binding.setHasExtras(broadcast.surveyIds != null && broadcast.surveyIds.size() > 0 ||
                        broadcast.newsletterIds != null && broadcast.newsletterIds.size() > 0);

                bindSender(broadcast);
                bindPriority(broadcast);
            }
        }
    }

    private boolean isInvalidUser(DsApiUserOverview user) {
        // A null user, or one with a non-positive id, counts as invalid.
        return user == null  || user.userId <= 0L;
    }

    /**
     * A null date gives an empty string; otherwise the time is formatted relative to now by
     * DateTimes using the application context.
     */
    public CharSequence formatDate(Date date) {
       if (date != null)
           return DateTimes.formatRelativeTime(VoiceStormApp.getInstance(), date.getTime());
       return "";
   }
}
