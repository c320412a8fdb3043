/*
 * Shows one PasswordSettingFragment in R.id.container, given the intent extras, under an up arrow
 * that behaves as a back press.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;
/**
 * Hosts the password change (PasswordSettingFragment).
 */
public class PasswordSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result ends onCreate early, skipping the up arrow, the fragment and the tint.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A recreated activity gets its fragment back from the fragment manager, so the fragment
        // is added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new PasswordSettingFragment();
            // The intent extras are the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow; it goes through onBackPressed and is consumed, while other items
        // fall through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
