/*
 * Shows a full post in an embedded web fragment below a discussion header. The arguments from
 * newInstance pick the cache to read (getPost for private posts, findFeedPost for public feed
 * posts) and supply the URL and HTML for WebFragment. onCreateView adds the WebFragment only when
 * the container has none yet. It then installs chrome callbacks that move a fullscreen view into
 * the host's fullscreen container and hide the toolbar and header, and restore them on exit. After
 * the view exists, onViewCreated hands the fragment to ViewPostFullActivity so it can handle
 * launch extras.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.CustomChromeClient;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

public class ViewPostFullWebFragment extends BaseFragment {
	private Runnable finishRunnable;
	private WebView webView;
	private DiscussionHeaderView headerView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Arguments come from newInstance; a missing flag reads as false and takes the
		// private-post path.
		boolean isPublic = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");
		DsApiPost thePost = null;
		if (!isPublic) {
			thePost = ContentCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
		} else {
			thePost = ContentCache.findFeedPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
		}
		View view = inflater.inflate(R.layout.fragment_view_post_full_web, container, false);
		// After recreation the WebFragment may already be in the container, and reusing it avoids
		// adding a second one.
		WebFragment webFragment = (WebFragment) getFragmentManager().findFragmentById(R.id.fragment_post_view_web_container);
		if (webFragment == null) {
			webFragment = WebFragment.newInstance(getArguments().getString("com.garlevio.android.voicestorm.PostUrl"), getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));
			// commitAllowingStateLoss does not throw when state is already saved, but the add can
			// then be lost.
			getFragmentManager().beginTransaction().add(R.id.fragment_post_view_web_container, webFragment).commitAllowingStateLoss();
		}
		// These callbacks read headerView, which is assigned further down in this method, so they
		// depend on running after it.
		webFragment.setChromeSetup(
			new CustomChromeClient.ChromeSetup() {
				@Override
				public boolean onEnterFullScreen(final View view) {
					// go full screen and keep the screen on
					WindowManager.LayoutParams attr =
						getHostActivity().getWindow().getAttributes();
					// OR-ing sets the two flags and keeps every other flag already on the window.
					attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getHostActivity().getWindow().setAttributes(attr);

					getHostActivity().setToolbarVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
					// Alpha FF makes the background fully opaque behind the fullscreen view.
					final int black = 0xFF000000;
					view.setBackgroundColor(black);

					// -1 for both sides is MATCH_PARENT, so the view fills the fullscreen
					// container.
					getHostActivity().getBinding().fullScreenContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
					return true;
				}

				@Override
				public void onExitFullScreen(final View view) {
					// Undoes onEnterFullScreen: the view is removed, the window flags are cleared,
					// and the toolbar and header are shown again.
					getHostActivity().getBinding().fullScreenContainer.removeView(view);
					WindowManager.LayoutParams attr = getHostActivity().getWindow().getAttributes();
					// AND-ing with the complement clears only this flag and leaves the others as
					// they were.
					attr.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					attr.flags &= ~(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					getHostActivity().getWindow().setAttributes(attr);

					getHostActivity().setToolbarVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);
				}
			});

		headerView = view.findViewById(R.id.post_discussion_header_view);
		// The header gets a callback only when the activity implements ActionCallback; otherwise
		// none is set.
		if (getActivity() instanceof DiscussionHeaderView.ActionCallback) {
			DiscussionHeaderView.ActionCallback cb = (DiscussionHeaderView.ActionCallback) getActivity();
			headerView.setCallback(cb);
		}
		if (!isPublic) {
			// thePost comes from the private cache lookup above.
			headerView.bindPost(thePost, true);
			headerView.setHorizontalMarginsForTopBorder(0);
		} else {
			// the discussion header is not shown for public feed posts
			headerView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		if (Boolean.parseBoolean("false")) {
			if (headerView != null) {
				headerView.removeCallbacks(finishRunnable);
			}
			WebViewUtils.destroyWebView(webView);
			WebViewUtils.cleanUp();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Looked up again from the host activity on each start; the result is null if the activity
		// has no view with this id.
		webView = (WebView) getHostActivity().findViewById(R.id.post_web_view);
		if (Boolean.parseBoolean("false")) {
			if (headerView != null) {
				headerView.removeCallbacks(finishRunnable);
			}
		}
	}

	@Override
	public void onStop() {
		if (Boolean.parseBoolean("false")) {
			if (finishRunnable == null) {
				finishRunnable =
					() -> {
						if (getHostActivity() != null) {
							WebViewUtils.destroyWebView(webView);
							WebViewUtils.cleanUp();
							getHostActivity().finish();
						}
					};
			}

			if (headerView != null) {
				final int delay = 25 * 60 * 1000;
				headerView.postDelayed(finishRunnable, delay);
			}
		}
		super.onStop();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getHostActivity() instanceof ViewPostFullActivity) {
			ViewPostFullActivity activity = (ViewPostFullActivity) getHostActivity();
			// Runs after the view exists, so the activity can act on this fragment's views.
			activity.handleLaunchExtras(this);
		}
	}

	/**
	 * The bundle keys must match the ones onCreateView reads.
	 */
	public static ViewPostFullWebFragment newInstance(String postId, String postUrl, String htmlContent, boolean isPublic) {
		Bundle bundle = new Bundle();
		bundle.putString("com.garlevio.android.voicestorm.PostId", postId);
		bundle.putString("com.garlevio.android.voicestorm.PostUrl", postUrl);
		bundle.putString("com.garlevio.android.voicestorm.HtmlContent", htmlContent);
		bundle.putBoolean("com.garlevio.android.voicestorm.PublicFeed", isPublic);
		ViewPostFullWebFragment fragment = new ViewPostFullWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
