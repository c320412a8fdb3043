/*
 * Lists community members in pages of 25 fetched in the background, starting again from an empty
 * list for each new search term and appending pages as the list scrolls. search resets the state
 * and increments a generation counter, and loadPage captures the term and generation when it
 * builds its request. The task callbacks then drop replies whose generation no longer matches, so
 * a slow reply to an older search never reaches the new list. The loading flag allows one page
 * request at a time. onStop cancels the jobs tagged with TAG and clears that flag, and onStart
 * reloads when the list is empty.
 */
package com.garlevio.android.voicestorm.directory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.FragmentUserDirectoryBinding;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.birbit.android.jobqueue.TagConstraint;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user directory: lists the community's members page by page (POST directory/search). A letter
 * of the A–Z index searches for that letter; choosing a member opens their profile.
 */
public class UserDirectoryActivity extends BaseActivity implements BaseRecyclerAdapter.LoadMoreListener {
    /**
     * Serves both as the log tag and as the job tag that onStop cancels by.
     */
    private static final String TAG = UserDirectoryActivity.class.getSimpleName();
    /**
     * Sent as the count with each request; the offset sent is the number of users already listed.
     */
    private static final int PAGE_SIZE = 25;

    private FragmentUserDirectoryBinding binding;
    private final UserAdapter adapter = new UserAdapter();
    /**
     * Empty until a letter is chosen; onStart passes it to search on first start.
     */
    private String term = "";
    /**
     * Count the server reported for the current term, replaced by each page's reply; while it is
     * 0, onLoadMore asks for nothing.
     */
    private int total;
    /**
     * True from loadPage until the matching generation's onComplete, so a second page request
     * cannot start meanwhile.
     */
    private boolean loading;
    /**
     * Incremented by every search; each task compares it with the value it captured.
     */
    private int generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // binding stays null when the early return above is taken, which is why onStart checks it.
        binding = FragmentUserDirectoryBinding.inflate(getLayoutInflater(), (ViewGroup) findViewById(R.id.container), true);
        binding.userList.setLayoutManager(new LinearLayoutManager(this));
        binding.userList.setAdapter(adapter);
        adapter.setLoadMoreListener(this);

        // The index letters are the text views of the alphabet list.
        for (int i = 0; i < binding.listContainer.getChildCount(); i++) {
            View child = binding.listContainer.getChildAt(i);
            if (child instanceof TextView) {
                // The tapped letter's text becomes the whole new term, so tapping "B" searches for
                // "B".
                child.setOnClickListener(v -> search(((TextView) v).getText().toString()));
            }
        }
        tintToolbar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // loading and the adapter's load-more state are cleared right after cancelling, so the
        // next start or scroll can request a page again.
        VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
        loading = false;
        adapter.resetLoadMoreState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads the first page, also when the one asked for was cancelled in onStop.
        if (binding != null && adapter.users.isEmpty()) {
            // When a later page was cancelled, users is not empty and nothing reloads here; the
            // next scroll asks again through onLoadMore.
            search(term);
        }
    }

    /**
     * Clears loading along with the list, so the new term's first page starts even while an older
     * page is still pending; that older reply is then ignored by generation.
     */
    private void search(String newTerm) {
        term = newTerm;
        total = 0;
        generation++;
        loading = false;
        adapter.setUsers(new ArrayList<>());
        loadPage(0);
    }

    @Override
    public void onLoadMore() {
        // With 50 of 120 users listed, the next page is requested with skip 50; once all 120 are
        // listed nothing more is asked.
        if (adapter.users.size() < total) {
            loadPage(adapter.users.size());
        }
    }

    private void loadPage(final int skip) {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the request uses the term that was current when it started, even if search
        // changes it meanwhile.
        final String pageTerm = term;
        final int pageGeneration = generation;
        (skip == 0 ? binding.loadingProgressBar : binding.progressBar).setVisibility(View.VISIBLE);
        binding.emptyContainer.setVisibility(View.GONE);

        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiDirectoryUsers>(TAG) {
            @Override
            public DsApiResponse<DsApiDirectoryUsers> performRequest() {
                DsApiResponse<DsApiDirectoryUsers> response = DsApiEndpoints.searchDirectory(pageTerm, null, skip, PAGE_SIZE);
                DsApiUtilities.logResponseErrors(TAG, "searchDirectory", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // A later search replaced this one.
                if (pageGeneration != generation) {
                    return;
                }
                DsApiDirectoryUsers result = getResult();
                // total is taken even when users is null.
                total = result.total;
                if (result.users != null) {
                    adapter.addUsers(result.users);
                }
            }

            @Override
            protected void onFailure() {
                // Lets the adapter ask for more again, so a later scroll retries the failed page.
                adapter.resetLoadMoreState();
            }

            @Override
            protected void onComplete(boolean success) {
                // A stale task leaves loading alone, because the newer search already cleared it
                // and may have its own page running.
                if (pageGeneration != generation) {
                    return;
                }
                loading = false;
                // Once the activity is finishing, its views are left untouched.
                if (isFinishing()) {
                    return;
                }
                binding.loadingProgressBar.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                // The empty view appears when the current term has no users, including after a
                // failed first page.
                binding.emptyContainer.setVisibility(adapter.users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_user_directory;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per member: display name and title.
     */
    private static class UserAdapter extends BaseRecyclerAdapter {
        /**
         * Replaced by setUsers and appended to by addUsers; its size is the offset for the next
         * page.
         */
        private List<DsApiUser> users = new ArrayList<>();

        void setUsers(List<DsApiUser> newUsers) {
            users = newUsers;
            notifyDataSetChanged();
            onDataChanged();
        }

        void addUsers(List<DsApiUser> page) {
            int start = users.size();
            users.addAll(page);
            // Only the new rows are announced: 25 listed users plus a page of 25 inserts positions
            // 25 to 49.
            notifyItemRangeInserted(start, page.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Platform two-line row, whose text1 and text2 views are filled in onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final DsApiUser user = users.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(user.displayName);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(user.title);
            // Captures the bound user, so a tap opens that row's profile.
            holder.itemView.setOnClickListener(v -> NavigationHelper.openProfile(v.getContext(), user.id));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
