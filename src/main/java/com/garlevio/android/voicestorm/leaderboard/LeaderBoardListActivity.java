package com.garlevio.android.voicestorm.leaderboard;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the list of all leaderboards with the user's rank in each (LeaderBoardListFragment); the
 * UserId extra picks the user, the current user when absent.
 */
public class LeaderBoardListActivity extends BaseActivity {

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
            LeaderBoardListFragment fragment = LeaderBoardListFragment.Companion.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, LeaderBoardListFragment.Companion.getFRAGMENT_TAG())
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_leaderboards;
    }
}
