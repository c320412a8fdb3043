/*
 * Shows CustomPageFragment full-screen with an up button, takes its title from the intent's page
 * name, and keeps the intent's public-feed flag in a static field that applyLocale returns.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.uipath.hq.garlevio.R;

public class CustomPageActivity extends BaseActivity {

  /**
   * Static, so it holds the flag of the most recently created instance and is shared by every
   * caller of applyLocale.
   */
  private static boolean publicFeed;

  String pageName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (savedInstanceState == null) {
      // Only on first creation; after recreation the fragment manager restores the existing
      // fragment.
      getSupportFragmentManager().beginTransaction().add(R.id.container, new CustomPageFragment()).commit();
    }
    pageName = getIntent().getStringExtra("com.garlevio.android.voicestorm.CustomPageName");
    publicFeed = getIntent().getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed", false);
    setTitle(pageName);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The Home screen is launched only when isTopActivity reports true for this class; otherwise
      // the default up handling applies.
      if (!BaseActivity.isTopActivity(CustomPageActivity.class)) return super.onOptionsItemSelected(item);
      NavigationHelper.launchScreen(CustomPageActivity.this, NavigationHelper.ScreenTarget.Home, null);
      overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static boolean applyLocale() {
    return publicFeed;
  }
}
