/*
 * Lets the user search tags and groups, scoped by the division ids in the broadcast parameters,
 * pick any number of results and hand them to the compose screen. Alternatively, the user can send
 * to every member of those divisions at once. Each keystroke beyond one character calls
 * fetchRecipients, whose reply comes back through a callback named by string to
 * onManagedRecipientSearch and fills RecipientListAdapter. Every toggle redraws the
 * chosen-recipient text and shows or hides the Next menu item. Next copies the selection into the
 * working PostBroadcastParams and caches each result; the select-all button clears the recipients
 * and opens compose with the flag set to true.
 */
package com.garlevio.android.voicestorm.broadcast;

import static com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.SEND_BROADCAST_ARGS;
import static com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.openComposeScreen;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.PostBroadcastParams;
import com.garlevio.android.voicestorm.databinding.BroadcastSelectRecipientsFragmentBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.uipath.hq.garlevio.R;

import java.util.List;

import org.parceler.Parcels;

/**
 * Show the search results for recipients, or let the user select all members of the chosen divisions.
 */
public class BroadcastSelectRecipientsFragment extends BaseFragment implements

		View.OnClickListener, RecipientListAdapter.SearchResultsListener {

	public static final String fragmentTag = BroadcastSelectRecipientsFragment.class.getName() + "TAG";
	BroadcastSelectRecipientsFragmentBinding binding;
	/**
	 * Working object returned by PostBroadcastParams.copy in onCreate; recipients are written into
	 * it only by Next or select all.
	 */
	BroadcastComposeHelper.PostBroadcastParams postParams;
	/**
	 * A single builder reused for the chosen-recipient text, across the first render and every
	 * toggle.
	 */
	TextBuilder recipientsText;
	RecipientListAdapter recipientAdapter;
	MenuItem nextMenuItem;

	/**
	 * Fetch the recipients matching the search text asynchronously.
	 */
	@CallbackKeep
	private void fetchRecipients(final String searchText) {
		// Also named, with its search text as argument, as the retry target in
		// onManagedRecipientSearch, so its name and single String parameter must stay in step with
		// that call.
		BroadcastComposeTaskFragment fragment = BroadcastComposeTaskFragment.getOrCreate(getFragmentManager());
		// The division ids in postParams scope the search, and the reply goes to
		// onManagedRecipientSearch by name.
		fragment.searchTagsAndGroups(
				postParams.divisionIds,
				searchText,
				createCallback("onManagedRecipientSearch"));
	}

	/**
	 * After the recipients are searched, display results or show a no search results message.
	 */
	@CallbackKeep
	private void onManagedRecipientSearch(String searchText, DsApiResponse<DsApiTypeAhead> response) {
		// A response with a result but no rows clears the list. The toast names the term only if
		// the box still shows it, so late replies for older terms stay silent.
		if (DsApiUtilities.hasResult(response)) {
			if (response.result.results == null || response.result.results.isEmpty()) {
				recipientAdapter.clearResults();
				if (Utilities.equalsNullSafe(
						searchText,
						binding.searchInput.getText().toString())) {
					ViewUtils.showToast(
							getContext(),
							getString(R.string.search_no_results, searchText));
				}
			} else {
				recipientAdapter.setResults(response.result.results);
			}
		} else {
			// Passes false as the first argument, where the organization screen passes true. If
			// the handler reports the error as not handled, a generic message built from an empty
			// error array is shown instead.
			boolean handled = handleErrors(false, null, createCallback("fetchRecipients")
					.withArgs(new Object[]{searchText}), response.error);
			if (!handled) {
				ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessageOrDefault(getContext(), null, new DsApiError[]{}));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Select all drops any individual picks before opening compose with the flag true; Next
		// passes false.
		if (id == R.id.select_all_members) {
			postParams.clearRecipients();
			openComposeScreen(getHostActivity(), true, postParams);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postParams = Parcels.unwrap(getFragmentArgs().getParcelable(SEND_BROADCAST_ARGS));
		postParams = PostBroadcastParams.copy(postParams);
		// Restores the previous selection from savedInstanceState, so the Next item and recipient
		// text can reflect it.
		recipientAdapter = new RecipientListAdapter(savedInstanceState);
		recipientsText = new TextBuilder();
		recipientAdapter.setSearchResultsListener(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		nextMenuItem = menu.add(Menu.NONE, R.string.broadcast_compose_next, Menu.FIRST, R.string.broadcast_compose_next);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Hidden until at least one result is selected.
		nextMenuItem.setVisible(recipientAdapter.getSelectedResults().size() > 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastSelectRecipientsFragmentBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_fragment_broadcast_select_recipient);
		// Division details come from ContentCache for the ids in postParams. An empty list hides
		// the select-all text and clears it.
		List<DsApiDivision> divisionsForSearch = ContentCache.getDivisions(postParams.divisionIds);
		// set the "all members in division" text if divisions have been selected for broadcasting to
		if (divisionsForSearch.size() > 0) {
			binding.selectAllText.setVisibility(View.VISIBLE);
			TextBuilder divisionsText = new TextBuilder();
			BroadcastComposeHelper.appendDivisionRecipients(
					getContext(),
					divisionsText,
					divisionsForSearch);
			binding.selectAllText.setText(divisionsText.build());
		} else {
			binding.selectAllText.setVisibility(View.GONE);
			binding.selectAllText.setText(null);
		}
		// show the selected recipients
		binding.doneText.setMovementMethod(new ScrollingMovementMethod());
		// Builds the initial text with a null selection, before the adapter reports any toggle.
		BroadcastComposeHelper.appendUserRecipients(getContext(), recipientsText, null);
		binding.doneText.setText(recipientsText.build());
		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Only search once more than one character has been typed.
				if (charSequence.length() > 1) {
					fetchRecipients(charSequence.toString());
				} else {
					recipientAdapter.clearResults();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		binding.selectAllMembers.setOnClickListener(this);
		LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		binding.recipientList.setLayoutManager(llm);
		binding.recipientList.setAdapter(recipientAdapter);
		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.string.broadcast_compose_next) {
			// Recipients are cleared first, so that only the adapter's current selection is added,
			// in its list order. Each result is also cached for the screens that follow.
			postParams.clearRecipients();
			for(DsApiTypeAheadResult result : recipientAdapter.getSelectedResults()){
				postParams.addRecipient(result);
				ContentCache.cacheTypeAheadResult(result);
			}
			openComposeScreen(getHostActivity(), false, postParams);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		recipientAdapter.saveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Uses the same argument key that onCreate reads.
	 */
	public static BroadcastSelectRecipientsFragment newInstance(@NonNull PostBroadcastParams postParams) {
		BroadcastSelectRecipientsFragment answer = new BroadcastSelectRecipientsFragment();
		BundleBuilder argBuilder = BundleBuilder.create(new String[0]);
		argBuilder.put(SEND_BROADCAST_ARGS, Parcels.wrap(postParams));
		answer.setArguments(argBuilder.build());
		return answer;
	}

	@Override
	public void onResultToggled(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult lastItemSelected, boolean isSelected) {
		// Rebuilds the chosen-recipient text from the whole current selection each time, not just
		// the toggled item.
		BroadcastComposeHelper.appendUserRecipients(getContext(), recipientsText, adapter.getSelectedResults());
		binding.doneText.setText(recipientsText.build());
		nextMenuItem.setVisible(adapter.getSelectedResults().size() > 0);
	}

	@Override
	public boolean validateResult(@NonNull RecipientListAdapter adapter, @NonNull DsApiTypeAheadResult lastItemSelected) {
		return true;
	}

	@Override
	public void onSearchCleared(@NonNull RecipientListAdapter adapter) {

	}
}
