package com.garlevio.android.voicestorm.submit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.SubmitSettingsBinding;
import com.garlevio.android.voicestorm.player.ConnectionMonitor;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperation;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.uipath.hq.garlevio.R;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the tag and category selections of a post submission, when they are enabled.
 */
public class SubmitCategoriesFragment2 extends SubmitPostActivity.BaseSubmitFragment {
	/**
	 * Built from the class name so it cannot collide with tags of other submit fragments.
	 */
	public static final String FRAGMENT_TAG = SubmitCategoriesFragment2.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Stays false until the cache reports tags and tag selection is enabled; it never goes back to
	 * false.
	 */
	protected ObservableBoolean hasTags = new ObservableBoolean(false);
	protected ObservableBoolean hasCategories = new ObservableBoolean(false);

	private ObservableField<CharSequence> selectedTagsText = new ObservableField<>();
	private ObservableField<CharSequence> selectedCategoriesText = new ObservableField<>();

	private PostSubmitViewModel viewModel;
	private SubmitSettingsBinding binding;

	/**
	 * Marks tags as available and observes the tag selection, if tags are enabled.
	 *
	 * @param tags The tags.
	 */
	private void onTagsUpdated(DsApiPostTags tags) {
		if (PostTagCache.getInstance().isEnabled() && !hasTags.get()) {
			hasTags.set(true);
			// The selection observer is registered only once tag selection is enabled, and it is
			// tied to this fragment's lifecycle.
			PostTagCache.getInstance().observeSelection(getLifecycle(), this::updateTagsText);
		}
	}

	private void updateTagsText(Set<String> selectedTagIds) {
		selectedTagsText.set(viewModel.formatTagNames(getContext(), PostTagCache.getInstance().getSelectedTags()));
		// The tag selection can decide whether a required-tags rule is met, so the menu is
		// rebuilt.
		refreshOptionsMenu();
	}

	@Override
	protected String getBackFragmentTag() {
		return ImportPostHandler.FRAGMENT_TAG;
	}

	@NonNull
	@Override
	protected MenuState createMenuState() {
		SubmitOperation.OperationState opState = SubmitOperationCache.getInstance().getState();
		// While a submit is running, only the progress item shows, whatever the connection or
		// selections.
		if (opState == SubmitOperation.OperationState.OpStarted) {
			return new MenuState(R.id.menu_submit_progress, true);
		}
		boolean hasConnection = ConnectionMonitor.getInstance().isConnected();
		boolean hasTagMode = PostTagCache.getInstance().isEnabled();
		// Tags block submit only when tag selection is enabled, the mode is Required and nothing
		// is selected.
		boolean hasValidTags = !hasTagMode
				|| SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Required
				|| !PostTagCache.getInstance().getSelectedTags().isEmpty();
		boolean hasCategoryMode = CategoryCache.getInstance().isEnabled();
		// The same rule as for tags: only an enabled, Required category mode with no selection
		// blocks submit.
		boolean hasValidCategories = !hasCategoryMode
				|| SubmitPostUtils.getCategoryMode() != DsApiEnums.AllowOrRequireEnum.Required
				|| !CategoryCache.getInstance().getSelectedIds().isEmpty();
		// The submit item shows only when connected and both selection rules are met.
		boolean visible = hasConnection && hasValidTags && hasValidCategories;

		return new MenuState(SubmitPostUtils.getSubmitMenuId(), visible);
	}

	/**
	 * Returns the state of the first switch, if visible.
	 *
	 * @return The state, or null if the switch is not visible.
	 */
	public Boolean getFirstSwitchState() {
		// Returns null rather than false when the switch is hidden, so callers can tell "not
		// shown" from "off".
		return binding.firstSwitch.getVisibility() == View.VISIBLE
			? binding.firstSwitch.isChecked()
			: null;
	}

