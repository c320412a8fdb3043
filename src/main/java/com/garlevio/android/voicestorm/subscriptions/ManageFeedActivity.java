/*
 * Shows a CategorySubscriptionFragment in the container, giving it the launching intent's extras
 * as arguments, with the manage-subscription string as the title. Setup stops early if the helper
 * resets the session and returns to the main screen.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class ManageFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getHelper().resetSessionAndGoMain()) {
            return;
        }

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            Fragment fragment = new CategorySubscriptionFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, CategorySubscriptionFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.manage_subscription;
    }
}
