/*
 * Shows the broadcast audience choices, each with its recipient count, for either the current user
 * or a person picked on the manager screen, and routes the tap to the next step. onCreateView
 * starts a background fetch of report counts. On success the counts are stored and populateOptions
 * is posted to the UI thread; on failure, error handling is posted that can retry the same fetch
 * by name. Whether postParams.scheduledTime is above zero decides both whose counts are fetched
 * and which option set and title appear. Tapping a counted option writes a search type name into
 * postParams and opens compose; the other options push the division, recipient or manager picker
 * onto the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import static com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.SEND_BROADCAST_ARGS;
import static com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.openComposeScreen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper.PostBroadcastParams;
import com.garlevio.android.voicestorm.databinding.BroadcastSelectOrganizationBinding;
import com.garlevio.android.voicestorm.network.UiHandlerSingleton;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums.OrganizationalSearchTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.uipath.hq.garlevio.R;

import org.parceler.Parcels;

/**
 * Select whether to send a broadcast to an option by user hierarchy
 */
public class BroadcastSelectOrganizationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Back-stack name used when the manager screen pushes this one.
	 */
	public static final String FRAGMENT_TAG = BroadcastSelectOrganizationFragment.class.getName();
	private static final String BUNDLE_MANAGER_ID = FRAGMENT_TAG + ".BUNDLE_MANAGER_ID";
	BroadcastSelectOrganizationBinding binding;
	/**
	 * Latest counts from the server, null until the first fetch succeeds. populateOptions reads
	 * its fields, so it must not run before then.
	 */
	DsApiUserOrgReportCounts orgReportCounts;
	/**
	 * The same object is passed on to the newInstance of each screen pushed from here, after
	 * searchText is adjusted.
	 */
	PostBroadcastParams postParams;

	/**
	 * Initialize the screen with the options and their recipient counts.
	 * Note that this either populates options for organization/divisions/members or for a manager's reports depending on
	 * whether a manager has been selected.
	 */
	private void populateOptions() {
		// A new adapter is built on every call, so repeated population replaces the list rather
		// than adding to it.
		OrganizationOptionAdapter optionAdapter = new OrganizationOptionAdapter(getHostActivity());
		// Zero or below means no person was picked; the manager screen stores the picked person's
		// id in this field.
		if (postParams.scheduledTime <= 0) {
			// No manager selected, so populate the screen with the current user's organization options
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_direct_reports, orgReportCounts.directReports));
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_extended_reports, orgReportCounts.extendedReports));
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_organization, orgReportCounts.fullOrganization));
			binding.title.setVisibility(View.GONE);
			// division, group, member and hierarchy selection is only offered to users who can edit broadcasts
			DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
			boolean canDesignateAnyone = currentUser.getPermissions().editBroadcast;
			if (canDesignateAnyone) {
				// if divisions are enabled in the organization, add that option
				if (DsApiSettings.getInstance().getSettings().enableDivisions) {
					optionAdapter.addOption(R.string.broadcast_select_divisions_groups_members);
				} else {
					// no divisions so show groups/members instead
					optionAdapter.addOption(R.string.broadcast_select_groups_members);
				}
				// This check sits inside the editBroadcast branch, so the hierarchy option needs
				// both permissions.
				if (currentUser.getPermissions().communitySettings) {
					optionAdapter.addOption(R.string.broadcast_select_organizational_hierarchy);
				}
			}
		} else {
			// A manager is selected
			// Populate with the manager's direct/extended reports and organization
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_manager_direct_reports, orgReportCounts.directReports));
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_manager_extended_reports, orgReportCounts.extendedReports));
			optionAdapter.add(new OrganizationOptionAdapter.OptionItem(R.string.broadcast_select_manager_organization, orgReportCounts.fullOrganization));
			// Show the selected manager in the title.
			binding.title.setVisibility(View.VISIBLE);
			// The bold span covers only the prefix and the trailing space; the name appended after
			// popSpan is plain.
			TextBuilder b = new TextBuilder();
			b.pushSpan(new StyleSpan(Typeface.BOLD));
			b.append(getString(R.string.broadcast_selected_organization_organizational_manager_prefix));
			b.append(" ");
			b.popSpan();
			// Relies on the manager screen having cached this person under the same id string; for
			// example, scheduledTime 4521 looks up "4521".
			b.append(ContentCache.getTypeAheadResult(String.valueOf(postParams.scheduledTime)).name);
			binding.title.setText(b.build());
		}
		binding.list.setAdapter(optionAdapter);
		// This fragment handles every row tap in onItemClick.
		binding.list.setOnItemClickListener(this);
	}

	/**
	 * Get and display the organization options with their recipient counts.
	 */
	@CallbackKeep
	private void fetchRecipientsCountForSelectionOptions() {
		// Show the counts already loaded while fresh ones are fetched
		if (orgReportCounts != null) {
			populateOptions();
		}
		// The request runs even when cached counts were just shown, so a returning view is
		// refreshed. This method is also named as the retry callback in onFailure, so a rename
		// must be matched there.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiUserOrgReportCounts>() {
			@Override
			public DsApiResponse<DsApiUserOrgReportCounts> performRequest() {
				// When the user has set a manager we are looking for counts of their reports
				long scheduledTime = postParams.scheduledTime;
				// scheduledTime is read when the request runs, so the value in postParams at that
				// moment decides whose counts come back. For example, 0 falls back to the
				// signed-in user's id, while 4521 asks for that person's reports.
				if (scheduledTime <= 0) {
					// If there is no set manager then we want the reporting counts for the current user
					scheduledTime = DsApiCurrentUser.getInstance().getUserId();
				}
				return DsApiEndpoints.getUserOrgReportCounts(scheduledTime);
			}

			@Override
			protected void onFailure() {
				// Error handling touches the UI, so it is posted to the UI handler. The callback
				// names this method, letting the handler retry the whole fetch.
				UiHandlerSingleton.getInstance().post(() -> {
					handleErrors(true, null, createCallback("fetchRecipientsCountForSelectionOptions"), getResponse().error);
				});
			}

			@Override
			protected void onSuccess() {
				// Assigned on the background job's thread, then read by populateOptions when the
				// posted runnable runs; populateOptions also needs binding to exist.
				orgReportCounts = getResponse().result;
				UiHandlerSingleton.getInstance().post(() -> populateOptions());
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No copy is made here, unlike the picker screens. A missing argument gives fresh default
		// parameters, with scheduledTime left at its default.
		postParams = Parcels.unwrap(getFragmentArgs().getParcelable(SEND_BROADCAST_ARGS));
		if (postParams == null) {
			postParams = new PostBroadcastParams();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastSelectOrganizationBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_fragment_broadcast_select_organization);
		// Counts are requested each time the view is created, so coming back via Back starts a new
		// fetch.
		fetchRecipientsCountForSelectionOptions();
		return binding.getRoot();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Row ids are compared with the string resources the options were added with. The manager
		// and own-user variants of each counted option map to the same search type.
		switch ((int) id) {
			case R.string.broadcast_select_manager_direct_reports:
			case R.string.broadcast_select_direct_reports:
				applySearchType(OrganizationalSearchTypeEnum.DirectReports);
				break;
			case R.string.broadcast_select_manager_extended_reports:
			case R.string.broadcast_select_extended_reports:
				applySearchType(OrganizationalSearchTypeEnum.ExtendedReports);
				break;
			case R.string.broadcast_select_manager_organization:
			case R.string.broadcast_select_organization:
				applySearchType(OrganizationalSearchTypeEnum.FullOrganization);
				break;
			case R.string.broadcast_select_divisions_groups_members:
				// Cleared so that a search type name set by an earlier tap on a counted option is
				// not carried onto the division screen.
				postParams.searchText = null;
				getFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
						.replace(
								R.id.container,
								BroadcastSelectDivisionFragment.newInstance(postParams)
						).addToBackStack(BroadcastSelectDivisionFragment.TAG).commit();
				break;
			case R.string.broadcast_select_groups_members:
				// Cleared for the same reason before the recipient search screen receives the
				// parameters.
				postParams.searchText = null;
				getFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
						.replace(
								R.id.container,
								BroadcastSelectRecipientsFragment.newInstance(postParams)
						).addToBackStack(BroadcastSelectRecipientsFragment.fragmentTag).commit();
				break;
			case R.string.broadcast_select_organizational_hierarchy:
				// searchText is left as is here. The manager screen picks a person and pushes a
				// new instance of this screen with scheduledTime set.
				getFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
						.replace(
								R.id.container,
								BroadcastSelectManagerFragment.newInstance(postParams)
						).addToBackStack(BroadcastSelectManagerFragment.fragmentTag).commit();
				break;
		}
	}

	private void applySearchType(OrganizationalSearchTypeEnum orgSearchType) {
		// Stores the enum constant's name as the text passed to compose; for example,
		// ExtendedReports becomes "ExtendedReports".
		postParams.searchText = orgSearchType.name();
		openComposeScreen(getHostActivity(), false, postParams);
	}

	/**
	 * Wraps the parameters under SEND_BROADCAST_ARGS for onCreate, which substitutes default
	 * parameters if none are found.
	 */
	public static BroadcastSelectOrganizationFragment newInstance(PostBroadcastParams postParams) {
		BroadcastSelectOrganizationFragment answer = new BroadcastSelectOrganizationFragment();
		BundleBuilder argBuilder = BundleBuilder.create(new String[0]);
		argBuilder.put(SEND_BROADCAST_ARGS, Parcels.wrap(postParams));
		answer.setArguments(argBuilder.build());
		return answer;
	}
}
