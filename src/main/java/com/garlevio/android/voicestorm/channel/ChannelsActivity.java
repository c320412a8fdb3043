/*
 * Shows the channel choice for a share in a ChannelSelectFragment, added under its tag into the
 * container on first creation, with the launch intent's extras as arguments.
 */
package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the choice of channels for a share (ChannelSelectFragment); the selection is returned as
 * the activity result.
 */
public class ChannelsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result ends onCreate before Up, the fragment or the toolbar tint are set.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, when the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            ChannelSelectFragment fragment = new ChannelSelectFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, ChannelSelectFragment.FRAGMENT_TAG)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_social_accounts;
    }
}
