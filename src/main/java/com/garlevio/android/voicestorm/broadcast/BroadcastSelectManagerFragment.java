/*
 * Lets the user pick exactly one person from type-ahead search results and passes that choice on
 * to the organization options screen. Typing into the search box sends the text through
 * BroadcastComposeTaskFragment, whose reply comes back by name to onManagedReportingManagerSearch
 * and fills ManagerSearchAdapter. The adapter's row click handler keeps at most one row selected
 * by remembering the last pick and removing it when another is picked. Each toggle shows or hides
 * the Next menu item. Next writes the pick into the working PostBroadcastParams, caches the result
 * and replaces this screen with BroadcastSelectOrganizationFragment on the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import static com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.SEND_BROADCAST_ARGS;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.PostBroadcastParams;
import com.garlevio.android.voicestorm.databinding.BroadcastReportingManagerSelectBinding;
import com.garlevio.android.voicestorm.databinding.RecipientItemBinding2;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.uipath.hq.garlevio.R;

import java.util.List;

import org.parceler.Parcels;

/**
 * Let the user search for the manager they want to blast to
 */
public class BroadcastSelectManagerFragment extends BaseFragment implements

		RecipientListAdapter.SearchResultsListener {

	/**
	 * Back-stack name used by BroadcastSelectOrganizationFragment when it pushes this screen.
	 */
	public static final String fragmentTag = BroadcastSelectManagerFragment.class.getName() + "TAG";
	BroadcastReportingManagerSelectBinding binding;
	/**
	 * Working parameters; Next writes the chosen person's id into its scheduledTime field before
	 * handing it to the next screen.
	 */
	PostBroadcastParams postParams;
	ManagerSearchAdapter managerAdapter;
	/**
	 * Created in onCreateOptionsMenu; onResultToggled sets its visibility, so it is only usable
	 * once the menu exists.
	 */
	MenuItem nextMenuItem;

	/**
	 * Receives search replies. It is named as a string in createCallback inside onTextChanged, so
	 * renaming it must be matched there. Null or empty results clear the list. The no-results
	 * toast appears only if the searched term still equals the box text, so a late reply for "jo"
	 * arriving after the box reads "joh" raises no toast.
	 */
	@CallbackKeep
	private void onManagedReportingManagerSearch(String searchName, List<DsApiTypeAheadResult> searchResults) {
		if (searchResults == null || searchResults.isEmpty()) {
			managerAdapter.clearResults();
			//Make sure the search term is still the same as the search results
			if (Utilities.equalsNullSafe(searchName, binding.searchEditText.getText().toString())) {
				ViewUtils.showToast(getContext(), getString(R.string.search_no_results, searchName));
			}
		} else {
			managerAdapter.setResults(searchResults);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance writes the arguments under SEND_BROADCAST_ARGS. The unwrapped value is then
		// replaced by what PostBroadcastParams.copy returns, and all later edits go to that
		// object.
		postParams = Parcels.unwrap(getFragmentArgs().getParcelable(SEND_BROADCAST_ARGS));
		postParams = PostBroadcastParams.copy(postParams);
		// Passing savedInstanceState lets the adapter restore its selection, and
		// ManagerSearchAdapter its remembered row, after recreation.
		managerAdapter = new ManagerSearchAdapter(savedInstanceState);
		managerAdapter.setSearchResultsListener(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string resource id doubles as the item id, which onOptionsItemSelected matches on.
		nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST, R.string.broadcast_compose_next);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Starts hidden unless a selection was restored, so Next cannot be pressed with nothing
		// chosen.
		nextMenuItem.setVisible(managerAdapter.getSelectedResults().size() > 0);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastReportingManagerSelectBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_fragment_broadcast_select_organization_manager);
		binding.searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence searchText, int i, int i1, int i2) {
				// Any non-empty text, even a single character, starts a search; clearing the box
				// empties the list instead of searching.
				if (searchText.length() > 0) {
					// The search runs in the BroadcastComposeTaskFragment obtained from the
					// fragment manager. Its reply arrives through the named callback rather than
					// as a return value.
					BroadcastComposeTaskFragment fragment = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
					fragment.searchUsers(
							searchText.toString(),
							createCallback("onManagedReportingManagerSearch"));
				} else {
					managerAdapter.clearResults();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		binding.managerList.setLayoutManager(llm);
		binding.managerList.setAdapter(managerAdapter);
		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The Next item is only visible when something is selected, and the adapter keeps at most
		// one pick, so index 0 is the chosen person. Its id must be a decimal number or
		// Long.parseLong throws; for example, id "4521" is stored as 4521L.
		if (itemId == R.string.broadcast_compose_next) {
			postParams.scheduledTime = Long.parseLong(managerAdapter.getSelectedResults()
					.get(0).id);
			// Caching the result lets BroadcastSelectOrganizationFragment look it up by
			// String.valueOf(scheduledTime), e.g. "4521", to show the person's name in its title.
			ContentCache.cacheTypeAheadResult((DsApiTypeAheadResult) managerAdapter.getSelectedResults().get(0));
			// Replaces this screen and records the transaction on the back stack, so Back returns
			// to this screen.
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
					.replace(
							R.id.container,
							BroadcastSelectOrganizationFragment.newInstance(postParams)
					).addToBackStack(BroadcastSelectOrganizationFragment.FRAGMENT_TAG).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Skips saving adapter state when the adapter has not been created.
		if (managerAdapter != null) {
			managerAdapter.saveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Wraps the parameters with Parceler under SEND_BROADCAST_ARGS, the key onCreate reads back.
	 */
	public static BroadcastSelectManagerFragment newInstance(@NonNull PostBroadcastParams postParams) {
		BroadcastSelectManagerFragment answer = new BroadcastSelectManagerFragment();
		BundleBuilder argBuilder = BundleBuilder.create(new String[0]);
		argBuilder.put(SEND_BROADCAST_ARGS, Parcels.wrap(postParams));
		answer.setArguments(argBuilder.build());
		return answer;
	}

	@Override
	public void onResultToggled(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult lastItemSelected, boolean isSelected) {
		// Called after each row toggle; the Next item follows whether anything is selected at all.
		nextMenuItem.setVisible(adapter.getSelectedResults().size() > 0);
	}

	@Override
	public boolean validateResult(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult lastItemSelected) {
		return true;
	}

	@Override
	public void onSearchCleared(@NonNull RecipientListAdapter adapter) {

	}

	/**
	 * Extends the shared recipient adapter with single-choice behaviour. It remembers the last
	 * selected item and its row position, and persists both in the saved-state bundle.
	 */
	private class ManagerSearchAdapter extends RecipientListAdapter {
		DsApiTypeAheadResult lastSelectedItem;
		int lastSelectedPosition;

		public ManagerSearchAdapter(Bundle b) {
			super(b);
			if (b != null) {
				lastSelectedItem = Parcels.unwrap(b.getParcelable("BUNDLE_LAST_SELECTED_ITEM"));
				// Keys match those written in saveInstanceState; on a fresh start both fields keep
				// their defaults of null and 0.
				lastSelectedPosition = b.getInt("BUNDLE_LAST_SELECTED_ITEM_POS");
			}
		}

		@Override
		public void saveInstanceState(@NonNull Bundle bundle) {
			super.saveInstanceState(bundle);
			bundle.putParcelable("BUNDLE_LAST_SELECTED_ITEM", Parcels.wrap(lastSelectedItem));
			bundle.putInt("BUNDLE_LAST_SELECTED_ITEM_POS", lastSelectedPosition);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Rows built by this adapter's own holder bind their item directly; every other holder
			// falls back to the parent's binding.
			if (holder instanceof ManagerViewHolder) {
				((ManagerViewHolder) holder).bind(getItem(position));
			} else {
				super.onBindViewHolder(holder, position);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Only view type 2 gets the manager row layout; other types use the parent's holders.
			switch (viewType) {
				case 2:
					return new ManagerViewHolder(RecipientItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false));
				default:
					return super.onCreateViewHolder(parent, viewType);
			}
		}

		class ManagerViewHolder extends SearchResultViewHolder implements View.OnClickListener {

			ManagerViewHolder(RecipientItemBinding2 b) {
				super(b);
			}

			/**
			 * The checkbox is read before super.onClick runs. An unchecked box is treated as a new
			 * pick: any earlier pick is removed with removeResult, its row is redrawn, and this
			 * row becomes the remembered one. A checked box is treated as an unpick, so the memory
			 * resets to null and position 0.
			 */
			@Override
			public void onClick(View v) {
				// Only one manager can be selected, so unselect the previous one
				if (!itemBinding.selectCheckBox.isChecked()) {
					if (lastSelectedItem != null) {
						removeResult(lastSelectedItem.id);
						notifyItemChanged(lastSelectedPosition);
					}
					lastSelectedItem = item;
					lastSelectedPosition = getAdapterPosition();
				} else {
					lastSelectedItem = null;
					lastSelectedPosition = 0;
				}
				super.onClick(v);
			}
		}
	}
}
