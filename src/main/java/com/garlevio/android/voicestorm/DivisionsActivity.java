/*
 * Shows a DivisionsFragment in R.id.container, handing it the launching intent's extras as
 * arguments, with an up button and the collapsing toolbar.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.uipath.hq.garlevio.R;

public class DivisionsActivity extends BaseActivity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getHelper().resetSessionAndGoMain()) {
      return;
    }
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Skipped on re-creation, where the fragment manager restores the existing fragment; adding
    // again would stack a second copy.
    if (savedInstanceState == null) {
      final Fragment fragment = new DivisionsFragment();
      fragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, null)
        .commit();
    }
    configureCollapsingToolbar();
  }

  @Override
  protected int getTitleRes() {
    return R.string.title_activity_divisions;
  }

}
