/*
 * Share-more screen whose applyLocale, called by BaseSharePostActivity once the post is cached,
 * adds a ShareMoreFragment carrying the launching intent's extras.
 */
package com.garlevio.android.voicestorm.sharepost;

import androidx.fragment.app.Fragment;

import com.uipath.hq.garlevio.R;

public class ShareMoreActivity extends BaseSharePostActivity {
    @Override
    protected void applyLocale() {
        Fragment fragment = new ShareMoreFragment();
        fragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().add(R.id.container,
                fragment, ShareMoreFragment.FRAGMENT_TAG).commit();
    }
}
