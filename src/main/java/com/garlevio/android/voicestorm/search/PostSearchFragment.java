/*
 * Lets the user type a query, waits for a pause in typing, then runs a post search through the
 * shared TypeAheadFragment and lists the type-ahead results. Tapping a result fetches the full
 * post, caches it and hands it to the target fragment through PostChosenListener. Each search
 * reply comes back through a callback looked up by method name: "onPostSearch" replaces the list
 * and "onPostSearchMore" appends to it. The managedPostSearch flag, read from the arguments, picks
 * which of the two search endpoints runs. Build instances with newInstance or createForTarget so
 * that the target fragment implements the listener.
 */
package com.garlevio.android.voicestorm.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.databinding.BroadcastSearchPostsBinding;
import com.garlevio.android.voicestorm.databinding.SearchResultItemBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostSearchFragment extends BaseFragment implements BaseRecyclerAdapter.LoadMoreListener {
    
    BroadcastSearchPostsBinding binding;
    SearchRunnable searchRunnable;
    SearchResultsAdapter adapter;
    /**
     * True sends searches to searchPosts and false sends them to searchPostsFiltered. The value
     * comes from the fragment arguments and is true when the key is absent.
     */
    boolean managedPostSearch;
    
    @Override
    @Nullable
    public View onCreateView(
        LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The key must match the one newInstance writes.
        managedPostSearch = getFragmentArgs().getBoolean(".BUNDLE_DO_MANAGED_POST_SEARCH", true);
        
        binding = BroadcastSearchPostsBinding.inflate(inflater, container, false);
        
        binding.postList.setLayoutManager(
            new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false).withPrefetchCount(10));
        // The adapter is assigned inline because the load-more listener and the text watcher below
        // both use it.
        binding.postList.setAdapter(adapter = new SearchResultsAdapter());
        adapter.setLoadMoreListener(this);
        
        searchRunnable = new SearchRunnable();
        // The callback is found by method name, so renaming onPostSearch without changing this
        // string stops replies from being delivered.
        searchRunnable.callback = createCallback("onPostSearch");
        binding.searchInput.requestFocus();
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search only once typing has paused for a second
                if (s.length() > 1) {
                    // Removing the pending runnable before posting it again restarts the
                    // one-second wait on each keystroke. For example, typing "abc" quickly sends
                    // one search, for "abc", one second after the last key.
                    binding.getRoot().removeCallbacks(searchRunnable);
                    searchRunnable.query = s;
                    binding.getRoot().postDelayed(searchRunnable, 1000);
                } else {
                    // With zero or one character, any pending search is cancelled and the list is
                    // emptied. Deleting back to "a" therefore leaves no stale results on screen.
                    binding.getRoot().removeCallbacks(searchRunnable);
                    adapter.onBackground();
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        return binding.getRoot();
    }
    
    @CallbackKeep
    public void onPostSearch(String query, ArrayList<DsApiTypeAheadResult> results) {
        // Null or empty results clear the list. The toast shows only while the answered query
        // still equals the text in the box, so a late reply to an older query stays silent.
        if (results == null || results.size() < 1) {
            adapter.onBackground();
            if (Utilities.equalsNullSafe(query, binding.searchInput.getText().toString())) {
                ViewUtils
                    .showToast(getContext(), getString(com.uipath.hq.garlevio.R.string.search_no_results, query));
            }
        } else {
            // The passed list becomes the adapter's backing list, and later appends and clears
            // change it in place.
            adapter.setResults(results);
        }
    }
    
    @CallbackKeep
    public void onPostSearchMore(String query, ArrayList<DsApiTypeAheadResult> results) {
        // A page is appended only if its query still matches the current text. A reply for text
        // the user has since changed is dropped.
        if (Utilities.equalsNullSafe(query, binding.searchInput.getText().toString())) {
            if (results != null) {
                adapter.appendResults(results);
            }
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        {
            // The input already took focus in onCreateView; this opens the keyboard once the view
            // exists.
            getHostActivity().showKeyboard(binding.searchInput);
        }
    }
    
    @Override
    public void onDestroyView() {
        // Cancels any delayed search so that it cannot run runSearch after the view and binding
        // are gone.
        binding.getRoot().removeCallbacks(searchRunnable);
        super.onDestroyView();
    }
    
    
    public static PostSearchFragment createForTarget(Fragment targetFragment) {
        // A target that does not implement PostChosenListener is rejected with
        // IllegalArgumentException, since the chosen post is delivered by casting the target
        // fragment.
        if (targetFragment instanceof PostChosenListener) {
            PostSearchFragment f = new PostSearchFragment();
            f.setTargetFragment(targetFragment, -1);
            return f;
        }
        throw new IllegalArgumentException(
            targetFragment + " must implement " + PostChosenListener.class +
                " to properly get search result back.");
    }
    
    public static final String FRAGMENT_TAG = PostSearchFragment.class.getName() + "FRAGMENT_TAG";
    
    public interface PostChosenListener {
        void onChoosePost(int resource, DsApiPost post);
    }
    
    
    public static PostSearchFragment newInstance(Boolean originalManagePostSearch, Fragment targetFragment) {
        // Goes through createForTarget, so the same target check and exception apply here.
        PostSearchFragment fragment = PostSearchFragment.createForTarget(targetFragment);
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put(".BUNDLE_DO_MANAGED_POST_SEARCH", originalManagePostSearch);
        fragment.setArguments(builder.build());
        return fragment;
    }
    
    public void onListEnd() {
    
    }
    
    @Override
    public void onLoadMore() {
        // Repeats the search for the current text, but routes the reply to onPostSearchMore so
        // that it is appended to the list instead of replacing it.
        runSearch(binding.searchInput.getText().toString(), createCallback("onPostSearchMore"));
    }
    
    private void runSearch(String query, Callback callback) {
        
        if(managedPostSearch) {
            TypeAheadFragment.getOrCreate(getFragmentManager()).searchPosts(query, callback);
        }
        else {
            TypeAheadFragment.getOrCreate(getFragmentManager()).searchPostsFiltered(query, callback);
        }
    }
    
    /**
     * One instance is reused for the whole view. The text watcher overwrites query before each
     * post, while callback is set once in onCreateView.
     */
    private class SearchRunnable implements Runnable {
        CharSequence query;
        
        Callback callback;
        
        @Override
        public void run() {
            runSearch(query.toString(), callback);
        }
    }
    
    
    private class SearchResultsAdapter extends BaseRecyclerAdapter {
        
        SearchResultsAdapter() {
            // Stable ids come from getItemId, which is derived from each result's id.
            setHasStableIds(true);
        }
        
        List<DsApiTypeAheadResult> results = Collections.emptyList();
        
        void appendResults(List<DsApiTypeAheadResult> r) {
            // The old count is the first inserted index. For example, 25 existing items plus 10
            // new ones notifies an insert at 25 with a count of 10.
            int startPosition = getItemCount();
            results.addAll(r);
            notifyItemRangeInserted(startPosition, r.size());
        }
        
        void setResults(List<DsApiTypeAheadResult> r) {
            this.results = r;
            notifyDataSetChanged();
        }
        
        /**
         * Empties the current list in place and redraws, which is used when the query is too short
         * or nothing was found.
         */
        public void onBackground() {
            results.clear();
            notifyDataSetChanged();
        }
        
        public DsApiTypeAheadResult getItem(int position) {
            return results.get(position);
        }
        
        @Override public int getItemCount() {
            return results.size();
        }
        
        @Override public long getItemId(int position) {
            return getItem(position).id.hashCode();
        }
        
        @Override
        public void onBindViewHolder(
            RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position
        ) {
            super.onBindViewHolder(holder, position);
            
            if (holder instanceof ResultViewHolder) {
                ((ResultViewHolder) holder).bind(getItem(position));
            }
        }
        
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(
                SearchResultItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                    false));
        }
        
        class ResultViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
            
            SearchResultItemBinding binding;
            
            ResultViewHolder(SearchResultItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.binding = itemBinding;
                binding.getRoot().setOnClickListener(this);
            }
            
            public void bind(DsApiTypeAheadResult item) {
    
                binding.title.setText(item.name);
                // With no images map or no "Square80" entry, the image is made INVISIBLE, so it
                // keeps its space and rows stay aligned. Otherwise Glide loads that entry's url.
                if (item.images == null || item.images.get("Square80") == null) {
                    binding.image.setVisibility(View.INVISIBLE);
                }
                else {
                    binding.image.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(PostSearchFragment.this.getContext()) .load(item.images.get("Square80").url)
                        .into(binding.image);
                }
            }
            
            @Override public void onClick(View v) {
                int position = getAdapterPosition();
                // The holder can be without a position while the list is changing; such a tap is
                // ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String postId = getItem(position).id;
                // Type-ahead results carry only summary fields, so the full post is fetched by id
                // in the background before it is handed back.
                VoiceStormApp.getAppContext().getApiClient().addJobInBackground(new ApiTask<DsApiPost>(PostSearchFragment.this.getContext()) {
                    @Override
                    public DsApiResponse<DsApiPost> performRequest() {
                        return DsApiEndpoints.getPost(
                            postId,
                            17,
                            null);
                    }
        
                    @Override
                    protected void onSuccess() {
                        // The post is cached first, then passed to the target with -1 as the
                        // resource argument. The target is checked again because it can change
                        // while the request runs.
                        ContentCache.cachePost(getResponse().result);
                        Fragment targetFragment = PostSearchFragment.this.getTargetFragment();
                        if(targetFragment instanceof PostChosenListener) {
                            ((PostChosenListener) targetFragment)
                                .onChoosePost(
                                    -1,
                                    getResponse().result);
                        }
                    }
        
                    @Override
                    protected void onFailure() {
            
                    }
                });
            }
        }
    }
}
