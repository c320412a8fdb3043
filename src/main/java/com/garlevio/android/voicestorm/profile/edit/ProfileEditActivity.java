package com.garlevio.android.voicestorm.profile.edit;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the editing of the user's profile (ProfileEditFragment) and the edit screens it opens for
 * single fields. Back first asks the edit screen in front whether unsaved changes should be kept.
 */
public class ProfileEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Add the fragment only on a fresh start; after recreation the restored one stays.
        if (savedInstanceState == null) {
            Fragment fragment = new ProfileEditFragment();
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
    public void onBackPressed() {
        Fragment front = getSupportFragmentManager().findFragmentById(R.id.container);
        if (front instanceof ConfirmChangesFragment && ((ConfirmChangesFragment) front).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
