/*
 * Share screen whose applyLocale, called by BaseSharePostActivity once the post is cached, adds a
 * SharePostFragment with the launching intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.sharepost;

import androidx.fragment.app.Fragment;

import com.uipath.hq.garlevio.R;

public class SharePostV8Activity extends BaseSharePostActivity {

    @Override
    protected void applyLocale() {
        Fragment fragment = new SharePostFragment();
        fragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().add(R.id.container,
                fragment, SharePostFragment.FRAGMENT_TAG).commit();
    }
}
