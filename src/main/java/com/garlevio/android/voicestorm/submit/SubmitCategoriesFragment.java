/*
 * Lists categories from the CategoryCache singleton as checkbox rows and enables Done according to
 * the category mode. onViewCreated subscribes to category, error and selection updates for this
 * fragment's lifecycle. Each row gets this fragment as its listener and can call
 * setCategoryChecked, which writes the check state into the cache, and the selection observer
 * refreshes the menu.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.databinding.CategoryRowBinding;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class SubmitCategoriesFragment extends SubmitPostActivity.SimpleSubmitFragment {
	public static final String CATEGORIES_FRAGMENT_TAG = SubmitCategoriesFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Rows are built from the cache's current list, not from the argument. Clearing first keeps
	 * repeated emissions from stacking duplicate rows, and a null list leaves the layout empty.
	 */
	private void renderCategories(DsApiCategories categories) {
		binding.itemsLayout.removeAllViews();
		CategoryCache cache = CategoryCache.getInstance();
		List<DsApiCategory> catList = cache.getCategories();
		if (catList != null) {
			for (DsApiCategory category : catList) {
				// Passing true for attachToParent adds each row straight to itemsLayout, in list
				// order.
				CategoryRowBinding row = CategoryRowBinding.inflate(LayoutInflater.from(getContext()), binding.itemsLayout, true);
				row.setCategory(category);
				row.setListener(this);
				// The checkbox starts from the cache's state, so a re-render keeps earlier
				// choices.
				row.checkBox.setChecked(cache.isCategoryChecked(category));
			}
		}
	}

	private void showError(DsApiResponse<?> response) {
		Log.e("SubmitCategoriesFragment", "onError: response: " + response);
		// An error clears the rows, so no stale list stays on screen.
		binding.itemsLayout.removeAllViews();
	}

	@NonNull
	@Override
	protected SubmitPostActivity.BaseSubmitFragment.MenuState createMenuState() {
		// Done is disabled only when categories are Required and nothing is selected. For example,
		// Required with one selection enables it, and any other mode enables it even with none.
		boolean allowNext = SubmitPostUtils.getCategoryMode() != DsApiEnums.AllowOrRequireEnum.Required ||
			!CategoryCache.getInstance().getSelectedCategories().isEmpty();
		return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_done, allowNext);
	}

	@Override
	@StringRes
	protected int getTitleResId() {
		return R.string.submit_categories;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All three observers are bound to this fragment's lifecycle. A selection change only
		// refreshes the menu so that Done follows the rule in createMenuState.
		CategoryCache.getInstance().observeCategories(getLifecycle(), this::renderCategories);
		CategoryCache.getInstance().observeErrors(getLifecycle(), this::showError);
		CategoryCache.getInstance().observeSelection(getLifecycle(), selection -> refreshOptionsMenu());
	}

	public void setCategoryChecked(long categoryId, boolean checked) {
		CategoryCache.getInstance().setChecked(categoryId, checked);
	}
}
