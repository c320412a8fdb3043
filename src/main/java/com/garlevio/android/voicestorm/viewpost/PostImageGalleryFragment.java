/*
 * Shows a post's image gallery as a vertical list of resized images, each of which opens a
 * pinch-to-zoom screen when tapped. newInstance stores the post id in the arguments; onCreate
 * reads it and looks the post up in ContentCache, and onCreateView falls back to the feed cache,
 * building the list only when a post was found. While this fragment is shown, the options menu
 * hides the post and bookmark items.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.util.ItemClickSupport;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class PostImageGalleryFragment extends BaseFragment {
	/**
	 * Built from the class name, so the tag is unique to this fragment type.
	 */
	public static final String FRAGMENT_TAG = PostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";
	private DsApiPost post;
	private RecyclerView galleryRecyclerView;
	private String postId;

	public PostImageGalleryFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = requireArguments();
		postId = args.getString("com.garlevio.android.voicestorm.PostId");
		// This can be null; onCreateView retries the lookup with findFeedPost before giving up.
		post = ContentCache.getPost(postId);
		// Without this, onPrepareOptionsMenu is never called and the post and bookmark items would
		// stay visible.
		setHasOptionsMenu(true);
	}

	/**
	 * Needs post to be non-null and galleryRecyclerView to be assigned; onCreateView calls it only
	 * after both hold.
	 */
	private void setUpGallery() {
		// images sized to the screen width and half the screen height
		List<DsApiImageInfo> images = DsApiUtilities.resizeImages(
			post.imageGallery,
			getResources().getDisplayMetrics().widthPixels,
			getResources().getDisplayMetrics().heightPixels / 2);
		ImageGalleryAdapter adapter = new ImageGalleryAdapter(getContext());
		adapter.setImages(images);
		galleryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		galleryRecyclerView.setAdapter(adapter);
		ItemClickSupport
			.attachTo(galleryRecyclerView)
			.setOnItemClickListener((recyclerView, imageIndex, view) -> {
				// The listener reads the same resized list that was given to the adapter, so
				// imageIndex points at the row that was tapped.
				String imgUrl = images.get(imageIndex).url;
				PinchToZoomActivity.launch(getHostActivity(), imgUrl);
			});
	}

	public static PostImageGalleryFragment newInstance(String str) {
		Bundle args = new Bundle();
		args.putString("com.garlevio.android.voicestorm.PostId", str);
		PostImageGalleryFragment frag = new PostImageGalleryFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (post == null) {
			post = ContentCache.findFeedPost(postId);
		}
		// Returning null leaves the fragment without a view when neither cache has the post.
		if (post == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);
		galleryRecyclerView = (RecyclerView) view.findViewById(R.id.view_post_image_gallery_recycler);
		setUpGallery();
		return view;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// findItem returns null when the host's menu lacks the item, so each lookup is checked
		// before hiding it.
		if (menu.findItem(R.id.menu_post) != null) {
			menu.findItem(R.id.menu_post).setVisible(false);
		}
		if (menu.findItem(R.id.menu_bookmark_post) != null) {
			menu.findItem(R.id.menu_bookmark_post).setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
	}
}
