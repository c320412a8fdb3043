/*
 * Shows the signed-in user's approved posts in a vertical list, backed by ApprovedPostViewModel
 * and a SharePostsAdapter in APPROVED mode. onCreate reads the user id from the session and
 * subscribes to the posts and error LiveData. onCreateView builds the list and adapter and shows
 * the loading spinner, which the first posts or error emission clears. The adapter calls back here
 * to load more, to open a post for sharing or to view it in full. The share screen's result comes
 * back through onActivityResult, which reloads the whole list.
 */
package com.garlevio.android.voicestorm.approved;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.android.voicestorm.shares.SharePostsAdapter;
import com.garlevio.android.voicestorm.shares.ShareModel;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.uipath.hq.garlevio.R;

public class ApprovedPostFragment extends SwipeProgressFragment implements SharePostsAdapter.ShareActionListener,
        BaseRecyclerAdapter.LoadMoreListener {
    public static final String FRAGMENT_TAG = ApprovedPostFragment.class.getName() + ".TAG";
    private ApprovedPostViewModel viewModel;
    private RecyclerView recyclerView;
    private SharePostsAdapter adapter;
    /**
     * Session user id, read once in onCreate and passed to every load and refresh.
     */
    private long userId;

    public ApprovedPostFragment() {
    }

    public static ApprovedPostFragment newInstance() {
        return new ApprovedPostFragment();
    }

    /**
     * Adapter's load-more hook; the extra posts arrive through the posts observer set up in
     * onCreate, not as a return value.
     */
    @Override
    public void onLoadMore() {
        viewModel.loadApprovedPosts(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used when starting the share screen
        if (requestCode == 11446) {
            // The refresh and spinner follow whatever the resultCode was, so a cancelled share
            // also reloads the list.
            SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
            setMessageAndLoading(getString(R.string.progress_bar_loading), true);
            viewModel.refreshApprovedPosts(userId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an active session at this point, since getSession() is used directly.
        userId = SessionManager.get(getActivity()).getSession().getId();
        viewModel = ViewModelProviders.of(this).get(ApprovedPostViewModel.class);
        viewModel.initialize();

        // The observers use the fragment as lifecycle owner, so LiveData delivers only from
        // onStart on, after onCreateView has created adapter. Each emission hands over the whole
        // list and redraws every row.
        viewModel.getApprovedPosts(userId).observe(this, posts -> {
            setMessageAndLoading(null, false);
            adapter.setApprovedPosts(posts);
            adapter.notifyDataSetChanged();
        });

        viewModel.getErrors().observe(this, error -> {
            // On error the default load-error text takes the place of the spinner, as the list
            // may not have loaded yet, and goes to handleErrors.
            setMessageAndLoading(getString(R.string.submitted_post_post_load_error_default), false);
            handleErrors(true, getString(R.string.submitted_post_post_load_error_default), null, error);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be set before findView looks up the recycler inside it.
        setContentLayout(R.layout.approved_post_fragment);
        View rootView = getRootView();
        recyclerView = (RecyclerView) findView(R.id.approved_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SharePostsAdapter(getContext(), ShareModel.APPROVED);
        adapter.setListener(this);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        setMessageAndLoading(getString(R.string.progress_bar_loading), true);
        // Pull-to-refresh is off; reloads only come from onLoadMore and the share result.
        swipeRefreshLayout.setEnabled(false);
        return rootView;
    }

    /**
     * Starts the share screen with request code 11446, the code onActivityResult checks, so the
     * result comes back there and triggers a refresh.
     */
    @Override
    public void openPostForResult(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle bundle = builder.build();
        Intent intent = NavigationHelper.buildSharePostIntent(getContext(), bundle);
        startActivityForResult(intent, 11446);
    }

    /**
     * Opens the full post view without waiting for a result, titled with ContentCache's active
     * sphere and with native video playback flagged off.
     */
    @Override
    public void viewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("com.garlevio.android.voicestorm.Title", ContentCache.getActiveSphere());
        builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle bundle = builder.build();
        NavigationHelper.launchScreen((Context) getActivity(), NavigationHelper.ScreenTarget.ViewPostFull, bundle);
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares shares) {
        //not used
    }

    @Override
    public void onScheduledShareDelete(DsApiScheduledShares shares) {
        //not used
    }

    @Override
    public void onLoadMoreComplete() {
        //no implementation
    }
}
