package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the "see all" list of posts (FeedFragment as a feed list) of a category, of a trending
 * type or of the recommended posts, as the CategoryId, TrendingType and RecommendedPosts extras
 * say.
 */
public class FeedListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FeedFragment reads the launch intent; on this screen it always shows a feed list.
        getIntent().putExtra("com.garlevio.android.voicestorm.FeedList", true);
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Add the fragment only on a fresh start; after recreation the restored one stays.
        if (savedInstanceState == null) {
            FeedFragment fragment = new FeedFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, FeedFragment.FRAGMENT_TAG)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return -1;
    }
}
