/*
 * Lists every tag from PostTagCache as a checkbox item bound to the activity-scoped TagSelection,
 * and keeps the done menu item in step with the tag rules. Once the view exists, it observes the
 * cache for tag lists, errors and selection changes, each tied to this fragment's lifecycle. A new
 * tag list rebuilds the items with their checked state taken from the cache. An error empties the
 * list, and a selection change recomputes the menu.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.TagItemBinding;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.category.TagSelection;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.uipath.hq.garlevio.R;

import java.util.Collection;

/**
 * Fragment that lets users select one or more tags for a post they are about to submit.
 */
public class SubmitTagsFragment extends SubmitPostActivity.SimpleSubmitFragment {
	public static final String tagsFragmentTag = SubmitTagsFragment.class.getName() + ".FRAGMENT_TAG";

	private TagSelection tagSelection;

	@Override
	protected @NonNull
	MenuState createMenuState() {
		// Done is shown unless tags are required and none are selected. For example, mode Required
		// with zero selected tags hides it, while any other mode shows it regardless of the
		// selection.
		boolean menuVisible = SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Required
			|| !PostTagCache.getInstance().getSelectedTags().isEmpty();

		return new MenuState(R.id.menu_submit_done, menuVisible);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the activity, so the checkbox bindings share one selection object with the
		// activity's other fragments.
		tagSelection = ViewModelProviders.of(getActivity()).get(TagSelection.class);
	}

	private void renderTags(DsApiPostTags tags) {
		// Old items are cleared first so a repeated update does not duplicate them; the list
		// itself is read from the cache rather than from the passed value.
		binding.itemsLayout.removeAllViews();
		PostTagCache cache = PostTagCache.getInstance();
		Collection<DsApiPostTag> tagList = cache.getTags();
		if (tagList != null) {
			for (DsApiPostTag tag : tagList) {
				TagItemBinding tagBinding = TagItemBinding.inflate(LayoutInflater.from(getContext()),
					binding.itemsLayout, true);
				tagBinding.setTag(tag);
				tagBinding.setTagGroup(tagSelection);
				// Checked state comes from the cache's selection, so items reflect it again after
				// every rebuild.
				tagBinding.checkbox.setChecked(cache.isSelected(tag));
			}
		}
	}

	private void showError(DsApiResponse<?> response) {
		Log.e("SubmitTagsFragment", "onError: response: " + response);
		binding.itemsLayout.removeAllViews();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PostTagCache.getInstance().observeTags(getLifecycle(), this::renderTags);
		PostTagCache.getInstance().observeErrors(getLifecycle(), this::showError);
		PostTagCache.getInstance().observeSelection(getLifecycle(), tagSelection -> refreshOptionsMenu());
	}

	@Override
	protected @StringRes
	int getTitleResId() {
		return R.string.submit_tags;
	}
}
