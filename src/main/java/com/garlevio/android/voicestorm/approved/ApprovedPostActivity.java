/*
 * Hosts the approved-posts screen. After the base setup it stops early when resetSessionAndGoMain
 * returns true. Otherwise it enables the up arrow, adds an ApprovedPostFragment carrying the
 * launching intent's extras as its arguments, and tints the toolbar; the up arrow just finishes
 * the activity.
 */
package com.garlevio.android.voicestorm.approved;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class ApprovedPostActivity extends BaseActivity {

    public ApprovedPostActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, because the fragment manager restores the fragment under its tag
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            Fragment fragment = ApprovedPostFragment.newInstance();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, ApprovedPostFragment.FRAGMENT_TAG)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_activity_approved_post;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
