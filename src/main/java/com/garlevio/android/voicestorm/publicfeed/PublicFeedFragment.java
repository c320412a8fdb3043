/*
 * A public post feed screen that loads three things through PublicFeedTask: custom pages, custom
 * links and a stream of public posts. Posts are cached in ContentCache and then read back into a
 * FeedAdapter. The showcase page is handed to a CustomPageViewModel, which reports back through
 * onPageLoaded. Clicks on post bodies open the full public post screen. Document and
 * discussion-header clicks instead end the host activity with the chosen post as its result. The
 * sphere id and login result are restored from saved state or from the arguments, and are
 * forwarded with every navigation.
 */
package com.garlevio.android.voicestorm.publicfeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.PublicNewsFeedFragmentBinding;
import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.util.LanguageUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiCustomPages;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.uipath.hq.garlevio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the FeedAdapter's listener, so the rows the adapter builds call back into the
 * methods below.
 */
public class PublicFeedFragment extends SwipeProgressFragment implements FeedAdapter.FeedListener {
    public static final String FRAGMENT_TAG = PublicFeedFragment.class.getName() + ".FRAGMENT_TAG";
    private CustomPageViewModel viewModel;
    /**
     * Stays 0 unless saved state or arguments supply it, and is copied into every bundle or result
     * intent built here.
     */
    private long sphereId = 0;
    private int loginResult = 0;

    PublicNewsFeedFragmentBinding binding;

    @Override
    public void onPostClick(PostView v) {
        DsApiPost data = (DsApiPost) v.getTag();
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put("com.garlevio.android.voicestorm.PostId", data.postId);
        builder.put("com.garlevio.android.voicestorm.SphereId", sphereId);
        builder.put("com.garlevio.android.voicestorm.loginResult", loginResult);
        builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", v.isMediaPlaying());
        Bundle extras = builder.build();

        NavigationHelper.launchScreen((Context) getActivity(), NavigationHelper.ScreenTarget.PublicPostFull, extras);
    }

    @Override
    public void onUrlClick(String url) {
        // The clicked URL is put under the same key as a post id, with the video flag false and
        // the image-gallery flag true, and is sent to the same full-post screen as a post click.
        BundleBuilder builder = BundleBuilder.create(new String[0]);
        builder.put("com.garlevio.android.voicestorm.PostId", url);
        builder.put("com.garlevio.android.voicestorm.SphereId", sphereId);
        builder.put("com.garlevio.android.voicestorm.loginResult", loginResult);
        builder.put("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.put("BUNDLE_POST_IMAGE_GALLERY", true);
        Bundle extras = builder.build();

        NavigationHelper.launchScreen((Context) getActivity(), NavigationHelper.ScreenTarget.PublicPostFull, extras);
    }

    @Override
    public void onMediaEvent(MediaEventLogger logger, DsApiEnums.MediaViewEventTypeEnum eventType) {

    }

    @Override
    public void onDocumentClicked(DocumentsView v, DsApiDocumentInfo dsApiDocumentInfo) {
        // Every document and discussion-header click goes through selectPost, so each one closes
        // the host activity rather than opening a detail screen.
        selectPost(v);
    }

    @Override
    public void onMoreClicked(DocumentsView v) {
        selectPost(v);
    }

    @Override
    public void onLikeClicked(DiscussionHeaderView v) {
        selectPost(v);
    }

    @Override
    public void onShareClicked(DiscussionHeaderView v) {
        selectPost(v);
    }

    @Override
    public void onCommentClicked(DiscussionHeaderView v) {
        selectPost(v);
    }

    @Override
    public void onLinkedInClick(ShareView v) {

    }

    @Override
    public void onTwitterClick(ShareView v) {

    }

    @Override
    public void onFacebookClick(ShareView v) {

    }

    @Override
    public void onShareAllClick(ShareView v) {

    }

    @Override
    public void onShareReaction(View v, DsApiEnums.ProviderReactionTypeEnum reaction) {

    }

    @Override
    public void onCountClicked(DiscussionHeaderView v, @NonNull String postId) {

    }

    @Override
    public void onVote(String pollId, long pollOptionId, long questionId, long answerId) {

    }

    @Override
    public void onPostLongClick(PostView v, DsApiPost post) {

    }

    /**
     * Unlike the PostView overload, this one checks the tag's type before casting, so a view
     * without a post tag is ignored instead of failing.
     */
    @Override
    public void onPostClick(View v) {
        if (v != null && v.getTag() instanceof DsApiPost) {
            DsApiPost post = (DsApiPost) v.getTag();
            if (post != null) {
                CarouselView.openPost(getContext(), post.postId);
            }
        }
    }

    @Override
    public void onLinkClick(View v) {
        if (v != null && v.getTag() instanceof DsApiCustomLink) {
            DsApiCustomLink post = (DsApiCustomLink) v.getTag();
            QuickLinkView.openCustomLink(getContext(), post, DsApiEnums.CustomLinkTypeEnum.QuickLinks);
        }
    }


    // Hands the selected post back to the launching activity and closes it.
    public boolean selectPost(@NonNull View v) {
        // The tag is cast unchecked, so it must be a DsApiPost or null. A null tag yields a null
        // post id in the result.
        DsApiPost post = (DsApiPost) v.getTag();

        // The host activity's own launch intent is reused as the result data, so any extras it
        // already carried go back to the caller alongside these.
        Intent data = getHostActivity().getIntent();
        data.putExtra("com.garlevio.android.voicestorm.SphereId", sphereId);
        data.putExtra("com.garlevio.android.voicestorm.loginResult", -3);
        data.putExtra("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.PublicFeed.toString());
        data.putExtra("com.garlevio.android.voicestorm.PostId", post != null ? post.postId : null);
        getHostActivity().setResult(Activity.RESULT_OK, data);
        getHostActivity().finish();

        return true;
    }


    @Override
    public void onClick(View v) {
        selectPost(v);
    }


    @Override
    public void onPostUpdated(@NonNull DsApiPost post, int index, Object... payload) {

    }

    @Override
    public void onPostCached(@NonNull DsApiPost post) {

    }

    @Override
    public void onPostChanged(@NonNull DsApiPost post) {

    }

    @Override
    public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum liveStreamState) {

    }

    @Override
    public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults dsApiSurveyResults) {

    }

