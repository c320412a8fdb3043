/*
 * Shared base for screens that pick submission targets. It takes the activity-scoped
 * SubmitTargetSelector in onCreate and sets the search hint and title once the view exists.
 * Subclasses call setupTargetsList to draw the current selection as a row of removable outline
 * buttons. After that first draw, each change on the selector's selection LiveData redraws the row
 * from the pending targets and scrolls to the bottom. Each button's click deselects its target
 * through the selector.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * Base class for target selection fragments.
 * See {@link #setupTargetsList()} and {@link SubmitTargetSelector}.
 */
public abstract class BaseTargetsFragment extends SubmitPostActivity.TitledSubmitFragment {
	/**
	 * Shared with the hosting activity and its other fragments through
	 * ViewModelProviders.of(getActivity()); null until onCreate runs.
	 */
	protected SubmitTargetSelector targetSelector;

	private View.OnClickListener createRemoveClickListener(DsApiTargetInfoOverview targetInfo) {
		return view -> targetSelector.setTargetSelected(targetInfo, false);
	}

	private void renderTags(List<DsApiTargetInfoOverview> tags) {
		// Clearing first makes each call rebuild the row from scratch instead of appending
		// duplicates of buttons already shown.
		binding.selectedTargetsLayout.removeAllViews();

		for (DsApiTargetInfoOverview tag : tags) {
			ViewUtils.ButtonBuilder buttonBuilder = new ViewUtils.ButtonBuilder(getContext(), targetSelector.getLabel(tag));
			buttonBuilder.setIconRes(R.drawable.ic_close_8dp);
			buttonBuilder.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outline));
			buttonBuilder.setTextColor(VoiceStormApp.getAccentColor());
			buttonBuilder.setOnClickListener(createRemoveClickListener(tag));
			// Width fits the label, and the height is a fixed 26 dp converted to pixels for the
			// current screen density.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, Utilities.dpToPx(getContext(), 26));
			binding.selectedTargetsLayout.addView(buttonBuilder.build(), params);
		}
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		binding.titleText.requestFocus();
		ActionBar ab = getSubmitActivity().getSupportActionBar();
		if (ab != null) {
			ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to the activity rather than to this fragment, so the same selector instance is
		// handed to every fragment of that activity.
		targetSelector = ViewModelProviders.of(getActivity()).get(SubmitTargetSelector.class);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.searchInput.setHint(R.string.submit_search_target_hint);
		binding.titleText.setText(getContext().getString(R.string.submit_targets_title));
	}

	protected void setupTargetsList() {
		// The first draw uses the selected targets, while later updates use the pending ones; the
		// observer is tied to this fragment's lifecycle.
		renderTags(targetSelector.getSelectedTargets());

		targetSelector.getSelectionLiveData().observe(this, categories -> {
			renderTags(targetSelector.getPendingTargets());
			// The 500 ms delay gives the rebuilt buttons time to lay out before the scroll view
			// jumps to its end.
			binding.scrollView.postDelayed(() -> binding.scrollView.fullScroll(View.FOCUS_DOWN), 500);
		});
	}

	@Override
	protected @StringRes
	int getTitleResId() {
		return R.string.submit_targets;
	}
}
