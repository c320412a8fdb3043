/*
 * Shows a scrolling feed of posts that runs in one of three modes: the default or feed-list view
 * fed by FeedViewModel, a per-category stream chosen from a toolbar spinner, or search results for
 * the query typed in the host's search view. Lifecycle callbacks and onBecomeActive start the
 * loads. Each response comes back through a named @CallbackKeep method or a view-model lambda,
 * which fills FeedAdapter and keeps the paging counters. Selected category, cached post ids,
 * search query, custom pages and notification summary live in the static ContentCache, so other
 * screens and later instances see the same state. Taps on posts, shares, likes, bookmarks and
 * menus are turned into navigation, background jobs or PostTaskFragment calls. onCreate must run
 * before onCreateView, because onCreateView reads feedViewModel and the intent-derived flags that
 * onCreate sets.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.MediaEventLogger;
import com.garlevio.android.voicestorm.SyncManager;
import com.garlevio.android.voicestorm.ToolbarSpinnerAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.NavigationHelper.ScreenTarget;
import com.garlevio.android.voicestorm.activity.NavigationTabActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.BottomSheetMenu;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.CustomDialogFragment;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.deeplink.DeepLinkRouter;
import com.garlevio.android.voicestorm.databinding.FeedFragmentBinding;
import com.garlevio.android.voicestorm.databinding.SeeAllHeaderViewBinding;
import com.garlevio.android.voicestorm.discussions.DiscussionFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.jobs.LikePostTask;
import com.garlevio.android.voicestorm.jobs.MediaViewEventSender;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.android.voicestorm.util.DeepLinkHandler;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.notification.UserNotificationsFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.subscriptions.CategorySpinnerAdapter;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionTaskFragment;
import com.garlevio.android.voicestorm.survey.SurveyCache;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements many listener interfaces so that the adapter, category spinner, search view, tab bar,
 * swipe layout, host key handling and the custom dialog all call back into this one object. The
 * ContentCache and tab-listener registrations made in onCreateView are undone in onDestroyView.
 */