    @Override
    public void onPageLoadFailed(DsApiResponse response) {

    }

    @Override
    public void onNotificationResponse(DsApiResponse response, int index, Object payload) {

    }

    @Override
    public void onFormSubmitted(Map<String, String> properties, int eventType) {

    }

    @Override
    public void onPostsCleared() {

    }

    @Override
    public void onLoadMoreComplete() {

    }

    @Override
    public void onItemsChanged() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("com.garlevio.android.voicestorm.SphereId", sphereId);
        outState.putInt("com.garlevio.android.voicestorm.loginResult", loginResult);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_terms, menu);
        getHostActivity().setupActionBar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PublicNewsFeedFragmentBinding.inflate(inflater, container, false);

        // This button's own tag is passed as the post. With no tag set, the activity closes with a
        // null post id.
        binding.loadMoreButton.setOnClickListener(this::selectPost);

        // Without saved state both values come from the fragment arguments, defaulting to 0.
        if (savedInstanceState != null) {
            sphereId = savedInstanceState.getLong("com.garlevio.android.voicestorm.SphereId");
            loginResult = savedInstanceState.getInt("com.garlevio.android.voicestorm.loginResult");
        } else if (getArguments() != null) {
            sphereId = getArguments().getLong("com.garlevio.android.voicestorm.SphereId");
            loginResult = getArguments().getInt("com.garlevio.android.voicestorm.loginResult");
        }

        // Loading starts before the adapter and viewModel below are assigned. The callbacks
        // onPublicPosts and onGetPages read both, so they must be set by the time those responses
        // are delivered.
        loadContent();
        int flags = getHostActivity().setupFeedList(binding.feedList, container);
        FeedAdapter adapter = new FeedAdapter(getContext(), flags);
        binding.setFeedItem(adapter);
        adapter.setFeedListener(this);

        LanguageUtils.updateLanguage(getContext(), null);
        replaceContent(binding.getRoot());

        viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);

        return getRootView();
    }

    private void loadPages() {
        PublicFeedTask.getInstance(getFragmentManager()).loadPages(createCallback("onGetPages"));
    }

    /**
     * Starts three independent background requests. Their completion order is not fixed, and the
     * retry path in onPublicPosts calls this whole method again.
     */
    private void loadContent() {
        loadPages();
        loadCustomLinks();
        // Requests stream 465 with sortOldestFirst false and no start or end date. The response is
        // delivered to onPublicPosts by name.
        PublicFeedTask.getInstance(getFragmentManager()).loadPublicPosts(465, false, null, null, createCallback("onPublicPosts"));
    }

    private void loadCustomLinks() {
        // Fetches the custom links. The result goes straight into ContentCache with no callback,
        // so this fragment is not told when it lands.
        PublicFeedTask.getInstance(getFragmentManager()).pollPendingTask();
    }

    /**
     * Only the list's current children are visited, and each is searched for a post_view. Rows
     * without one are skipped, so off-screen or non-post rows get no hint.
     */
    private void dispatchDisplayHint(int hint) {
        if (binding.feedList != null) {
            for (int i = 0; i < binding.feedList.getChildCount(); i++) {
                View child = binding.feedList.getChildAt(i);
                PostView postView = child.findViewById(R.id.post_view);
                if (postView != null) {
                    postView.dispatchDisplayHint(hint);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchDisplayHint(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchDisplayHint(View.VISIBLE);
    }

    @CallbackKeep
    private void onPublicPosts(DsApiResponse<DsApiPostStream> response) {
        if (DsApiUtilities.hasResult(response)) {
            List<DsApiPost> posts = response.result.posts;
            for (DsApiPost post : posts) {
                post.sharable = true;
            }

            ContentCache.setFeedPosts(posts);
            // 3 is passed to the adapter as its item view type.
            this.binding.getFeedItem().setItemViewType(3);
            this.binding.getFeedItem().setPosts(ContentCache.getFeedPosts());
            this.binding.getFeedItem().setCustomLinks(ContentCache.getCustomQuickLinks());
            this.binding.getFeedItem().notifyDataSetChanged();
            this.binding.getFeedItem().setCustomPageViewModel(viewModel);
        } else {
            handleErrors(true,
                    getString(R.string.public_feed_posts_load_error_default),
                    createCallback("loadContent"),
                    new DsApiError[]{response.error});
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @CallbackKeep
    public void onGetPages(DsApiResponse<DsApiCustomPages> result) {
        // A failed or empty pages response is dropped silently. The showcase page is loaded only
        // when the roles map has a key equal to the MobileFeedShowcase enum's string form, and its
        // value is used as the page reference.
        if (DsApiUtilities.hasResult(result)) {
            HashMap<String, String> roles = result.result.roles;
            if (roles.containsKey(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase))) {
                viewModel.loadPage(roles.get(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)), false);
                viewModel.setCallback(this);
            }
        }
    }

    @Override
    public void onPageLoaded(Map<Long, CustomPage> viewStates) {
        this.binding.getFeedItem().setCustomPages(viewStates);
        ContentCache.setCustomPages(viewStates);
    }
}
