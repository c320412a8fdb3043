/*
 * Entry screen for composing a broadcast about a post: on first creation it builds compose
 * parameters from the post id and wait flag in the launch intent, then places the first selection
 * step. Organization selection is shown when the hierarchy setting is on and the user can manage
 * the organization, then division selection when divisions are enabled, otherwise recipient
 * selection.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

public class BroadcastComposeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores the current step, so adding a fragment again
		// here would replace the user's progress.
		if (savedInstanceState == null) {
			BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
			params.postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
			params.waitUntilReady = getIntent().getBooleanExtra(BroadcastComposeHelper.WAIT_UNTIL_READY, false);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (DsApiSettings.getInstance().getSettings().enableOrganizationalHierarchy
					&& DsApiCurrentUser.getInstance().getUser().canManageOrganization) {

				transaction.replace(R.id.container, BroadcastSelectOrganizationFragment.newInstance(params)).commit();

			}
			else if (DsApiSettings.getInstance().getSettings().enableDivisions) {

				transaction.replace(R.id.container, BroadcastSelectDivisionFragment.newInstance(params)).commit();

			}
			else {

				transaction.replace(R.id.container, BroadcastSelectRecipientsFragment.newInstance(params)).commit();

			}
		}
		tintToolbar();
	}

	@Override
	protected int getTitleRes() {
		return R.string.title_activity_broadcast_compose;
	}
}
