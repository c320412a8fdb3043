/*
 * Shows the report of one sent broadcast in a BroadcastDetailFragment, added once into the
 * container with the launch intent's extras, and handles Up itself.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the report of one sent broadcast (BroadcastDetailFragment), given by the BroadcastId
 * extra. Up returns to the screen named by the HomeUpActivity extra.
 */
public class ManagerBroadcastReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result ends onCreate early, with no fragment added.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            BroadcastDetailFragment fragment = new BroadcastDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            // The tag lets the fragment be looked up again by
            // BroadcastDetailFragment.FRAGMENT_TAG.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, BroadcastDetailFragment.FRAGMENT_TAG)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up opens the screen that NavigationHelper derives from this intent, and when that
            // launches nothing, this screen just closes.
            if (!NavigationHelper.launchFromIntent(this, getIntent())) {
                finish();
            }
            // Returning true consumes the Up press so the base class does not handle it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_activity_manager_broadcast;
    }
}
