/*
 * Review step before a post is submitted. It renders the post preview and its media, plus tappable
 * summary lines for categories, audience targets and tags that open CategorySearchFragment,
 * TargetSearchFragment and TagsFragment. State comes from the activity-scoped PostSubmitViewModel
 * and from the MediaCache, PostTagCache, SubmitOperationCache and ConnectionMonitor singletons.
 * onCreate gets the model and registers media and description observers, and onCreateView inflates
 * the layout and sets up each section. Each section observer updates its text and then calls
 * refreshOptionsMenu, so createMenuState checks again whether submitting is allowed.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.databinding.SubmitPreviewBinding;
import com.garlevio.android.voicestorm.player.ConnectionMonitor;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperation;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SubmitPostDetailsFragment extends SubmitPostActivity.BaseSubmitFragment {
	public static final String POST_FRAGMENT_TAG = SubmitPostDetailsFragment.class.getName() + ".FRAGMENT_TAG";

	private SubmitPreviewBinding binding;
	private PostSubmitViewModel viewModel;
	/**
	 * View id of the preview, captured in onCreateView and passed to bindPost on every rebuild.
	 */
	private int mediaPreviewId;
	/**
	 * Set by showMediaPreview and parsed by showMedia with ArticleTypeEnum.valueOf, so it must
	 * hold one of that enum's constant names.
	 */
	private String postType;

	private List<Long> toLongList(Set<Long> selectedSet) {
		// Copies in the set's iteration order, and an empty set gives an empty list.
		List<Long> selectedIds = new ArrayList<>();
		for (Long id : selectedSet) {
			selectedIds.add(id);
		}
		return selectedIds;
	}

	private void setupCategoryViews() {
		binding.headlineText.setText(viewModel.buildCategoriesSpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.headlineText.setOnClickListener(view -> {
			CategorySearchFragment searchFragment = CategorySearchFragment.newInstance();
			Bundle args = new Bundle();
			// Names this fragment as the one to return to when the category search closes.
			args.putString("BACK_FRAGMENT_TAG", POST_FRAGMENT_TAG);
			searchFragment.setArguments(args);
			showSubmitFragment(CategorySearchFragment.SEARCH_FRAGMENT_TAG, () -> searchFragment);
		});

		viewModel.getSelectedIdsLive().observe(this, selectedIds -> {
			// Targets are recomputed before the menu refresh because createMenuState reads
			// getHasTargets.
			viewModel.updateHasTargets();
			binding.headlineText.setText(viewModel.buildCategoriesSpan(getContext()), TextView.BufferType.SPANNABLE);
			updateSelectedIds();
			refreshOptionsMenu();
		});
		// Runs once here, with the selection present at setup. The observer above calls it again
		// on each change.
		updateSelectedIds();

		binding.priorityCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// The dialog is only a warning. The toggle is still passed to onCommentsToggled
			// whether or not the limit is exceeded.
			if (isChecked && viewModel.categoryLimit.exceedsLimit) {
				MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(null,
					getString(R.string.submit_category_counts_exceed_limit), null);
				messageDialogFragment.setPositiveText(getString(R.string.ok));
				messageDialogFragment.setCancelableOnTouch(true);
				messageDialogFragment.show(getFragmentManager(), MessageDialogFragment.FRAGMENT_TAG);
			}
			viewModel.onCommentsToggled(buttonView, isChecked);
		});
	}

	private void updateSelectedIds() {
		List<Long> selectedIds = toLongList(viewModel.getSelectedIds());
		// Sends the current selected ids to loadCategorySubCounts with the activity, and both
		// remaining arguments are null.
		SubmitPostUtils.loadCategorySubCounts(selectedIds, getSubmitActivity(), null, null);
	}

	public static SubmitPostDetailsFragment newInstance() {
		return new SubmitPostDetailsFragment();
	}

	private void showMediaPreview(DsApiPost postVal, int mediaPreviewId) {
		binding.previewPost.bindPost(postVal, mediaPreviewId);
		// Stored before the click listener and media are set, because showMedia reads it on later
		// calls.
		postType = postVal.postType;

		// The row under the preview opens the description editor.
		binding.itemContainer.setOnClickListener(
			(view) -> showSubmitFragment(PostDescriptionFragment.FRAGMENT_TAG,
					PostDescriptionFragment::newInstance));
		// A video source wins over a cover image. With neither, the container is left as bindPost
		// set it.
		if (viewModel.getMediaSource() != null) {
			binding.previewPost.mediaContainer.setVideoUri(viewModel.getMediaSource().getUri());
		} else if (viewModel.getCoverImageUri() != null) {
			binding.previewPost.mediaContainer.setImageUri(viewModel.getCoverImageUri());
		}
	}


	@NonNull
	@Override
	protected SubmitPostActivity.BaseSubmitFragment.MenuState createMenuState() {
		boolean isSubmitEnabled;
		SubmitOperation.OperationState operationState = SubmitOperationCache.getInstance().getState();

		// While a submit is in flight, the progress item is shown enabled and the divider becomes
		// visible. The connection, target and tag checks below are skipped.
		if (operationState == SubmitOperation.OperationState.OpStarted) {
			binding.divider.setVisibility(View.VISIBLE);
			isSubmitEnabled = true;
			return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_progress, isSubmitEnabled);
		}

		boolean notConnected = !ConnectionMonitor.getInstance().isConnected();
		// With targets, submit needs canSelectTargets and no unmet tag rule. For example, tags
		// enabled, mode Required and no tags selected makes hasTagRequirement true and disables
		// submit. Without targets, both users and categories must be selectable. Being offline
		// then disables submit in either case.
		if (viewModel.getHasTargets().get()) {
			boolean hasTagRequirement =
					PostTagCache.getInstance().isEnabled() &&
					SubmitPostUtils.getTagMode() == DsApiEnums.AllowOrRequireEnum.Required &&
					PostTagCache.getInstance().getSelectedTags().isEmpty();
			isSubmitEnabled = viewModel.canSelectTargets() && !hasTagRequirement;
		} else {
			isSubmitEnabled = viewModel.canSelectUsers() && viewModel.canSelectCategories();
		}
		return new SubmitPostActivity.BaseSubmitFragment.MenuState(SubmitPostUtils.getSubmitMenuId(), isSubmitEnabled && !notConnected);
	}

	@Override
	protected void dismissOrFinish() {
		getActivity().getSupportFragmentManager()
			.beginTransaction()
			.remove(this)
			.commit();
		super.dismissOrFinish();
	}

	public void setupTagsView() {
		binding.titleText.setText(viewModel.buildTagCountSpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.titleText.setOnClickListener(v -> showSubmitFragment(
			TagsFragment.FRAGMENT_TAG, () -> TagsFragment.newInstance(POST_FRAGMENT_TAG)));

		// Each tag change rebuilds the count text and the menu, for as long as this fragment's
		// lifecycle is active.
		PostTagCache.getInstance().observeTags(getLifecycle(), tags -> {
			binding.titleText.setText(viewModel.buildTagCountSpan(getContext()), TextView.BufferType.SPANNABLE);
			refreshOptionsMenu();
		});
	}

	public void setupAudienceView() {
		binding.subtitleText.setText(viewModel.buildTargetsSpan(getContext()), TextView.BufferType.SPANNABLE);
		binding.subtitleText.setOnClickListener(view -> showSubmitFragment(TargetSearchFragment.FRAGMENT_TAG,
			() -> TargetSearchFragment.newInstance(POST_FRAGMENT_TAG)));

		viewModel.getTargetsLive().observe(this, targetIds -> {
			binding.subtitleText.setText(viewModel.buildTargetsSpan(getContext()), TextView.BufferType.SPANNABLE);
			refreshOptionsMenu();
		});
	}
	
	protected String getAnalyticsName() {
		// Reports the tag of SubmitPostFragment, not this fragment's own.
		return SubmitPostFragment.FRAGMENT_TAG;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSubmitActivity().hideKeyboard(null);
		viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
		// Media updates call showMedia, and a description change rebuilds the preview and then
		// reapplies the cached images on top of it.
		MediaCache.getInstance().observe(getLifecycle(), this::showMedia);
		viewModel.getDescription().observe(this, description -> {
			showMediaPreview(viewModel.getPost(), mediaPreviewId);
			showMedia(MediaCache.getInstance().getUris());
		});
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {

		binding = SubmitPreviewBinding.inflate(inflater, container, false);

		// viewModel is assigned in onCreate, which runs before onCreateView, so the binding gets a
		// non-null model.
		binding.setModel(viewModel);
		CompoundButtonCompat.setButtonTintList(binding.sendCheckBox, ViewUtils
				.checkedTintList(binding.getRoot().getContext(), VoiceStormApp
						.getAccentColor()));
		CompoundButtonCompat.setButtonTintList(binding.priorityCheckBox, ViewUtils
				.checkedTintList(binding.getRoot().getContext(), VoiceStormApp
						.getAccentColor()));

		mediaPreviewId = binding.previewPost.getId();

		// The preview is bound before the section setups, and they only fill in their own text
		// views.
		showMediaPreview(viewModel.getPost(), mediaPreviewId);

		setupCategoryViews();
		setupAudienceView();
		setupTagsView();

		return binding.getRoot();
	}


	/**
	 * A null list hides media. An empty list hides it only when the model has neither a media uri
	 * nor a cover image. One image is shown directly, and two or more become a gallery half the
	 * screen tall, for example 960 px on a 1920 px display. For Video posts, the video uri is then
	 * applied again when a media source exists.
	 */
	public void showMedia(List<Uri> images) {
		if (images != null) {
			int count = images.size();
			if (count == 0) {
				if (viewModel.getMediaUri() == null && viewModel.getCoverImageUri() == null) {
					binding.previewPost.mediaContainer.setVisibility(View.GONE);
				}
			} else if (count == 1) {
				binding.previewPost.mediaContainer.setVisibility(View.VISIBLE);
				binding.previewPost.mediaContainer.setImageUri(images.get(0));
			} else {
				binding.previewPost.mediaContainer.setVisibility(View.VISIBLE);
				int height = getResources().getDisplayMetrics().heightPixels;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
				binding.previewPost.mediaContainer.setLayoutParams(params);
				binding.previewPost.mediaContainer.setImageGallery(images);
			}
			if (DsApiEnums.ArticleTypeEnum.valueOf(postType) == DsApiEnums.ArticleTypeEnum.Video) {
				if (viewModel.getMediaSource() != null) {
					binding.previewPost.mediaContainer.setVideoUri(viewModel.getMediaSource().getUri());
				}
			}
		} else {
			binding.previewPost.mediaContainer.setVisibility(View.GONE);
		}
	}

}