public class FeedFragment extends BaseFeedFragment implements HomeActivity.SearchListener, FeedAdapter.FeedListener, AdapterView.OnItemSelectedListener, ContentCache.NotificationListener,
	SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener, BaseActivity.InputInterceptor, CustomDialogFragment.ButtonClickListener
{
	/**
	 * Also used as the background-job tag for LikePostTask, so onStop can cancel every like
	 * request this fragment queued.
	 */
	public static final String FRAGMENT_TAG = FeedFragment.class.getName() + ".FRAGMENT_TAG"; //$NON-NLS-1$

	/**
	 * Values of mFeedMode. The mode stays FEED_DEFAULT until fetchCategories switches it to
	 * FEED_CATEGORY, and onSearchStart switches it to FEED_SEARCH. Search responses that arrive
	 * after the mode has changed are dropped.
	 */
	private static final int FEED_DEFAULT = 0;
	private static final int FEED_SEARCH = 1;
	private static final int FEED_CATEGORY = 2;
	/**
	 * Request ids that tell responses apart. Like and notification-summary results arrive in
	 * onNotificationResponse; share and category-picker results arrive in onActivityResult.
	 */
	private static final int REQUEST_LIKE_POST = 6463;
	private static final int REQUEST_UPDATE_NOTIFICATION_SUMMARY = 1232599;
	private static final int REQUEST_SHARE_POST = 11446;
	private static final int REQUEST_SELECT_CATEGORY = 1967;
	/**
	 * Bundle key under which onSaveInstanceState stores mFeedMode, read back in onCreateView.
	 */
	private static final String FEED_SAVE_STATE = "SAVE_STATE";

	// Whether urgent notifications should be cleared once the feed is visible.
	private static boolean isActive;
	/**
	 * Static, so it is shared by every instance. onUserSubscriptions fills it,
	 * onLandingPageDefaultCategory appends to it, and fetchCategories reuses it when ContentCache
	 * already has category data.
	 */
	private static List<DsApiCategory> subscribedCategories;
	/**
	 * Category requested by the launching intent; 0 means none. selectCategory resets it to 0, so
	 * a requested category is applied only once.
	 */
	private long categoryId;
	/**
	 * When set, the submit button, the search menu item, custom pages and quick links are all left
	 * out.
	 */
	private boolean isFeedList;
	private DsApiEnums.TrendingTypeEnum trendingType;
	private boolean isRecommendedPosts;
	private String activityTitle;
	/**
	 * Set when a paging request returns no items, and checked first in loadMorePosts.
	 * loadPostsForCategory and onSearchStart clear it.
	 */
	private boolean reachedEnd;
	private Spinner categorySpinner;
	private List<DsApiCategory> spinnerCategories;
	private boolean noSubscriptions;
	private FeedAdapter feedAdapter;
	private DsApiPost selectedPost;
	private LiveStreamHandler liveStreamController;
	/**
	 * Focus recorded on the previous key-up, so interceptKeyUp can tell where a D-pad down press
	 * came from.
	 */
	View lastFocusedView;
	private FeedFragmentBinding binding;
	private FloatingActionButton submitFab;
	private DeepLinkHandler linkResolver;
	private CustomPageViewModel showcaseViewModel;
	private FeedViewModel feedViewModel;
	private int mFeedMode = FEED_DEFAULT;
	/**
	 * Offset for the next category page. loadPostsForCategory resets it to 0, onPostsCategory sets
	 * it to the first page's size, and onMorePostsCategory adds each further page.
	 */
	private Integer postCount = 0;
	/**
	 * Offset for the next search page, reset to 0 in onSearchStart and advanced by each search
	 * response.
	 */
	private Integer searchCount = 0;
	/**
	 * Offset for the next FeedViewModel page, advanced by each successful getPostList response.
	 */
	private Integer loadedPostCount = 0;

	//region Lifecycle Methods
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Runs the base setup before the feed binding is placed with replaceContent and before the
		// inherited swipe layout is used.
		super.onCreateView(inflater, container, savedInstanceState);

		binding = FeedFragmentBinding.inflate(inflater, container, false);
		replaceContent(binding.getRoot());
		// The layout binds to this fragment as presenter. The adapter set below as feed item is
		// the same object that binding.getFeedItem() returns everywhere else.
		binding.setFeedPresenter(this);
		setSkeletonImage(R.drawable.loading_feed);

		// The submit button is created only for users allowed to submit posts, and never in
		// feed-list mode. Otherwise submitFab stays null, which is why later uses check it.
		if(DsApiCurrentUser.getInstance().getUser().canSubmitPosts && !isFeedList)
		{
			submitFab = (FloatingActionButton)inflater.inflate(R.layout.include_fab, (ViewGroup)binding.getRoot(), false);
			submitFab.setContentDescription(getString(R.string.feed_submit_post_description));
			submitFab.setBackgroundTintList(ViewUtils.focusedTintList(VoiceStormApp.getAccentColor().intValue()));
			submitFab.setOnClickListener(view -> openSubmitPost());
			addToSwipeLayout(submitFab);

			// Scrolling down (dy > 0) hides a visible button and scrolling up (dy < 0) shows a
			// gone one. The visibility checks keep each hide or show call to a real change.
			binding.feedList.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					super.onScrolled(recyclerView, dx, dy);

					// Search mode keeps the button hidden, since onSearchStart hid it.
					if(mFeedMode == FEED_SEARCH) return;

					if(dy > 0 && submitFab.getVisibility() == View.VISIBLE) submitFab.hide();
					else if(dy < 0 && submitFab.getVisibility() == View.GONE) submitFab.show();
				}
			});
		}

		// The host activity configures the RecyclerView and returns the view type that the adapter
		// is built with.
		int feedViewType = getHostActivity().setupFeedList(binding.feedList, container);
		feedAdapter = new FeedAdapter(getContext(), feedViewType);
		binding.setFeedItem(feedAdapter);
		feedAdapter.setFeedListener(this);

		if(savedInstanceState != null)
		{
			// Restores the saved mode. In search mode the query is re-run with the text the host's
			// search view still holds.
			mFeedMode = savedInstanceState.getInt(FEED_SAVE_STATE, 0);
			if(mFeedMode == FEED_SEARCH) onSearchStart(HomeActivity.getSearchText(getHostActivity()));
		}

		String streamRef = getFragmentArgs().getString("com.garlevio.android.voicestorm.StreamRefName");
		// A stream reference argument switches the active sphere in ContentCache before any
		// loading starts.
		if(!TextUtils.isEmpty(streamRef)) ContentCache.updateActiveSphere(streamRef);

		// Registered here and unregistered in onDestroyView, so summary and post changes reach
		// only a live view.
		ContentCache.registerNotificationListener(this);
		if(getHostActivity() instanceof NavigationTabActivity) ((NavigationTabActivity)getHostActivity()).addTabListener(this);
		liveStreamController = new LiveStreamHandler(getActivity());
		// Pull-to-refresh is enabled only when the view model says the feed is refreshable.
		// feedViewModel already exists because onCreate runs first.
		swipeRefreshLayout.setEnabled(feedViewModel.isRefreshable());

		return getRootView();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arms the static flag, so the first time the feed is visible its urgent notifications get
		// cleared.
		isActive = true;
		setHasOptionsMenu(true);

		// Both view models are scoped to this fragment through ViewModelProviders, so they outlive
		// configuration changes.
		showcaseViewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
		feedViewModel = ViewModelProviders.of(this).get(FeedViewModel.class);

		categoryId = getActivity().getIntent().getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0L);
		isFeedList = getActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false);
		trendingType = BaseFragment.getEnumArg(DsApiEnums.TrendingTypeEnum.class, getFragmentArgs(), "com.garlevio.android.voicestorm.TrendingType");
		isRecommendedPosts = getActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.RecommendedPosts", false);
		activityTitle = getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.ActivityTitle");
		// A launch from a notification that names a category does not restrict the view model. For
		// example, CategoryId 42 plus a notification id gives the view model 0, while
		// this.categoryId stays 42 for fetchCategories to select later.
		boolean fromNotification = categoryId != 0L && DsApiFcmListenerService.hasNotificationId(getActivity().getIntent());

		feedViewModel.setCategoryId(fromNotification ? 0L : categoryId);
		feedViewModel.setTrendingPost(trendingType);
		feedViewModel.setRecommendedPosts(isRecommendedPosts);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_feed, menu);

		// The search view is wired only inside HomeActivity. Its text and collapse events come
		// back through onSearchStart and onSearchCollapsed.
		if(getActivity() instanceof HomeActivity)
		{
			((HomeActivity)getActivity()).bindSearchView(menu.findItem(R.id.menu_feed_search), this);
		}
		if(getHostActivity() != null) getHostActivity().tintMenu();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		MenuItem searchItem = menu.findItem(R.id.menu_feed_search);
		// Re-evaluated after invalidateOptionsMenu, which onUserSubscriptions and
		// onLandingPageDefaultCategory call once noSubscriptions is known.
		searchItem.setVisible(!noSubscriptions && !isFeedList);
	}

	@Override
	public void onPostClick(View view)
	{
		// Only views tagged with a post are handled. Live streams go to the live-stream handler,
		// and every other post opens through CarouselView.
		if(view != null && view.getTag() instanceof DsApiPost)
		{
			DsApiPost post = (DsApiPost)view.getTag();
			if (post != null && post.isLiveStream)
			{
				if (liveStreamController != null) liveStreamController.openLiveStream(post);
			}
			else
			{
				CarouselView.openPost(getContext(), post.postId);
			}
		}
	}

	@Override
	public void onPostClick(PostView postView)
	{
		DsApiPost post = (DsApiPost)postView.getTag();
		// Ignores views without a post or with an empty post id.
		if (post == null || TextUtils.isEmpty(post.postId)) return;
		if (post.isLiveStream)
		{
			if (liveStreamController != null) liveStreamController.openLiveStream(post);
		}
		else
		{
			DeepLinkHandler linkHandler = getLinkResolver();
			// handle returns true when the post's permalink maps to an in-app screen. getScreen
			// and getParams then describe where to navigate.
			final boolean isDeepLink = linkHandler.handle(post.cleanPermaLink);
			if (isDeepLink)
			{
				NavigationHelper.navigate(getContext(), linkHandler.getScreen(), linkHandler.getParams().build(), null);
			}
			else
			{
				// Passes the view's media-playing state, so the post screen receives it as
				// BUNDLE_NATIVE_VIDEO_PLAYING.
				openPost(postView.isMediaPlaying(), post.postId, null, false);
			}
		}
	}

	@Override
	public void onUrlClick(String url)
	{
		// The URL fills openPost's post-id slot with the image-gallery flag set. Unless
		// ContentCache finds an externally displayed post for that string, the full post screen
		// opens with the URL as its PostId.
		openPost(false, url, null, true);
	}

	@Override
	public void onPostLongClick(PostView view, DsApiPost post)
	{
		handlePost(post);
	}

	@Override
	public void onPostChanged(@NonNull DsApiPost post)
	{
		// The second argument names the kind of change. Other callbacks pass QUICK_POLL_RESULTS,
		// DISCUSSION, LIVE_STREAM or UNKNOWN.
		binding.getFeedItem().refreshPost(post, "BOOKMARK");
	}

	@Override
	public void onShareAllClick(ShareView shareView)
	{
		// The share callbacks differ only in the channel name. sharePost stores it as
		// BUNDLE_SHARE_TYPE, and share-all passes null.
		selectedPost = (DsApiPost)shareView.getTag();
		sharePost((DsApiEnums.ProviderReactionTypeEnum)null, (String)null, selectedPost.postId);
	}

	@Override
	public void onTwitterClick(ShareView twitterView)
	{
		selectedPost = (DsApiPost)twitterView.getTag();
		sharePost(null, DsApiEnums.ChannelTypeEnum.Twitter.name(), selectedPost.postId);
	}

	@Override
	public void onLinkedInClick(ShareView linkedInView)
	{
		selectedPost = (DsApiPost)linkedInView.getTag();
		sharePost(null, DsApiEnums.ChannelTypeEnum.LinkedIn.name(), selectedPost.postId);
	}

	@Override
	public void onFacebookClick(ShareView facebookView)
	{
		selectedPost = (DsApiPost)facebookView.getTag();
		sharePost(null, DsApiEnums.ChannelTypeEnum.Facebook.name(), selectedPost.postId);
	}

	@Override
	public void onLikeClicked(DiscussionHeaderView discussionHeaderView)
	{
		DsApiPost post = (DsApiPost)discussionHeaderView.getTag();
		// The like control stays disabled while the job runs. The job sends the opposite of the
		// current liked state, so a liked post is unliked, and it is tagged FRAGMENT_TAG so onStop
		// can cancel it.
		discussionHeaderView.setEnabledForLike(false);
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new LikePostTask(getContext(), REQUEST_LIKE_POST, post.postId, !post.isLikedByUser, FRAGMENT_TAG));
	}

	@Override
	public void onShareClicked(DiscussionHeaderView discussionHeaderView)
	{
		selectedPost = (DsApiPost)discussionHeaderView.getTag();
		sharePost((DsApiEnums.ProviderReactionTypeEnum)null, (String)null, selectedPost.postId);
	}

	@Override
	public void onCommentClicked(DiscussionHeaderView discussionHeaderView)
	{
		DsApiPost post = (DsApiPost)discussionHeaderView.getTag();
		// Opens the discussion screen with the DiscussionFragment class name, where onCountClicked
		// passes the tapped count type instead.
		ViewDiscussionsActivity.open(getContext(), post.postId, DiscussionFragment.class.getName());
	}

	@Override
	public void onShareReaction(View view, DsApiEnums.ProviderReactionTypeEnum reaction)
	{
		DsApiPost post = (DsApiPost)view.getTag();
		sharePost(reaction, null, post.postId);
	}

	@Override
	public void onCountClicked(DiscussionHeaderView view, @Nullable String countType)
	{
		DsApiPost post = (DsApiPost)view.getTag();
		ViewDiscussionsActivity.open(getContext(), post.postId, countType);
	}

	@Override
	public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo documentInfo)
	{
		if(!DocumentsView.openDocument(getContext(), documentInfo))
			PostTaskFragment.findOrCreate(getFragmentManager()).openDocument(documentInfo);
		else PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(documentInfo);
	}

	@Override
	public void onMoreClicked(DocumentsView view)
	{
		DsApiPost post = (DsApiPost)view.getTag();
		openPost(false, post.postId, null, false);
	}

	@Override
	public void onLoadMore()
	{
		// Called by the adapter when it wants another page; the paging rules live in
		// loadMorePosts.
		loadMorePosts();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Cancels every queued job tagged FRAGMENT_TAG, whatever its other tags, once the fragment
		// is no longer visible.
		VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null, com.birbit.android.jobqueue.TagConstraint.ANY, FRAGMENT_TAG);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilds the options menu so onCreateOptionsMenu binds the search view and tints the
		// menu again for the new configuration.
		getHostActivity().invalidateOptionsMenu();
	}

	@Override
	public void onDestroyView()
	{
		// Tears down in reverse of onCreateView. The adapter observer, tab listener and toolbar
		// spinner go first, then the ContentCache listener, before the base view is destroyed.
		binding.getFeedItem().unregisterObserver();
		if(getActivity() instanceof NavigationTabActivity)
		{
			((NavigationTabActivity)getActivity()).removeTabListener(this);
			ToolbarSpinnerAdapter.removeSpinner(getHostActivity().getToolbar());
		}
		ContentCache.unregisterNotificationListener(this);

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only the mode is saved. Posts, counters and the query are rebuilt from ContentCache and
		// the host's search text.
		outState.putInt(FEED_SAVE_STATE, mFeedMode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == REQUEST_SHARE_POST)
		{
			// Share results are passed to SharePostFragment together with this fragment's manager.
			SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
		}
		else if(requestCode == REQUEST_SELECT_CATEGORY)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// Maps the category chosen on the categories screen to its spinner index. Changing
				// the selection makes the spinner call onItemSelected, which loads that category.
				long selectedCategoryId = data.getLongExtra("BUNDLE_CATEGORY_ID", 0L);
				categorySpinner.setSelection(ContentCache.indexOfCategory(selectedCategoryId));
			}
		}
		else if(liveStreamController != null && liveStreamController.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onLinkClick(@Nullable View fromHolder)
	{
		// Only views tagged with a custom link open anything; other tags are ignored.
		if(fromHolder == null) return;
		if(fromHolder.getTag() instanceof DsApiCustomLink)
		{
			DsApiCustomLink link = (DsApiCustomLink)fromHolder.getTag();
			QuickLinkView.openCustomLink(getContext(), link, DsApiEnums.CustomLinkTypeEnum.QuickLinks);
		}
	}
	//endregion

	//region Networking Methods

	@Override
	protected void onBecomeInactive()
	{
		super.onBecomeInactive();
		// Hides the spinner's container and tells the attached post views and custom-page header
		// that they are invisible. onBecomeActive sends VISIBLE again.
		if(categorySpinner != null) ((View)categorySpinner.getParent()).setVisibility(View.GONE);
		dispatchDisplayHint2(View.INVISIBLE);
		dispatchHeaderDisplayHint(View.INVISIBLE);
	}

	@Override
	protected void onBecomeActive()
	{
		super.onBecomeActive();
		// When the view model takes the first-page request, a see-all header is added. Otherwise,
		// category and default modes load the showcase and categories, while search mode re-runs
		// the current query.
		if(loadFirstPosts())
		{
			addSearchHeader();
		}
		else if(mFeedMode == FEED_CATEGORY || mFeedMode == FEED_DEFAULT)
		{
			loadShowcase();
			fetchCategories();
		}
		else if(mFeedMode == FEED_SEARCH)
		{
			onSearchStart(HomeActivity.getSearchText(getHostActivity()));
		}
		// The summary is refreshed only when isFeedVisible holds, including the static flag still
		// being armed.
		if(isFeedVisible())
		{
			refreshNotificationSummary();
		}
		dispatchDisplayHint2(View.VISIBLE);
		dispatchHeaderDisplayHint(View.VISIBLE);
		// Makes the host route key and touch events through interceptKeyUp and interceptTouch.
		getHostActivity().setInterceptor(this);
	}

	private void refreshNotificationSummary()
	{
		// A stale summary is fetched again, and the reply arrives at onNotificationResponse. A
		// current summary has its urgent notifications cleared at once, and the static flag is
		// disarmed so this happens only once.
		if(ContentCache.isSummaryStale())
		{
			ContentCache.setSummaryForced(false);
			UserNotificationsFragment.fetchNotificationsSummary(getContext(), REQUEST_UPDATE_NOTIFICATION_SUMMARY);
		}
		else
		{
			isActive = false;
			ContentCache.clearUrgentNotifications(ContentCache.getNotificationSummaryHolder().summary);
		}
	}

	@NonNull
	private DeepLinkHandler getLinkResolver()
	{
		// Created on first use and reused for every later post click.
		if(linkResolver == null) linkResolver = new DeepLinkHandler();
		return linkResolver;
	}

	public void setupCategorySpinner()
	{
		// Does nothing unless the fragment is active. The title is cleared so the spinner takes
		// the toolbar, and attachSpinner may return null, in which case nothing else happens.
		if(!isActive()) return;
		getActivity().setTitle(null);
		categorySpinner = ToolbarSpinnerAdapter.attachSpinner(host);

		if(categorySpinner != null)
		{
			categorySpinner.setOnItemSelectedListener(this);
			List<DsApiCategory> categories = ContentCache.getSubscribedCategories();
			// With no subscribed categories in ContentCache, the spinner shows a single
			// placeholder entry labelled as an empty feed.
			if(categories == null)
			{
				DsApiCategory category;

				categories = new ArrayList<>();
				category = new DsApiCategory();
				category.name = getString(R.string.feed_empty_spinner_feed);
				categories.add(category);
			}
			// Builds a separate list, which onItemSelected later measures and indexes by spinner
			// position.
			spinnerCategories = new ArrayList<>();
			for(DsApiCategory category : categories) spinnerCategories.add(category);
			CategorySpinnerAdapter spinnerAdapter = new CategorySpinnerAdapter(host.getSupportActionBar().getThemedContext(), spinnerCategories);
			categorySpinner.setAdapter(spinnerAdapter);
			// Makes the drop-down three quarters of the smallest screen width, multiplying before
			// the integer division; for example, 360 gives 270.
			categorySpinner.setDropDownWidth(Utilities.getSmallestScreenWidth(getContext()) * 3 / 4);
			// Selecting the cached index makes the spinner report a selection, which is how the
			// first category load starts.
			categorySpinner.setSelection(ContentCache.getSelectedCategoryIndex());
		}
	}

	private boolean isFeedVisible()
	{
		// Requires the fragment to be active and resumed, and the static flag to be still armed.
		return isActive() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && isActive;
	}

	/**
	 * Shows the given message and loading state, then reloads the posts of the selected category.
	 *
	 * @param loadingMsg    The message that should be displayed to the user.
	 * @param showLoadSpin  Whether the loading spinner should be shown.
	 */
	public void showLoading(@Nullable String loadingMsg, boolean showLoadSpin)
	{
		setMessageAndLoading(loadingMsg, showLoadSpin);
		// Always reloads the category selected in ContentCache, not this fragment's categoryId.
		loadPostsForCategory(ContentCache.getSelectedCategoryId());
	}

	private void selectCategory(List<DsApiCategory> list, long landingCatId)
	{
		// Records the landing category first. When it is not among the subscribed categories, it
		// is fetched on its own and onLandingPageDefaultCategory completes the setup with the same
		// id.
		ContentCache.setSelectedCategory(landingCatId);
		if(!containsCategory(list, landingCatId))
		{
			SubscriptionTaskFragment.getOrCreate(getFragmentManager()).getLandingPageDefaultCategory(createCallback("onLandingPageDefaultCategory"), landingCatId);
		}
		else
		{
			ContentCache.setCategoriesWithDefault(list, landingCatId);
			// Without subscriptions the adapter gets an empty-subscriptions footer instead of a
			// spinner.
			if(noSubscriptions)
			{
				if(feedAdapter != null) feedAdapter.setFooter(getString(R.string.empty_subscriptions_label), true);
			}
			else setupCategorySpinner();
		}
		// Cleared on both branches, so a category from the launching intent is used only for this
		// first selection.
		categoryId = 0L;
	}

	public void refreshFeed(boolean isCached)
	{
		if(isActive())
		{
			// Brings back the spinner container hidden by onBecomeInactive, except in feed-list
			// mode, which keeps its own title.
			if(categorySpinner != null) ((View)categorySpinner.getParent()).setVisibility(View.VISIBLE);
			if(!isFeedList) getActivity().setTitle(null);
		}
		// View type 0 is the post layout; onSearchResults switches to 1 for search results.
		feedAdapter.setItemViewType(0);
		// With isCached the adapter is rebuilt from ContentCache's post ids, pages and links.
		// Without it the current posts stay and only the footer and loading state are updated.
		if(isCached)
		{
			feedAdapter.setPosts(ContentCache.getFeedPostsFromIds());

			feedAdapter.setCustomPageViewModel(showcaseViewModel);
			feedAdapter.setCustomPages(isFeedList ? null : ContentCache.getCustomPages());
			// Quick links appear only outside feed-list mode and only when there is no mobile home
			// tab.
			feedAdapter.setCustomLinks((!isFeedList && !ContentCache.hasMobileHomeTab()) ? ContentCache.getCustomQuickLinks() : null);
		}
		// An empty list gets the empty-feed footer. A user whose single subscription is the home
		// category gets the empty-subscriptions footer instead, since it is set afterwards.
		if(feedAdapter.getPosts().size() == 0) feedAdapter.setFooter(getString(R.string.feed_empty_multiple), false);
		if(1 == ContentCache.getSubscribedCategoryCount() && ContentCache.isOnlyHomeCategory()) feedAdapter.setFooter(getString(R.string.empty_subscriptions_label), true);
		setMessageAndLoading(null, false);
		// After each fill, any deep link waiting in DeepLinkRouter is handled, and a sync is
		// scheduled if one has not yet completed.
		updateNotifications();
	}

	private void replacePosts(List<DsApiPost> posts)
	{
		feedAdapter.setItemViewType(0);
		feedAdapter.setPosts(posts);
		setMessageAndLoading(null, false);
		updateNotifications();
	}

	private void updateNotifications()
	{
		// Runs after posts are shown, so a pending link opens over a loaded feed.
		DeepLinkRouter.getInstance().processPendingLink();
		if(!SyncManager.getInstance().isSynced()) SyncManager.getInstance().scheduleSync();
	}

	private boolean loadFirstPosts()
	{
		// Asks the view model for 5 posts starting at offset 0. The returned boolean reports
		// whether the view model took the request, and callers fall back to the category or search
		// paths when it did not.
		return feedViewModel.getPostList(0, 5, posts -> {
			replacePosts((List<DsApiPost>)posts);
			// The count of received posts becomes the offset that loadMorePosts passes next.
			loadedPostCount = loadedPostCount.intValue() + posts.size();
			return null;
		}, error -> {
			// handleErrors receives a callback naming the method to call again, here
			// fetchPostList.
			handleErrors(true, null, createCallback("fetchPostList"), new DsApiError[]{error});
			return null;
		});
	}

	private void loadShowcase()
	{
		showcaseViewModel.setCallback(this);
		// Loads the page configured for the mobile feed showcase. Because this fragment is set as
		// callback, results arrive in onPageLoaded or onPageLoadFailed.
		showcaseViewModel.loadPage(ContentCache.getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase), false);
	}

	public void loadMorePosts()
	{
		// Stops all paging once a previous page came back empty.
		if(reachedEnd) return;

		binding.progressBar.setVisibility(View.VISIBLE);

		// View-model paging asks for 25 posts from loadedPostCount, and an empty page sets
		// reachedEnd. When the view model takes the request, the search and category paging below
		// is skipped.
		if(feedViewModel.getPostList(loadedPostCount.intValue(), 25, morePosts -> {
			if (morePosts.size() > 0)
			{
				loadedPostCount = loadedPostCount.intValue() + morePosts.size();
				binding.getFeedItem().appendPosts((List<DsApiPost>)morePosts);
			}
			else
			{
				reachedEnd = true;
			}
			binding.progressBar.setVisibility(View.GONE);
			return null;
		}, error -> {
			handleErrors(true, null, createCallback("fetchMorePosts"), new DsApiError[]{error});
			binding.progressBar.setVisibility(View.GONE);
			return null;
		}))
		{
			binding.progressBar.setVisibility(View.GONE);
			return;
		}

		// Search pages use searchCount as offset and category pages use postCount, both 25 at a
		// time.
		if(mFeedMode == FEED_SEARCH)
		{
			FeedSearchFragment searchFrag = FeedSearchFragment.getOrCreate(getFragmentManager());
			searchFrag.searchPosts(HomeActivity.getSearchText(getHostActivity()), createCallback("onMoreSearchResults"), searchCount.intValue(), 25);
		}
		else
		{
			long categoryId = ContentCache.getSelectedCategoryId();
			// The category id is bound into the callback, so onMorePostsCategory can drop a page
			// for a category that is no longer selected.
			FragmentCallback callback = createCallback("onMorePostsCategory").withArgs(new Object[]{Long.valueOf(categoryId)});
			SubscriptionTaskFragment.getOrCreate(getFragmentManager()).getPostsCategories(callback, categoryId, 465, Boolean.valueOf(false), postCount, Integer.valueOf(25));
		}
	}

	public void openSubmitPost()
	{
		NavigationHelper.navigate(getContext(), ScreenTarget.SubmitPost, null, null);
	}
	//endregion

	@CallbackKeep
	public void fetchCategories()
	{
		// Returns early when detached, since it can also be invoked later as a retry callback.
		if(getActivity() == null) return;
		mFeedMode = FEED_CATEGORY;
		// With category data missing, subscriptions are requested for the current user, and
		// onUserSubscriptions continues the flow. Otherwise the cached static list is reused.
		if(ContentCache.isCategoryDataMissing())
		{
			setMessageAndLoading(getString(R.string.feed_progress_loading_subscritions), true);
			FragmentCallback callback = createCallback("onUserSubscriptions");
			long userId = DsApiCurrentUser.getInstance().getUserId();
			SubscriptionTaskFragment.getOrCreate(getFragmentManager()).getUserSubscriptions(callback, userId);
			ContentCache.setCategoriesPending(false);
		}
		else
		{
			if(categoryId != 0)
			{
				selectCategory(subscribedCategories, categoryId);
			}
			else
			{
				// The first call builds the spinner, whose selection triggers the load. Later
				// calls only redraw the adapter's current posts.
				if(ToolbarSpinnerAdapter.findSpinner(host) == null) setupCategorySpinner();
				else refreshFeed(false);
			}
		}
	}

	@CallbackKeep
	private void onMenuClicked(int itemId, String postId)
	{
		// Item 0 opens the categories screen for the post, with FLAG_ACTIVITY_CLEAR_TOP, and the
		// result returns under REQUEST_SELECT_CATEGORY. Every other item goes to PostTaskFragment.
		if(itemId == 0)
		{
			BundleBuilder builder = BundleBuilder.create(new String[0]);
			builder.putString("com.garlevio.android.voicestorm.PostId", postId);
			Intent intent = NavigationHelper.createIntent(getActivity(), ScreenTarget.Categories, builder.build(), Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivityForResult(intent, REQUEST_SELECT_CATEGORY);
		}
		else
		{
			PostTaskFragment.findOrCreate(getFragmentManager()).onBottomSheetBuild(itemId, postId);
		}
	}

	@CallbackKeep
	private void onUserSubscriptions(DsApiResponse<DsApiCategories> response)
	{
		if(DsApiUtilities.hasResult(response))
		{
			ContentCache.setCategorySubscriptionEnabled(response.result.enableCategorySubscription);
			subscribedCategories = response.result.categories;
			// An empty list means no subscriptions, which hides the search item and replaces the
			// spinner with a footer.
			noSubscriptions = subscribedCategories.size() == 0;
			// The intent's category wins over the server default; for example, categoryId 0 with a
			// server default of 12 selects 12.
			long landingPageDefaultCategory = categoryId == 0 ? response.result.landingPageDefaultCategory : categoryId;
			selectCategory(subscribedCategories, landingPageDefaultCategory);
			// Re-runs onPrepareOptionsMenu so search visibility follows the new noSubscriptions.
			getActivity().invalidateOptionsMenu();
		}
		else handleErrors(false, null, createCallback("fetchCategories"), new DsApiError[]{response.error});
	}

	@CallbackKeep
	private void onLandingPageDefaultCategory(DsApiResponse<DsApiCategory> response, long landingCatId)
	{
		if(DsApiUtilities.hasResult(response))
		{
			// The fetched category is appended to the static list, which then has at least one
			// entry, so noSubscriptions becomes false.
			subscribedCategories.add(response.result);
			noSubscriptions = subscribedCategories.size() == 0;
			ContentCache.setCategoriesWithDefault(subscribedCategories, landingCatId);
			if(noSubscriptions)
			{
				if(feedAdapter != null) feedAdapter.setFooter(getString(R.string.empty_subscriptions_label), true);
			}
			else setupCategorySpinner();
			getActivity().invalidateOptionsMenu();
		}
		else handleErrors(false, null, createCallback("onUserSubscriptions"), new DsApiError[]{response.error});
	}

	@CallbackKeep
	private void onPostsCategory(long category, DsApiResponse<DsApiPostStream> response)
	{
		// Accepts only responses for the selected category or the intent's category. For example,
		// a late page for category 3 after the user switched to 5 is dropped.
		if(category == ContentCache.getSelectedCategoryId() || category == categoryId)
		{
			if(DsApiUtilities.hasResult(response))
			{
				// The first page's size becomes the paging offset. Post ids are cached before
				// refreshFeed(true) rebuilds the adapter from them, and quick-poll results are
				// then requested for the same posts.
				postCount = response.result.posts.size();
				ContentCache.setFeedPostIds(response.result.posts);
				refreshFeed(true);
				maybeGetQuickPollResults(response.result.posts);
			}
			else
			{
				handleErrors(true, getString(R.string.feed_stream_load_error_default),
					createCallback("onRefresh"), new DsApiError[]{response.error});
			}
		}
	}

	@CallbackKeep
	private void onMorePostsCategory(long category, DsApiResponse<DsApiPostStream> response)
	{
		// The progress bar is hidden before the stale check, so even dropped responses hide it.
		binding.progressBar.setVisibility(View.GONE);
		if(category == ContentCache.getSelectedCategoryId())
		{
			if(DsApiUtilities.hasResult(response))
			{
				if(response.result.posts.size() > 0)
				{
					// The offset grows by the server's count, but only the posts that
					// appendFeedPosts returns are added to the adapter; an empty return adds
					// nothing.
					postCount = postCount.intValue() + response.result.posts.size();
					List<DsApiPost> posts = ContentCache.appendFeedPosts(response.result.posts);
					if(posts.size() > 0) binding.getFeedItem().appendPosts(posts);
					maybeGetQuickPollResults(response.result.posts);
				}
				else reachedEnd = true;
			}
			else ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getActivity(), R.string.feed_stream_load_error_default, new DsApiError[0]));
		}
	}

	@Override
	@CallbackKeep
	public void onSearchStart(String searchText)
	{
		// The mode changes before the empty check, and an empty query falls back to
		// fetchCategories, which sets category mode.
		mFeedMode = FEED_SEARCH;
		if(TextUtils.isEmpty(searchText))
		{
			fetchCategories();
			return;
		}
		if(submitFab != null) submitFab.hide();
		// The stored query lets onSearchResults and onMoreSearchResults drop responses for an
		// older query.
		ContentCache.setSearchQuery(searchText);

		setMessageAndLoading(getString(R.string.feed_progress_searching, searchText), true);
		// A new search starts paging from offset 0 and re-enables paging.
		searchCount = 0;
		reachedEnd = false;
		FeedSearchFragment searchFrag = FeedSearchFragment.getOrCreate(getFragmentManager());
		searchFrag.searchPosts(searchText, createCallback("onSearchResults"), searchCount.intValue(), 25);
	}

	@Override
	public boolean interceptTouch(BaseActivity host, MotionEvent ev)
	{
		// Touches are never intercepted.
		return false;
	}

	@Override
	public boolean interceptKeyUp(BaseActivity host, int keyCode, KeyEvent event)
	{
		// Moving down from the home navigation item focuses the submit button.
		if(submitFab != null && isActive() && mFeedMode == FEED_CATEGORY && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			// Acts only when the view focused at the previous key-up is a group holding the home
			// navigation item. Focus then moves to the submit button, and the remembered view is
			// cleared.
			if(lastFocusedView instanceof ViewGroup && ViewUtils.hasChildWithId((ViewGroup)lastFocusedView, R.string.navigation_item_home))
			{
				submitFab.show();
				submitFab.requestFocus();
				lastFocusedView = null;
				return true;
			}
		}

		// Continue default behavior.
		lastFocusedView = getHostActivity().getCurrentFocus();
		return false;
	}

	@CallbackKeep
	private void onSearchResults(String query, DsApiResponse<DsApiSearch> response)
	{
		// Drops the response when the query is empty, no longer the current one, or the fragment
		// has left search mode.
		if(TextUtils.isEmpty(query) || !query.equals(ContentCache.getSearchQuery()) || mFeedMode != FEED_SEARCH) return;
		if(DsApiUtilities.hasResult(response))
		{
			// Results replace the feed. The list scrolls to the top, searchCount becomes the next
			// offset, view type 1 is used, and custom links and pages are removed.
			binding.feedList.scrollToPosition(0);
			ContentCache.setSearchResults(response.result.results);
			searchCount = response.result.results.size();
			feedAdapter.setItemViewType(1);
			feedAdapter.setPosts(new ArrayList<>(ContentCache.getSearchResultPosts()));
			feedAdapter.setCustomLinks(null);
			feedAdapter.setCustomPages((Map)null);
			perhapsGetQuickPollResults(response.result.results);
			// An empty result shows the no-results message instead of clearing the message area.
			setMessageAndLoading((feedAdapter.getPosts().size() == 0) ? getString(R.string.search_post_no_results) : null, false);
		}
		else
		{
			handleErrors(true, getString(R.string.feed_search_error_default),
				createCallback("onSearchStart").withArgs(new Object[]{query}), new DsApiError[]{response.error});
		}
	}

	@CallbackKeep
	private void onMoreSearchResults(String query, DsApiResponse<DsApiSearch> response)
	{
		binding.progressBar.setVisibility(View.GONE);
		// Same staleness test as onSearchResults, applied after the progress bar is hidden.
		if(TextUtils.isEmpty(query) || !query.equals(ContentCache.getSearchQuery()) || mFeedMode != FEED_SEARCH) return;
		if(DsApiUtilities.hasResult(response))
		{
			if(response.result.results.size() > 0)
			{
				// The offset grows by the server count, while only the posts that
				// appendSearchResults returns are appended.
				searchCount = searchCount.intValue() + response.result.results.size();
				List<DsApiPost> posts = ContentCache.appendSearchResults(response.result.results);
				if(posts.size() > 0) binding.getFeedItem().appendPosts(posts);
			}
			else reachedEnd = true;
		}
		else
		{
			handleErrors(true, getString(R.string.feed_search_error_default),
				createCallback("onSearchStart").withArgs(new Object[]{query}), new DsApiError[]{response.error});
		}
	}

	@Override
	@CallbackKeep
	public void onRefresh()
	{
		// When the view model handles the refresh, only the loading state is cleared. Otherwise
		// the notification summary is fetched and marked stale, then the mode decides the rest.
		if(loadFirstPosts())
		{
			setMessageAndLoading(null, false);
		}
		else
		{
			UserNotificationsFragment.fetchNotificationsSummary(getContext(), REQUEST_UPDATE_NOTIFICATION_SUMMARY);
			ContentCache.setNotificationsStale(true);

			// Search mode does not re-run the query on refresh; it only clears the loading state.
			if(mFeedMode == FEED_SEARCH)
			{
				setMessageAndLoading(null, false);
			}
			else if(ContentCache.isCategoryDataMissing())
			{
				fetchCategories();
			}
			else
			{
				showLoading(null, false);
			}
		}
	}

	//region Listener Methods
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// A position equal to the category count is the entry after the last category. When
		// subscriptions can be managed, the spinner is reset to the current category and the
		// manage screen opens.
		if(position == spinnerCategories.size())
		{
			if(ContentCache.canManageSubscriptions())
			{
				categorySpinner.setSelection(ContentCache.getSelectedCategoryIndex());
				NavigationHelper.navigate((Context)getActivity(), ScreenTarget.ManageFeedActivity, (Bundle)null, null);
				categorySpinner.setContentDescription(getString(R.string.manage_subscription) + ", Selected");
			}
		}
		else
		{
			// Reloads with a loading message when ContentCache.setSelectedCategory returns true or
			// the category list is stale. Otherwise the feed is redrawn from the adapter's current
			// posts.
			if(ContentCache.setSelectedCategory(id) || ContentCache.isCategoryListStale())
			{
				showLoading(getString(R.string.feed_progress_loading_feed, ContentCache.getSelectedCategoryName()), true);
			}
			else refreshFeed(false);
			categorySpinner.setContentDescription(getString(R.string.feed_stream_selector_description) + ", " + spinnerCategories.get(position).name + ", Selected");
		}
		// The overlay tips screen opens only when the setting is on and its once-only key has not
		// been used.
		if(shouldShowOverlayTips()) startActivity(new Intent(getContext(), OverlayTipsActivity.class));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// When clearing the active sphere reports true, cached search ids, survey data and the
		// adapter's posts are all emptied.
		if(ContentCache.updateActiveSphere(null))
		{
			ContentCache.clearSearchIds();
			SurveyCache.instance.clear();
			binding.getFeedItem().setPosts(Collections.<DsApiPost>emptyList());
			binding.getFeedItem().notifyDataSetChanged();
		}
	}

	@Override
	public void onSearchCollapsed()
	{
		// Posted to the root view, so the switch back to category mode runs after the current
		// event finishes. The feed is then rebuilt from cache and scrolled to the top.
		binding.getRoot().post(new Runnable()
		{
			@Override
			public void run()
			{
				mFeedMode = FEED_CATEGORY;
				refreshFeed(true);
				binding.feedList.scrollToPosition(0);
			}
		});
	}
	//endregion

	@Override
	public void onNotificationChanged(DsApiUserNotification n, int id, Bundle args)
	{
	}

	@Override
	public void onNotificationsLoaded(List<DsApiUserNotification> notifications, DsApiCursors cursors, int id)
	{
	}

	@Override
	public void onFormSubmitted(Map<String, String> feedActions, int id)
	{
	}

	@Override
	public void onPageLoadFailed(DsApiResponse response)
	{

	}

	@Override
	public void onPageLoaded(Map<Long, CustomPage> map)
	{
		// Pages are stored in ContentCache for later refreshFeed(true) calls, and handed to the
		// adapter now unless in feed-list mode.
		ContentCache.setCustomPages(map);
		if(feedAdapter != null && !isFeedList) feedAdapter.setCustomPages(map);
	}

	private boolean bindSubscriptionState(SeeAllHeaderViewBinding seeAllHeaderViewBinding)
	{
		// Fills the subscribe button from the fetched category and makes it visible, since
		// addSearchHeader starts it hidden. Taps reach onClick.
		return feedViewModel.getCategory((category) -> {
			seeAllHeaderViewBinding.subscribeButton.setIsSubscribed(category.isSubscribed);
			seeAllHeaderViewBinding.subscribeButton.setIsAssigned(category.isForced);
			seeAllHeaderViewBinding.subscribeButton.setOnClickListener(this);
			seeAllHeaderViewBinding.subscribeButton.setVisibility(View.VISIBLE);
			return null;
		}, error -> {
			handleErrors(false, null, null, new DsApiError[]{error});
			return null;
		});
	}

	private boolean containsCategory(List<DsApiCategory> list, long id)
	{
		// Linear scan by id; an empty list gives false.
		for(DsApiCategory category : list)
		{
			if(category.id == id) return true;
		}
		return false;
	}

	private void addSearchHeader()
	{
		// Inflated straight into feedContainer. The count text shows the intent's title, and the
		// name line appears only for a positive categoryId.
		SeeAllHeaderViewBinding seeAllHeaderViewBinding = SeeAllHeaderViewBinding.inflate(LayoutInflater.from(getContext()), binding.feedContainer, true);
		seeAllHeaderViewBinding.countText.setText(activityTitle);
		seeAllHeaderViewBinding.subscribeButton.setVisibility(View.GONE);
		seeAllHeaderViewBinding.nameText.setVisibility((categoryId > 0) ? View.VISIBLE : View.GONE);
		bindSubscriptionState(seeAllHeaderViewBinding);
	}

	private boolean unsubscribeCategory()
	{
		// On success the returned categories and landing default replace ContentCache's, and
		// categories are marked pending; fetchCategories sets that flag back to false after
		// requesting subscriptions. Errors get no retry callback.
		return feedViewModel.removeUserSubscription((DsApiCategories categoriesResponse) -> {
			ContentCache.setCategoriesWithDefault(categoriesResponse.categories, categoriesResponse.landingPageDefaultCategory);
			ContentCache.setCategoriesPending(true);
			return null;
		}, error -> {
			handleErrors(false, null, null, new DsApiError[]{error});
			return null;
		});
	}

	private boolean refreshSubscriptions()
	{
		// Mirror of unsubscribeCategory for adding the subscription, with the same cache update.
		return feedViewModel.addUserSubscription((DsApiCategories categoriesResponse) -> {
			ContentCache.setCategoriesWithDefault(categoriesResponse.categories, categoriesResponse.landingPageDefaultCategory);
			ContentCache.setCategoriesPending(true);
			return null;
		}, error -> {
			handleErrors(false, null, null, new DsApiError[]{error});
			return null;
		});
	}

	@Override
	public void onClick(View v)
	{
		// The tag is read before the switch, but only the bookmark and post-menu branches use it.
		DsApiPost post = (DsApiPost)v.getTag();
		switch(v.getId())
		{
			case R.id.category_subscription_button:
				SubscriptionButton button = (SubscriptionButton)v;

				// Unsubscribing needs confirmation, while subscribing starts at once. In both
				// cases the button toggles right after the request is queued, without waiting for
				// its result.
				if(button.isSubscribed())
				{
					new CustomAlertDialogBuilder(getContext())
						.setTitle(R.string.unsubscribe_alert_title)
						.setMessage(R.string.unsubscribe_alert_message)
						.setPositiveButton(R.string.unsubscribe_alert_positive_button, (dialog, which) -> {
							unsubscribeCategory();
							button.toggleSubscribed();
						})
						.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
						.create()
						.show();
				}
				else
				{
					refreshSubscriptions();
					button.toggleSubscribed();
				}
				break;
			case R.id.bookmark_post:
				toggleBookmark(DsApiCurrentUser.getInstance().getUser(), post);

				// The save-post popup appears only the first time for its once-only key. Its
				// positive button opens bookmarks through onPositiveButtonClick.
				if(AccountStore.shouldShowOnce(getContext(), "popup_id_save_post"))
				{
					CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(
						getString(R.string.popup_title),
						getString(R.string.popup_message),
						R.drawable.save_post_popup);
					customDialogFragment.setPositiveButtonText(getString(R.string.popup_positive_button));
					customDialogFragment.setNegativeButtonText(getString(R.string.popup_negative_button));
					customDialogFragment.setCancelable(true);
					customDialogFragment.setListener(this);
					customDialogFragment.show(getFragmentManager(), CustomDialogFragment.FRAGMENT_TAG);
				}
				break;
			case R.id.manage_subscription_button:
				NavigationHelper.navigate((Context)getActivity(), ScreenTarget.ManageFeedActivity, (Bundle)null, null);
				break;
			case R.id.menu_post:
				handlePost(post);
				break;
		}
	}

	private void handlePost(DsApiPost post)
	{
		// Posts without categories get no bottom sheet.
		if(post.categories == null || post.categories.size() == 0) return;

		BottomSheetMenu.Builder b = BottomSheetMenu.newBuilder();
		b.setTitle(R.string.dialog_title_view_categories, 0);

		PostTaskFragment sharePostMenu = PostTaskFragment.findOrCreate(getFragmentManager());
		sharePostMenu.addPostMenuItems(b, post);

		b.setCallback(createCallback("onMenuClicked")); // Catches all received button clicks.
		b.show(getFragmentManager());
	}

	@CallbackKeep
	private void onBookmarkPost(DsApiPost post, DsApiResponse<DsApiSuccess> response)
	{
		// The message is chosen from the post's state before the change. For example, an
		// unbookmarked post shows the added text, and the cache is then set to bookmarked. No
		// snackbar appears when the response has no result.
		String bookmarkDisplay = !post.isBookmarkedByUser ? (getResources().getString(R.string.feed_bookmark_post_add_bookmark)) : (getResources().getString(R.string.feed_bookmark_post_remove_bookmark));
		if(!DsApiUtilities.hasResult(response)) return;
		Snackbar snack = Snackbar.make(getView(), bookmarkDisplay, Snackbar.LENGTH_LONG);
		snack.setAction(R.string.feed_bookmark_post_view_items, (View v) -> NavigationHelper.launchScreen(getContext(), ScreenTarget.Bookmark));
		snack.show();
		ContentCache.setPostBookmarked(post.postId, !post.isBookmarkedByUser);
	}

	private void toggleBookmark(DsApiUser user, DsApiPost post)
	{
		// The post is bound as the callback's first argument, so onBookmarkPost receives it with
		// the response.
		FragmentCallback callback = createCallback("onBookmarkPost").withArgs(new Object[]{post});
		if(post.isBookmarkedByUser)
		{
			PostTaskFragment.findOrCreate(getFragmentManager()).removeBookmark(callback, user.id, post.postId);
		}
		else
		{
			PostTaskFragment.findOrCreate(getFragmentManager()).addBookmark(callback, user.id, post.postId);
		}
	}

	@Override
	public void onMediaEvent(MediaEventLogger event, DsApiEnums.MediaViewEventTypeEnum viewEventType)
	{
		// Media events are logged only while the fragment is active.
		if(isActive())
		{
			DsApiPost post = (DsApiPost)event.getData();
			MediaEventLogger.logEvent(getHostActivity(), viewEventType, post.postId, null, null);
		}
	}

	@Override
	public void onSurveyResultsChanged(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results)
	{
		binding.getFeedItem().refreshPost(post, "QUICK_POLL_RESULTS");
	}

	@Override
	public void onPostCached(@NonNull DsApiPost post)
	{
		binding.getFeedItem().refreshPost(post, "UNKNOWN");
	}

	public void sharePost(DsApiEnums.ProviderReactionTypeEnum reaction, String postRefName, String postId)
	{
		// A reaction that can be shared to Twitter directly ends the call there; otherwise the
		// share screen opens.
		if (SharePostTaskFragment.shareReactionToTwitter(getHostActivity(), ContentCache.getPost(postId), reaction)) return;

		BundleBuilder builder = BundleBuilder.create(new String[0]);
		builder.putString("com.garlevio.android.voicestorm.PostId", postId);
		builder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reaction);
		builder.putString("BUNDLE_SHARE_TYPE", postRefName);
		Bundle bundle = builder.build();

		Intent intent = NavigationHelper.buildSharePostIntent(getContext(), bundle);
		// The share screen's result comes back in onActivityResult under REQUEST_SHARE_POST.
		startActivityForResult(intent, REQUEST_SHARE_POST);
	}

	@Override
	public void onNotificationResponse(DsApiResponse response, int requestId, Object extraObject)
	{
		switch(requestId)
		{
			case REQUEST_UPDATE_NOTIFICATION_SUMMARY:
				// When handleErrors does not handle the summary error, a generic error toast is
				// shown.
				if(!handleErrors(false, null, null, new DsApiError[]{response.error}))
				{
					ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), 0, new DsApiError[0]));
				}
				break;
			case REQUEST_LIKE_POST:
				// The post passed with the response is redrawn first, then any like error is
				// reported.
				binding.getFeedItem().refreshPost((DsApiPost)extraObject, "DISCUSSION");
				handleErrors(true, getString(R.string.like_post_error), null, new DsApiError[]{response.error});
				break;
		}
	}

	@Override
	public void onPostUpdated(@NonNull DsApiPost post, int requestId, Object... extraObjects)
	{
		// Every post update redraws that post with the DISCUSSION payload, whatever the request
		// id.
		binding.getFeedItem().refreshPost(post, "DISCUSSION");
	}

	@Override
	public void onLiveStreamStateChanged(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum state)
	{
		binding.getFeedItem().refreshPost(post, "LIVE_STREAM");
	}

	/**
	 * Reloads the posts of the given category from the first page.
	 *
	 * @param categoryId the category to load posts for
	 */
	private void loadPostsForCategory(final long categoryId)
	{
		// Resets paging and scrolls to the top before asking for a first page of 5, with the
		// category id bound so onPostsCategory can drop stale replies.
		reachedEnd = false;
		postCount = 0;
		binding.feedList.scrollToPosition(0);
		FragmentCallback postsCategoryCallback = createCallback("onPostsCategory").withArgs(new Object[]{Long.valueOf(categoryId)});
		SubscriptionTaskFragment.getOrCreate(getFragmentManager()).getPostsCategories(postsCategoryCallback, categoryId, 465, Boolean.valueOf(false), postCount, Integer.valueOf(5));
	}

	/**
	 * Positive button of the save-post popup opens bookmarks by casting the host to
	 * NavigationTabActivity.
	 */
	@Override
	public void onPositiveButtonClick()
	{
		((NavigationTabActivity)getHostActivity()).showBookmarks();
	}

	@Override
	public void onNegativeButtonClick()
	{

	}

	/**
	 * Dispatches a display hint to the post views currently attached to the feed list.
	 *
	 * @param displayHint a {@link View} visibility constant, e.g. {@link View#INVISIBLE}
	 */
	private void dispatchDisplayHint2(int displayHint)
	{
		// Returns quietly when no view binding exists.
		if(binding == null || binding.feedList == null) return;
		// Reaches only the item views currently attached to the list, not recycled off-screen
		// ones.
		for(int i = 0; i < binding.feedList.getChildCount(); i++)
		{
			View itemView = binding.feedList.getChildAt(i);
			PostView postView = itemView.findViewById(R.id.post_view);
			if(postView != null)
			{
				postView.dispatchDisplayHint(displayHint);
			}
		}
	}

	/**
	 * Dispatches a display hint to the custom page header of the feed, if there is one.
	 *
	 * @param displayHint a {@link View} visibility constant, e.g. {@link View#INVISIBLE}
	 */
	private void dispatchHeaderDisplayHint(int displayHint)
	{
		if(binding == null || binding.feedList == null) return;
		if(feedAdapter.hasCustomPages())
		{
			// The custom-page header sits at position 1 when quick links occupy position 0, and at
			// 0 otherwise.
			RecyclerView.ViewHolder headerHolder = binding.feedList.findViewHolderForAdapterPosition(feedAdapter.hasCustomLinks() ? 1 : 0);
			if(headerHolder != null && headerHolder.itemView instanceof CustomPageView)
			{
				((CustomPageView)headerHolder.itemView).dispatchDisplayHint(displayHint);
			}
		}
	}

	private boolean shouldShowOverlayTips()
	{
		// With the setting off, the && short-circuits, so the once-only key is not consumed.
		return (DsApiSettings.getInstance().getSettings().enableMobileOverlayTips && AccountStore.shouldShowOnce(getContext(), "tooltip_id_home_activity_overlay"));
	}

	@Override
	public void onSummaryChanged(ContentCache.NotificationSummaryHolder holder, int id)
	{
		// A visible, resumed feed clears urgent notifications at once and disarms the static flag.
		// Otherwise a summary change with id 7 re-arms it for the next visible moment.
		if(isActive() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
		{
			isActive = false;
			ContentCache.clearUrgentNotifications(holder.summary);
		}
		else if(id == 7)
		{
			isActive = true;
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab)
	{

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{
		// Reselecting a tab scrolls to the top only when that tab belongs to this fragment.
		if(NavigationTabActivity.isTabForFragment(tab, this)) binding.feedList.scrollToPosition(0);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{

	}

	public void onFooterClick()
	{

	}

	public void onHeaderClick()
	{

	}

	@Override
	public void onPostsCleared()
	{
	}

	private void openPost(boolean isPlaying, String postIdString, DsApiEnums.ProviderReactionTypeEnum reactionType, boolean postImageGallery)
	{
		// External posts are opened in the browser instead of the post view.
		DsApiPost post = ContentCache.getPost(postIdString);
		if (post != null && post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink))
		{
			// Log this view with API.
			MediaViewEventSender.logView(post.postId, DsApiEnums.UserActivityReasonEnum.Organic, null);

			// Open external URL
			CustomTabHelper.openInToolbar(post.cleanPermaLink);
		}
		else
		{
			// Internal posts open the full post screen. The bundle carries the id, the active
			// sphere as title, the playing state, the reaction and the image-gallery flag.
			BundleBuilder builder = BundleBuilder.create(new String[0]);
			builder.putString("com.garlevio.android.voicestorm.PostId", postIdString);
			builder.putString("com.garlevio.android.voicestorm.Title", ContentCache.getActiveSphere());
			builder.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", isPlaying);
			builder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType);
			builder.putBoolean("BUNDLE_POST_IMAGE_GALLERY", postImageGallery);
			Bundle bundle = builder.build();

			NavigationHelper.navigate((Context)getActivity(), ScreenTarget.ViewPostFull, bundle, null);
		}
	}
}
