/*
 * Lets the user choose the divisions a broadcast goes to before recipients are picked.
 * onCreateView copies the incoming params, or starts fresh ones, and asks
 * BroadcastComposeTaskFragment for the user's permissions and the division list. The reply keeps
 * only divisions the user may edit broadcasts for, caches them and fills the DivisionsView. Each
 * selection change rebuilds the summary and shows or hides Next. Next writes the chosen division
 * IDs into the params and replaces this screen with BroadcastSelectRecipientsFragment on the back
 * stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.databinding.BroadcastSelectDivisionsBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BroadcastSelectDivisionFragment extends BaseFragment implements DivisionsView.SelectionListener
{
	public static final String TAG = BroadcastSelectDivisionFragment.class.getName() + "TAG";

	BroadcastComposeHelper.PostBroadcastParams postBroadcastParams;

	BroadcastSelectDivisionsBinding binding;
	/**
	 * Set in onCreateOptionsMenu and read in onSelectionChanged, which relies on the menu already
	 * being created.
	 */
	MenuItem nextMenuItem;
	/**
	 * Created on the first selection change and reset on each later one, so one builder is reused.
	 */
	TextBuilder summaryHelper;

	public static BroadcastSelectDivisionFragment newInstance(@Nullable BroadcastComposeHelper.PostBroadcastParams postBroadcastParams)
	{
		BroadcastSelectDivisionFragment fragment = new BroadcastSelectDivisionFragment();

		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.putParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS, postBroadcastParams != null ? Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, postBroadcastParams) : null);

		fragment.setArguments(bundleBuilder.build());

		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// The string resource doubles as the item ID that onOptionsItemSelected checks; the item
		// stays hidden until a division is selected.
		nextMenuItem = menu.add(0, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		nextMenuItem.setVisible(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = BroadcastSelectDivisionsBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_fragment_broadcast_select_division);

		binding.divisionsView.setOnSelectionChangedListener(this);
		binding.setFragment(this);

		setHasOptionsMenu(true);

		// Params are re-read from the arguments each time the view is created, so division changes
		// made through an earlier view are not carried over.
		postBroadcastParams = Parcels.unwrap(getFragmentArgs().getParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS));
		if (postBroadcastParams == null)
		{
			postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
		}
		else
		{ // get a copy
			postBroadcastParams = BroadcastComposeHelper.PostBroadcastParams.copy(postBroadcastParams);
		}

		// The fetch runs every time the view is created, including when returning from the back
		// stack.
		fetchManagedDivisionsForBroadcasting();

		return binding.getRoot();
	}

	@CallbackKeep
	private void fetchManagedDivisionsForBroadcasting()
	{
		// Both this call and the retry in the error branch name their callback by string, so those
		// names must match the method names.
		BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).loadPermissionsInfo(createCallback("onManagedDivisionsForBroadcasting"));
	}

	@CallbackKeep
	public void onManagedDivisionsForBroadcasting(DsApiResponse<DsApiUserPermissionsInfo> permissionsInfo, DsApiResponse<DsApiDivisions> divisionsResponse)
	{
		// Both responses need results; otherwise the errors of both go to handleErrors, with this
		// fetch as the retry.
		if (DsApiUtilities.hasResult(permissionsInfo) && DsApiUtilities.hasResult(divisionsResponse))
		{
			// If the user may edit broadcasts in no division, or no divisions exist, a toast is
			// shown and the flow moves on with an empty division list.
			if (Utilities.isNullOrEmpty(permissionsInfo.result.editBroadcast) || Utilities.isNullOrEmpty(divisionsResponse.result.divisions))
			{
				ViewUtils.showToast(getContext(), getString(R.string.divisions_error_none));
				openComposeWithDivisions((List<DsApiDivision>) null);
				return;
			}

			// filter the divisions that are editable
			List<DsApiDivision> editableDivisions = new ArrayList<>();
			// Example: divisions A, B and C with editBroadcast holding only A's and C's IDs leave
			// [A, C], in the order the server returned.
			for (DsApiDivision division : divisionsResponse.result.divisions)
			{
				if (permissionsInfo.result.editBroadcast.contains(division.divisionId))
				{
					editableDivisions.add(division);
				}
			}

			// cache them
			ContentCache.cacheDivisions(editableDivisions);

			binding.divisionsView.setDivisions(editableDivisions);
		}
		else
		{
			handleErrors(true, null, createCallback("fetchManagedDivisionsForBroadcasting"), permissionsInfo.error, divisionsResponse.error);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.string.broadcast_compose_next)
		{
			openComposeWithDivisions(binding.divisionsView.getOrderedSelectedDivisions());
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	public void onNextClicked(View view)
	{
		binding.divisionsView.updateAdapterData();
		openComposeWithDivisions(binding.divisionsView.getOrderedSelectedDivisions());
	}

	public void openComposeWithDivisions(@Nullable List<DsApiDivision> divisions)
	{
		// Cleared first so the list always equals the current selection, even when Next is pressed
		// more than once; null leaves it empty.
		postBroadcastParams.divisionIds.clear();
		if (divisions != null)
		{
			for (DsApiDivision divisionInfo : divisions)
			{
				// IDs keep the order returned by getOrderedSelectedDivisions.
				postBroadcastParams.divisionIds.add(divisionInfo.divisionId);
			}
		}

		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter,
						R.anim.slide_left_exit,
						R.anim.slide_right_enter,
						R.anim.slide_right_exit)
				.replace(R.id.container, BroadcastSelectRecipientsFragment.newInstance(postBroadcastParams))
				.addToBackStack(BroadcastSelectRecipientsFragment.fragmentTag)
				.commit();
	}

	@Override
	public void onSelectionChanged(boolean anyDivisionSelected, String selectedText)
	{
		if (summaryHelper == null)
		{
			summaryHelper = new TextBuilder();
		}

		// The summary is rebuilt from scratch on every change, from the view's ordered selection.
		summaryHelper.reset();
		BroadcastComposeHelper.appendDivisionRecipients(getContext(), summaryHelper, binding.divisionsView.getOrderedSelectedDivisions());

		binding.summaryText.setText(summaryHelper.build());
		nextMenuItem.setVisible(anyDivisionSelected);
	}
}
