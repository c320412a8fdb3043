/*
 * Opens the shares screen and, on first creation only, adds the fragment matching the share type
 * named in the launch extras. The type is read with ShareModel.valueOf, so the extra must hold an
 * enum constant name; it decides both the title and which fragment is added.
 */
package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class SharesViewActivity extends BaseActivity {

    private ShareModel shareScheduleType;

    @Override
    protected int getTitleRes() {
        if (shareScheduleType == ShareModel.SHARED) {
            return R.string.title_activity_shares;
        } else if (shareScheduleType == ShareModel.SCHEDULED) {
            return R.string.title_activity_shares_scheduled;
        }
        // Any other type, or none, gives 0.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A restored activity skips this, so the fragment the manager restores is not added a
        // second time.
        if (null == savedInstanceState) {
            if (getIntent().getExtras() != null) {
                shareScheduleType = ShareModel.valueOf(getIntent().getExtras().getString("com.garlevio.android.voicestorm.ShareScheduleType"));
                setTitle(getTitleRes());
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (shareScheduleType == ShareModel.SHARED) {
                fragmentManager.beginTransaction().add(R.id.container, SharedPostsFragment.newInstance(), SharedPostsFragment.FRAGMENT_TAG).commit();
            }
            if (shareScheduleType == ShareModel.SCHEDULED) {
                fragmentManager.beginTransaction().add(R.id.container, ScheduledPostFragment.newInstance(), ScheduledPostFragment.TAG).commit();
            }
        }
        tintToolbar();
    }
}
