/*
 * Shows the home tab: building the view inflates the layout into the swipe-progress container,
 * fills the quick-link strip from ContentCache and asks a CustomPageViewModel to load the page at
 * the MobileHomeTab area URL. When the view model calls onPageLoaded, bindPages makes this
 * fragment the listener for the document, carousel and top-post modules and renders them. Clicks
 * from those modules lead to a document download or open, the live-stream handler, a post screen,
 * a trending feed list or the share screen. The share result comes back through onActivityResult
 * under the same request code. Resume, pause and tab activation are passed to the page view as
 * display hints.
 */
package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.custompage.CustomPage;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.HomeBinding;
import com.garlevio.android.voicestorm.livestream.LiveStreamHandler;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.Map;

public class HomeFeedFragment extends SwipeProgressFragment implements
		QuickLinkView.LinkClickListener,
		CustomPageViewModel.PageCallback,
		DocumentsView.DocumentEventListener,
		SwipeRefreshLayout.OnRefreshListener,
		CarouselView.OnPostClickListener,
		CustomPageTopPostModuleView.EventListener {

	/**
	 * Set in onCreateView; bindPages and setDisplayHint dereference it, so they depend on the view
	 * having been created first.
	 */
	private HomeBinding binding;

	/**
	 * Scoped to this fragment through ViewModelProviders, so it outlives configuration changes of
	 * the view.
	 */
	private CustomPageViewModel viewModel;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		swipeRefreshLayout.setEnabled(false); //disable refresh while loading
		setMessageAndLoading(getString(R.string.progress_bar_loading), true);

		binding = HomeBinding.inflate(inflater);
		replaceContent(binding.getRoot());

		// The strip is hidden when the cache returns null, but setLinks below still receives that
		// null.
		binding.quickLinks.getRoot().setVisibility(ContentCache.getCustomQuickLinks() == null ? View.GONE : View.VISIBLE);
		binding.quickLinks.quickLinkView.setLinks(ContentCache.getCustomQuickLinks());
		binding.quickLinks.quickLinkView.setLinkClickListener(this);

		viewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
		// The second argument is false here and true in onRefresh, which separates the first load
		// from a pull-to-refresh.
		viewModel.loadPage(ContentCache.getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum.MobileHomeTab), false);
		// Routes onPageLoaded and onPageLoadFailed to this fragment; onRefresh registers it again
		// after each reload.
		viewModel.setCallback(this);
		enableOptionsMenu();

		// Turned back on as soon as the load is requested, not when onPageLoaded arrives.
		swipeRefreshLayout.setEnabled(true);

		return getRootView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11446 is the request code passed by onShareClicked.
		if(requestCode == 11446) {
			SharePostFragment.handleShareResult(resultCode, data, getFragmentManager());
		} else if(liveStreamHandler == null || !liveStreamHandler.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		//else handled by the livestream handler
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onLinkClick(View view) {
		// Only views tagged with a DsApiCustomLink open anything; other tags are ignored.
		if(view.getTag() instanceof DsApiCustomLink)
			QuickLinkView.openCustomLink(getContext(), (DsApiCustomLink)view.getTag(), DsApiEnums.CustomLinkTypeEnum.QuickLinks);
	}

	@Override
	protected void onBecomeInactive() {
		setDisplayHint(View.INVISIBLE);

		super.onBecomeInactive();
	}

	@Override
	protected void onBecomeActive() {
		// The title is the current program's translated name, set again each time the tab becomes
		// active.
		getHostActivity().setTitle(DsApiSettings.getInstance().getCurrentProgram().translatedName);

		setDisplayHint(View.VISIBLE);

		super.onBecomeActive();
	}

	private void bindPages(Map<Long, CustomPage> pages) {
		// The load callback can arrive after the fragment has left its activity; returning here
		// skips getHostActivity and the view setup.
		if(getActivity() == null) return;

		setMessageAndLoading(null, false);
		binding.customPage.customPageView.setDocumentListener(this);
		binding.customPage.customPageView.setCarouselClickListener(this);
		binding.customPage.customPageView.setTopPostViewEventListener(this);
		binding.customPage.customPageView.setCustomPageViewModel(viewModel);
		// The screen width is passed so the modules can size themselves to it.
		binding.customPage.customPageView.renderPageModules(pages, getHostActivity().getScreenWidth());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		setDisplayHint(View.INVISIBLE);
	}

	@CallbackKeep
	@Override
	public void onRefresh() {
		viewModel.loadPage(ContentCache.getDedicatedAreaUrl(DsApiEnums.DedicatedAreaEnum.MobileHomeTab), true);
		viewModel.setCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		setDisplayHint(View.VISIBLE);
	}

	/**
	 * Sends the hint to every module through the page view; it needs binding, so it only works
	 * once the view exists.
	 */
	private void setDisplayHint(int hint) {
		binding.customPage.customPageView.dispatchDisplayHint(hint);
	}

	@Override
	public void onPageLoadFailed(DsApiResponse dsApiResponse) {

	}

	@Override
	public void onPageLoaded(Map<Long, CustomPage> pages) {
		bindPages(pages);
	}

	@Override
	public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo documentInfo) {
		// With no fragment manager (fragment not attached) there is nowhere to host
		// PostTaskFragment, so the click is dropped.
		if(getFragmentManager() == null)
			return;

		// A true result from DocumentsView.openDocument sends the document to downloadDocument,
		// otherwise to openDocument, both on the PostTaskFragment found or created in this
		// manager.
		if(DocumentsView.openDocument(getContext(), documentInfo))
			PostTaskFragment.findOrCreate(getFragmentManager()).downloadDocument(documentInfo);
		else
			PostTaskFragment.findOrCreate(getFragmentManager()).openDocument(documentInfo);
	}

	@Override
	public void onMoreClicked(DocumentsView view) {

	}

	@Override
	public void onFormSubmitted(Map<String, String> dialogText, int dialogType) {
		// The dialog text and type come from the submitted form module.
		CustomPageFragment.createResultDialog(getContext(), dialogText, dialogType).show();
	}

	/**
	 * Kept as a field so onActivityResult can pass results back; each live-stream open replaces
	 * it.
	 */
	private LiveStreamHandler liveStreamHandler;
	@Override
	public void onPostClick(View postView) {
		// Only views tagged with a DsApiPost react; live streams go to a new handler and other
		// posts open by postId.
		if(postView != null && postView.getTag() instanceof DsApiPost) {
			DsApiPost post = (DsApiPost)postView.getTag();

			if(post != null && post.isLiveStream) {
				liveStreamHandler = new LiveStreamHandler(getActivity());
				liveStreamHandler.openLiveStream(post);
			} else {
				CarouselView.openPost(getContext(), post.postId);
			}
		}
	}

	@Override
	public void onTitleClicked(CustomPageTopPostModuleView view, String title) {
		// Without page modules there is no trending type, so nothing is launched.
		if(view.getPageModules() == null) return;

		DsApiEnums.TrendingTypeEnum type = view.getPageModules().getModule().getTrendingType();

		// The FeedList screen gets the module's trending type and the clicked title as extras.
		BundleBuilder builder = BundleBuilder.create();
		builder.put("com.garlevio.android.voicestorm.TrendingType", type);
		builder.put("com.garlevio.android.voicestorm.ActivityTitle", title);
		NavigationHelper.launchScreen(getContext(), NavigationHelper.ScreenTarget.FeedList, builder.build());
	}

	@Override
	public void onPostClicked(CustomPageTopPostModuleView view, DsApiPost post) {
		if(post.isLiveStream) {
			liveStreamHandler = new LiveStreamHandler(getActivity());
			liveStreamHandler.openLiveStream(post);
		} else {
			CarouselView.openPost(getContext(), post.postId);
		}
	}

	@Override
	public void onShareClicked(CustomPageTopPostModuleView view, DsApiPost post) {
		// Only the post id travels to the share screen; request code 11446 links its result to
		// onActivityResult.
		Bundle extras = BundleBuilder.create()
				.put("com.garlevio.android.voicestorm.PostId", post.postId)
				.build();
		startActivityForResult(NavigationHelper.buildSharePostIntent(getContext(), extras), 11446);
	}
}
