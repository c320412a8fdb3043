/*
 * Hosts the list of posts the signed-in user has shared, backed by SharesViewModel and drawn by a
 * SharePostsAdapter in SHARED mode. onCreate starts a load unless the view model already holds
 * data for the current user id, then observes shared comments and errors. The LiveData observers
 * only deliver once the fragment is started, after onCreateView has built the adapter they write
 * into. Taps on a card either open the full post view or launch the share screen for a result, and
 * a completed share refreshes the list. Scrolling to the end asks the view model for more.
 */
package com.garlevio.android.voicestorm.shares;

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
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.uipath.hq.garlevio.R;

public class SharedPostsFragment extends SwipeProgressFragment implements BaseRecyclerAdapter.LoadMoreListener, SharePostsAdapter.ShareActionListener {

    public final static String FRAGMENT_TAG = SharedPostsFragment.class.getName() + ".TAG";

    /**
     * Read from the session once in onCreate and used only to check whether the view model's data
     * belongs to this user.
     */
    private long userId;
    private SharesViewModel viewModel;
    private SharePostsAdapter adapter;
    private RecyclerView sharedPostRecycler;

    public static SharedPostsFragment newInstance() {
        return new SharedPostsFragment();
    }

    /**
     * Loads the list again after a failed load.
     */
    public void onRetry() {
        // Results arrive through the same observers that onCreate registers.
        viewModel.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code openPostForResult starts the share screen with, so only
        // results from that flow are handled here.
        if (requestCode == 11446) {
            SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
            setMessageAndLoading(getString(R.string.progress_bar_loading), true);
            // After a share the spinner is shown again and the list refreshed, so the new share
            // appears; the comments observer clears the spinner.
            viewModel.refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = SessionManager.getInstance(getActivity()).getSession().getUserId();
        // Scoped to this fragment, so loaded data outlives configuration changes and the isLoaded
        // check avoids a second load.
        viewModel = ViewModelProviders.of(this).get(SharesViewModel.class);
        if (!viewModel.isLoaded(userId)) {
            viewModel.load();
        }
        viewModel.getSharedComments().observe(this, comments -> {
            adapter.setSharedComments(comments);
            // Per-card texts are derived from the same comment list and replace each card's count
            // text at bind time.
            adapter.setCommentTexts(viewModel.extractTexts(comments));
            adapter.notifyDataSetChanged();
            setMessageAndLoading(null, false);
        });
        viewModel.getErrors().observe(this, errors -> {
            // The error text takes the place of the spinner; the list may not have loaded yet.
            setMessageAndLoading(getString(R.string.shares_load_error_default), false);
            handleErrors(true, getString(R.string.shares_load_error_default), null, errors);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.shared_post_fragment);
        View view = getRootView();
        sharedPostRecycler = findView(R.id.shared_post_recycler);
        sharedPostRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter sends both load-more requests and card actions back to this fragment.
        adapter = new SharePostsAdapter(getContext(), ShareModel.SHARED);
        adapter.setLoadMoreListener(this);
        adapter.setListener(this);
        sharedPostRecycler.setAdapter(adapter);
        setMessageAndLoading(getString(R.string.progress_bar_loading), true);
        // Pull-to-refresh is turned off; the list is refreshed instead through onRetry or after a
        // completed share.
        swipeRefreshLayout.setEnabled(false);
        return view;
    }

    @Override
    public void onLoadMore() {
        viewModel.loadMore();
    }

    @Override
    public void openPostForResult(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {

        // Uses the same post id and reaction keys as viewPost; the reaction passed from the
        // adapter is null.
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle bundle = builder.build();
        startActivityForResult(NavigationHelper.buildSharePostIntent(getContext(), bundle), 11446);
    }

    @Override
    public void viewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("com.garlevio.android.voicestorm.PostId", postId);
        // Unlike the share flow, viewing also passes the active sphere as the title and sets the
        // native-video-playing flag to false.
        builder.put("com.garlevio.android.voicestorm.Title", ContentCache.getActiveSphere());
        builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.put("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle bundle = builder.build();
        NavigationHelper.launchScreen((Context) getActivity(), NavigationHelper.ScreenTarget.ViewPostFull, bundle);
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares dsApiScheduledShares) {
    }

    @Override
    public void onScheduledShareDelete(DsApiScheduledShares dsApiScheduledShares) {
    }

    public void onEmptyClick() {
    }
}
