/*
 * Shows who shared a post and lets the viewer share it, or share it again. The post is read from
 * ContentCache by the id in the arguments. onCreateView builds SharesListAdapter, fills its
 * summary from the post, asks for the first page of users and registers for post updates, which
 * onDestroyView undoes. Users arrive ten per page through fetchUsers, where request code 789 marks
 * the first page (replacing the list) and 456 a further page (appended), and that code picks both
 * the success and the error path. When the share screen returns, the first page and the checkbox
 * are refreshed.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ItemClickSupport;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 *
 * Lists the users that have shared an item.
 * Users sharing (or re-sharing) are also able to do so from this view.
 *
 */
public class SharesListFragment extends SwipeProgressFragment implements ContentCache.PostListener, BaseRecyclerAdapter.LoadMoreListener {
    public static final String TAG = SharesListFragment.class.getName();
    private DsApiPost post;
    private AppCompatCheckBox shareCheckBox;
    /**
     * Cursor for the next page; it is 0 before the first page arrives and -1 once the API reports
     * no further page.
     */
    private int nextCursor;
    private SharesListAdapter adapter;

    @Override
    public void onLoadMore() {
        // No page is requested while the cursor is 0 or -1.
        if (0 < nextCursor) {
            fetchUsers(post.postId, nextCursor, 10, 456);
        }
    }

    @Override
    protected void onBecomeInactive() {
        super.onBecomeInactive();

        this.getHostActivity().hideKeyboard(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code used by startShareActivity; all other results go to the
        // superclass.
        if(11446 == requestCode) {
            SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
            setMessageAndLoading(getString(R.string.progress_bar_loading), true);

            // Reloads from the first page so that the list and totals include the new share.
            fetchUsers(post.postId, 0, 10, 789);

            updateShareCheckBox();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The post must already be in ContentCache; newInstance checks that the id key is present.
        post = ContentCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_view_discussions_share);
        // Pull to refresh stays off; the list reloads only through paging and share results.
        swipeRefreshLayout.setEnabled(false);

        View v = getRootView();

        adapter = new SharesListAdapter(DsApiCurrentUser.getInstance().getUserId(), getContext());
        // The counts come from the cached post before any users load, and onPostUpdated refreshes
        // them later.
        adapter.setSummary((int) post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);

        RecyclerView sharesRecycler = v.findViewById(R.id.fragment_view_discussion_shares_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        shareCheckBox = v.findViewById(R.id.fragment_view_discussion_share_checkbox);

        sharesRecycler.setLayoutManager(linearLayoutManager);
        sharesRecycler.setAdapter(adapter);

        ItemClickSupport.attachTo(sharesRecycler)
                .setOnItemClickListener((recyclerView, position, view) -> {

                    // Position 0 is the summary row; every other row carries the user id as its
                    // item id.
                    if (position > 0) {
                        long userId = recyclerView.getAdapter().getItemId(position);
                        NavigationHelper.openProfile(getContext(), userId);
                    }
                });

        CompoundButtonCompat.setButtonTintList(shareCheckBox, ViewUtils.checkedTintList(getContext(), VoiceStormApp.getAccentColor()));
        shareCheckBox.setOnClickListener(v1 -> {
            // Resets the box to the post's state, undoing the toggle from the click, so it changes
            // only through updateShareCheckBox after the share flow.
            shareCheckBox.setChecked(post.isSharedByUser);
            startShareActivity(null, post.postId);
        });
        shareCheckBox.setTextColor(VoiceStormApp.getAccentColor());

        updateShareCheckBox();

        adapter.setLoadMoreListener(this);

        fetchUsers(post.postId, 0, 10, 789);

        // Paired with the unregister call in onDestroyView.
        ContentCache.getPostObservable(post.postId).registerObserver(this);

        setMessageAndLoading(getString(R.string.progress_bar_loading), true);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ContentCache.getPostObservable(post.postId).unregisterObserver(this);
    }

    public static SharesListFragment newInstance(Bundle args) {
        // Fails early when the post id is missing, since onCreate reads it without checking.
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
        }

        SharesListFragment fragment = new SharesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void updateShareCheckBox() {
        shareCheckBox.setChecked(post.isSharedByUser);
        // The label switches to the share-again text once the user has shared the post.
        shareCheckBox.setText(getString(post.isSharedByUser ? R.string.post_share_again : R.string.post_share));
    }

    private void startShareActivity(DsApiEnums.ProviderReactionTypeEnum reactionTypeEnum, String postId) {
        BundleBuilder shareBundleBuilder = BundleBuilder.create(new String[0]);
        shareBundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
        // The checkbox passes a null reaction type.
        shareBundleBuilder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionTypeEnum);
        Bundle shareBundle = shareBundleBuilder.build();

        startActivityForResult(NavigationHelper.buildSharePostIntent(getContext(), shareBundle), 11446);
    }

    @CallbackKeep
    private void fetchUsers(String postId, Integer cursor, Integer count, int requestCode) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiPostUsersShared>() {
            @Override
            public DsApiResponse<DsApiPostUsersShared> performRequest() {
                return DsApiEndpoints.getPostShareUsers(postId, cursor, count);
            }

            @Override
            protected void onFailure() {
                onNotificationResponse(getResponse(), requestCode, null);
            }

            @Override
            protected void onSuccess() {
                onUsersFetched(getResponse().result.users, getResponse().result.next, getResponse().result.total, requestCode);
            }
        });
    }

    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int changes, Object... payload) {
         // Only change value 1 is handled: it stores the updated post, enables the checkbox and
         // redraws the summary.
         if(1 == changes) {
             this.post = post;

             shareCheckBox.setEnabled(true);

             adapter.setSummary((int) post.statistics.shareCount, post.userShareInfo.shareCount, post.userShareInfo.mostRecentShareDate);
         }
    }

    @Override
    public void onPostCached(@NonNull DsApiPost post) { }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum value) { }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) { }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) { }

    @Override
    public void onItemsChanged() {

    }

    @Override
    public void onPostsCleared() {

    }

    @Override
    public void onNotificationResponse(DsApiResponse response, int requestCode, Object var) {
        // One message serves both cases and is built with no API errors.
        String error = ErrorMessages.getErrorMessage(getContext(), R.string.fragment_post_discussion_likes_error_default, new DsApiError[]{});

        switch (requestCode){
            case 456:
                // The retry callback repeats the page request with the current cursor; if
                // handleErrors does not deal with the error, a toast appears and the list stays as
                // it was.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(new Object[]{post.postId, nextCursor, 10, 456}), new DsApiError[]{response.error})) {
                    ViewUtils.showToast(getContext(), error);
                }
                break;
            case 789:
                // For the first page, the retry starts over from cursor 0, and an unhandled error
                // replaces the loading message.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(new Object[]{post.postId, 0, 10, 789}), new DsApiError[]{response.error})) {
                    setMessageAndLoading(error, false);
                }
        }
    }

    private void onUsersFetched(List<DsApiUserOverview> users, int cursor, int total, int requestCode) {
        // Hides the loading message for either kind of page.
        setMessageAndLoading(null, false);

        // A positive next cursor allows another page; 0 or less becomes -1, which stops
        // onLoadMore.
        if(0 < cursor) {
            nextCursor = cursor;
        } else {
            nextCursor = -1;
        }

        switch (requestCode) {
            // 456 appends and 789 replaces, and both pass along the new total.
            case 456:
                adapter.addUsers(users, total);
                break;
            case 789:
                adapter.setUsers(users, total);
        }
    }
}
