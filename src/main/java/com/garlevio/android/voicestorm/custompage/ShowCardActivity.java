/*
 * Shows CustomPageFragment2 in an activity that slides up when opened and uses a close cross as
 * its up button; tapping the cross finishes the activity with a slide-down exit.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class ShowCardActivity extends BaseActivity {

  @Override protected int getTitleRes() {
    return -1;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets the slide-up entry animation right after creation.
    overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
    getSupportActionBar().setHomeActionContentDescription(R.string.close_image_description);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.container, new CustomPageFragment2()).commit();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The exit animation is set before finish() is called.
      overridePendingTransition(0, R.anim.slide_down_exit);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
