/*
 * Searchable target list built on BaseTargetsFragment. When the view exists, it builds a
 * TargetPermissionsAdapter over the shared selector, wires up the list and hooks up the search
 * box. Focusing the search box shows a clear button and starts a search, typed text is passed to
 * the adapter, and losing focus or clearing resets it. The searchFocused flag decides what back or
 * done does: with search active they only leave search mode, otherwise the fragment is removed.
 * Home discards pending selection changes before closing, while done closes without discarding
 * them.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.TargetPermissionsAdapter;
import com.uipath.hq.garlevio.R;

/**
 * Searchable list of targets. Allows viewing details of a target in {@link SubmitTargetsDetailFragment} and
 * selecting targets.
 * See also {@link com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector}.
 */
public class TargetSearchFragment extends BaseTargetsFragment {

	public static final String FRAGMENT_TAG =
		TargetSearchFragment.class.getName() + ".FRAGMENT_TAG";

	private TargetPermissionsAdapter adapter;
	/**
	 * Written by the search box's focus listener and read by dismissOrFinish to choose between
	 * leaving search mode and closing.
	 */
	private boolean searchFocused = false;

	@Override
	protected @NonNull
	MenuState createMenuState() {
		return new MenuState(R.id.menu_submit_done, true);
	}

	@Override
	protected void dismissOrFinish() {
		// Clearing the text first sends an empty query through the text watcher before either
		// branch runs.
		binding.searchInput.setText(null);
		if (!searchFocused) {
			// Removes this fragment through the activity's fragment manager, then hands on to the
			// base dismissal.
			getActivity().getSupportFragmentManager().beginTransaction()
				.remove(this)
				.commit();
			super.dismissOrFinish();
		} else {
			binding.searchInput.setText("");
			binding.titleText.requestFocus();
			adapter.reset();
			getSubmitActivity().hideKeyboard(null);
			searchFocused = false;
		}
	}

	@Override
	protected void setupTargetsList() {
		super.setupTargetsList();
		// The snapshot is taken after the base class has drawn the selection and started observing
		// it, and before the adapter is wired.
		targetSelector.snapshotInitialSelection();

		// One-element array so the lambdas can share the last expanded position; the state
		// listener scrolls to that stored position, not to the position it is given.
		int[] clickedPos = new int[1];
		adapter.reset();
		adapter.setOnCategoryExpandListener(position -> clickedPos[0] = position);

		adapter.setOnCategoryStateListener((holder, position) -> binding.recyclerView.smoothScrollToPosition(clickedPos[0]));

		adapter.setOnDetailsClickListener(category -> {
			// Reuses a detail fragment already registered under its tag, or else creates a new
			// one; the clicked category is pushed onto the selector before the detail fragment is
			// shown.
			SubmitTargetsDetailFragment detailsFragment = getFragmentManager().findFragmentByTag(
				SubmitTargetsDetailFragment.FRAGMENT_TAG) != null ? (SubmitTargetsDetailFragment) getFragmentManager()
				.findFragmentByTag(SubmitTargetsDetailFragment.FRAGMENT_TAG) : SubmitTargetsDetailFragment.newInstance();
			targetSelector.pushSelection(category);
			showSubmitFragment(SubmitTargetsDetailFragment.FRAGMENT_TAG, () -> detailsFragment);
		});

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.setAdapter(adapter);
	}

	/**
	 * Creates a new fragment.
	 *
	 * @param backFragmentTag The tag of the fragment to go back to.
	 * @return The new fragment.
	 */
	public static TargetSearchFragment newInstance(String backFragmentTag) {
		Bundle args = new Bundle();
		args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
		TargetSearchFragment fragment = new TargetSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home drops the pending changes, then falls into the done case, so both paths
				// close through dismissOrFinish.
				targetSelector.discardChanges();
				// Falls through to close the fragment.
			case R.id.menu_submit_done:
				dismissOrFinish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before setupTargetsList, which resets it and attaches listeners
		// to it.
		adapter = new TargetPermissionsAdapter(getContext(), targetSelector);
		setupTargetsList();
		setupSearchListeners();
	}

	private void setupSearchListeners() {
		binding.clearButton.setOnClickListener(view -> {
			binding.searchInput.setText("");
			adapter.reset();
			binding.titleText.requestFocus();
			getSubmitActivity().hideKeyboard(null);
		});


		binding.searchInput.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				binding.clearButton.setVisibility(View.VISIBLE);
				// Focus starts a search with a null query before any text is typed.
				adapter.search((String) null);
				searchFocused = true;
			} else {
				binding.clearButton.setVisibility(View.GONE);
				adapter.reset();
				searchFocused = false;
			}
		});

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String query = editable.toString();
				// Every edit passes the full current text to the adapter, including the clears
				// made by dismissOrFinish and the clear button.
				adapter.search(query);
			}
		});
	}
}
