/*
 * Hosts the saved-items screen. After the base setup it returns early when resetSessionAndGoMain
 * returns true; otherwise it enables the up arrow, adds a BookmarkFragment to the container only
 * on first creation (a recreated activity gets its fragment back from the fragment manager) and
 * tints the toolbar.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class BookmarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new BookmarkFragment())
                    .commit();
        }
        tintToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        // Only items not handled here reach the base class.
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_saved_items;
    }
}
