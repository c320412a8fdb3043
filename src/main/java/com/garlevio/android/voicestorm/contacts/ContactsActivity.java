/*
 * Hosts ChooseContactsFragment in one of two modes. In the regular mode the action bar shows an up
 * arrow. In registration mode the toolbar is hidden and a login-helper layout wraps the fragment.
 * The intent extras both pick the mode and become the fragment's arguments unchanged.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.databinding.LoginHelperBinding;
import com.uipath.hq.garlevio.R;

public class ContactsActivity extends BaseActivity {

	@Override
	protected int getTitleRes() {
		return R.string.title_activity_contacts;
	}

	private int containerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the helper resets the session and sends the user to the main screen, no layout or
		// fragment is set up here.
		if (getHelper().resetSessionAndGoMain()) {
			return;
		}

		// This is the default target for the fragment; registration mode swaps it for the
		// container inside the inflated login helper.
		containerId = R.id.container;
		Bundle intentExtras = getIntent().getExtras();
		if (intentExtras != null
				&& intentExtras.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false)) {
			getToolbar().setVisibility(View.GONE);
			ViewGroup container = (ViewGroup) findViewById(R.id.container);
			LoginHelperBinding binding =
					LoginHelperBinding.inflate(getLayoutInflater(), container, true);
			binding.setAccentColor(VoiceStormApp.getAccentColor());
			binding.setTitle(getTitle().toString());
			containerId = R.id.login_helper_container;
		} else {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it itself and a second add would stack a duplicate.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = new ChooseContactsFragment();
			fragment.setArguments(intentExtras);
			fm.beginTransaction().add(containerId, fragment, ChooseContactsFragment.FRAGMENT_TAG).commit();
		}

		tintToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes this activity instead of navigating to a parent, and the superclass
			// still receives the item.
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
