/*
 * Full-screen category picker with a search field, editing the same activity-scoped
 * CategorySelection as the bottom sheet. onViewCreated builds the adapter, then setupCategoryList
 * and setupSearchInput attach list, scroll and filter listeners to it. In the options menu, Done
 * commits and then resets, and home only resets, and both remove this fragment. onBecomeInactive
 * restores the back arrow, clears focus from the search field and expands a category when the
 * arguments name one.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.submit.adapter.CategoryAdapter;
import com.garlevio.android.voicestorm.submit.adapter.CategoryListState;
import com.garlevio.android.voicestorm.submit.category.CategorySelection;
import com.uipath.hq.garlevio.R;

public class CategorySearchFragment extends SubmitPostActivity.TitledSubmitFragment {
	public static final String SEARCH_FRAGMENT_TAG = CategorySearchFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Read in onBecomeInactive. newInstance sets no arguments, so a title is present only when a
	 * caller adds it.
	 */
	public static String CATEGORY_TITLE_KEY = "KEY_CATEGORY_TITLE";

	private CategoryAdapter adapter;
	private CategorySelection viewModel;

	public static CategorySearchFragment newInstance() {
		return new CategorySearchFragment();
	}

	private void setupCategoryList() {
		binding.titleText.setText(getContext().getString(R.string.submit_categories_title));
		adapter.setDisplayState(CategoryListState.DisplayState.FULL_STATE);
		// The one-element array lets the expand listener store a position that the state listener
		// reads later, because a captured local must be effectively final. The list scrolls to the
		// last expanded position only when the reported state equals 2.
		final int[] expandPosition = new int[1];
		adapter.setOnCategoryExpandListener(position -> expandPosition[0] = position);
		adapter.setOnCategoryStateListener((expandedHeight, state) -> {
			if (state == 2) {
				binding.recyclerView.smoothScrollToPosition(expandPosition[0]);
			}
		});

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.setAdapter(adapter);
	}

	@Override
	@StringRes
	protected int getTitleResId() {
		return R.string.submit_categories;
	}

	private void setupSearchInput() {
		// Clearing the text fires afterTextChanged with an empty query. Moving focus to the title
		// then takes focus from the search field, so its focus listener hides this button and
		// returns the list to FULL_STATE.
		binding.clearButton.setOnClickListener(v -> {
			binding.searchInput.setText("");
			binding.titleText.requestFocus();
			getSubmitActivity().hideKeyboard(null);
		});

		binding.searchInput.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				binding.clearButton.setVisibility(View.VISIBLE);
				// Gaining focus filters with null, whatever text the field already holds.
				adapter.filterCategories(null);
			} else {
				binding.clearButton.setVisibility(View.GONE);
				adapter.setDisplayState(CategoryListState.DisplayState.FULL_STATE);
			}
		});

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(
				CharSequence s,
				int start,
				int before, int count) {
			}

			@Override
			public void onTextChanged(
				CharSequence s,
				int start, int before,
				int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters again with the whole current text, including the empty string
				// after a clear.
				String searchText = s.toString();
				adapter.filterCategories(searchText);
			}
		});

		binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
			// The search key filters again and consumes the event. Other IME actions return false
			// so their default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String query = binding.searchInput.getText().toString();
				adapter.filterCategories(query);
				return true;
			}
			return false;
		});
	}

	@Override
	protected void onBecomeInactive() {
		super.onBecomeInactive();
		ActionBar actionBar = getSubmitActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		}
		// Taking focus away from the search input runs its focus listener, which hides the clear
		// button and restores FULL_STATE.
		binding.titleText.requestFocus();
		Bundle args = getArguments();
		String categoryTitle = args.getString(CATEGORY_TITLE_KEY);
		if (categoryTitle != null) {
			adapter.setExpandedCategory(categoryTitle);
			adapter.notifyDataSetChanged();
		}
	}

	@NonNull
	@Override
	protected SubmitPostActivity.BaseSubmitFragment.MenuState createMenuState() {
		// Done is always enabled here, whatever is selected.
		return new SubmitPostActivity.BaseSubmitFragment.MenuState(R.id.menu_submit_done, true);
	}

	@Override
	protected void dismissOrFinish() {
		// The fragment removes itself before the superclass handles the rest of the dismissal.
		getActivity().getSupportFragmentManager()
			.beginTransaction()
			.remove(this)
			.commit();
		super.dismissOrFinish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(getActivity()).get(CategorySelection.class);
		viewModel.initialize();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				viewModel.reset();
				dismissOrFinish();
				return true;

			case R.id.menu_submit_done:
				// commit runs before reset, so the choices are stored before the pending state is
				// cleared, and swapping the two calls would reset before anything was committed.
				viewModel.commit();
				viewModel.reset();
				dismissOrFinish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		adapter = new CategoryAdapter(getContext(), viewModel);
		setupCategoryList();
		setupSearchInput();

		binding.searchInput.setHint(R.string.submit_search_category_hint);

	}
}