	/**
	 * Returns the summary string for the selected categories.
	 *
	 * @return The summary.
	 */
	public ObservableField<CharSequence> getSelectedCategoriesText() {
		return selectedCategoriesText;
	}

	/**
	 * Returns true if there are categories to show.
	 *
	 * @return true if there are categories.
	 */
	public ObservableBoolean getHasCategories() {
		return hasCategories;
	}

	/**
	 * Returns true if there are tags to show.
	 *
	 * @return true if there are tags.
	 */
	public ObservableBoolean getHasTags() {
		return hasTags;
	}

	/**
	 * Returns the summary string for the selected tags.
	 *
	 * @return The summary.
	 */
	public ObservableField<CharSequence> getSelectedTagsText() {
		return selectedTagsText;
	}

	/**
	 * Show the fragment to multiselect categories.
	 *
	 * @see SubmitCategoriesFragment
	 */
	public void showTargetsFragment() {
		showSubmitFragment(SubmitCategoriesFragment.CATEGORIES_FRAGMENT_TAG, SubmitCategoriesFragment::new);
	}

	/**
	 * Show the fragment to multiselect tags.
	 *
	 * @see SubmitTagsFragment
	 */
	public void showTagsFragment() {
		showSubmitFragment(SubmitTagsFragment.tagsFragmentTag, SubmitTagsFragment::new);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to the activity, so the same instance is shared with the other submit fragments.
		viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
		PostTagCache.getInstance().observeTags(getLifecycle(), this::onTagsUpdated);
		CategoryCache.getInstance().observeCategories(getLifecycle(), this::onCategoriesUpdated);
		getSubmitActivity().hideKeyboard(null);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = SubmitSettingsBinding.inflate(inflater, container,false);
		binding.setSubmitSettings(this);
		binding.setSubmitState(viewModel);
		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showSubmitFragment(ImportPostHandler.FRAGMENT_TAG, (SubmitPostUtils.Getter) null);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns the summary for the selected categories, based on how many items are in it.
	 *
	 * @param ctx    The context.
	 * @param selectedIds The selected ids to search for.
	 * @return The summary.
	 */
	public static CharSequence getSelectionSummary(Context ctx, Collection<Long> selectedIds) {
		// A null collection is treated the same as an empty selection.
		int size = selectedIds != null ? selectedIds.size() : 0;
		if (size == 0) {
			return ctx.getString(R.string.submit_selection_none);
		}
		DsApiCategory category = findSelectedCategory(selectedIds);
		// Selected ids with no match in the cached list (for example, before categories load) also
		// give the "none" text.
		if (category == null) {
			return ctx.getString(R.string.submit_selection_none);
		}
		if (size == 1) {
			return category.name;
		} else {
			// For example, 3 selected ids whose first cached match is "News" give "News, +2".
			// Locale.US keeps the digits ASCII.
			return String.format(Locale.US, "%1$s, +%2$d", category.name, size - 1);
		}
	}

	private void onCategoriesUpdated(DsApiCategories categories) {
		if (CategoryCache.getInstance().isEnabled() && !hasCategories.get()) {
			hasCategories.set(true);
			CategoryCache.getInstance().observeSelection(getLifecycle(), this::onCategorySelectionChanged);
		}
	}

	private void onCategorySelectionChanged(Collection<Long> selectedIds) {
		selectedCategoriesText.set(getSelectionSummary(getContext(), selectedIds));
		refreshOptionsMenu();
	}

	/**
	 * Returns the first category in cache order whose id is selected, not the first id in the
	 * selection. Returns null when the cache has no list or nothing matches.
	 */
	private static DsApiCategory findSelectedCategory(@NonNull Collection<Long> selectedIds) {
		List<DsApiCategory> categories = CategoryCache.getInstance().getCategories();
		if (categories != null) {
			for (DsApiCategory category : categories) {
				if (selectedIds.contains(category.id)) {
					return category;
				}
			}
		}
		return null;
	}
}
