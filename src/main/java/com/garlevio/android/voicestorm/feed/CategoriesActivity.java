package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

/**
 * Hosts the list of a post's categories (CategoryPickerFragment), given by the PostId extra; the
 * category picked is returned as the activity result.
 */
public class CategoriesActivity extends BaseActivity {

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
            CategoryPickerFragment fragment = new CategoryPickerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dialog_title_view_categories;
    }
}
