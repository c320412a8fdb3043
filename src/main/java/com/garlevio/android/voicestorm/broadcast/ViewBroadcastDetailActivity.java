package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the detail page of one broadcast (BroadcastDetailFragment2), given by the BroadcastId
 * extra.
 */
public class ViewBroadcastDetailActivity extends BaseActivity {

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
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BroadcastDetailFragment2.newInstance(getIntent().getExtras()))
                    .commit();
        }
        tintToolbar();
    }

    /**
     * The page turns Up off while an urgent broadcast still waits for its acknowledgement.
     */
    public void setHomeUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }
}
