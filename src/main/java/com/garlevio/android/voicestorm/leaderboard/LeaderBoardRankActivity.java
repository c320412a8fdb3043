/*
 * Builds the screen for one leaderboard's ranking: open packs the leaderboard id, user id and user
 * name into extras and navigates to the Leaderboard target, and onCreate passes the launch extras
 * on to the ranking fragment it adds.
 */
package com.garlevio.android.voicestorm.leaderboard;

import android.content.Context;
import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the ranking of one leaderboard (LeaderBoardRankFragment), given by the LeaderboardId
 * extra, seen for the user of the UserId and UserName extras.
 */
public class LeaderBoardRankActivity extends BaseActivity {

    public static void open(Context context, long leaderboardId, long userId, String userName) {
        Bundle extras = new Bundle();
        extras.putLong("com.garlevio.android.voicestorm.LeaderboardId", leaderboardId);
        extras.putLong("com.garlevio.android.voicestorm.UserId", userId);
        extras.putString("com.garlevio.android.voicestorm.UserName", userName);
        NavigationHelper.navigate(context, NavigationHelper.ScreenTarget.Leaderboard, extras, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, the method returns before the toolbar and fragment are set up.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on first creation; after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            LeaderBoardRankFragment fragment = new LeaderBoardRankFragment();
            // The fragment receives the extras that open put in.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, LeaderBoardRankFragment.Companion.getFragmentTag())
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }
}
