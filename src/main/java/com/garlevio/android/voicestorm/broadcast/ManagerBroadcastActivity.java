/*
 * Shows the manager's list of sent broadcasts in a ManagerBroadcastFragment, added once into the
 * container with the launch intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the manager's list of sent broadcasts (ManagerBroadcastFragment).
 */
public class ManagerBroadcastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before the action bar or the fragment is touched.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ManagerBroadcastFragment fragment = ManagerBroadcastFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_activity_manager_broadcast;
    }
}
