/*
 * Shows a web page in a WebFragment, with the title and URL taken from intent extras, and treats
 * the toolbar's up button as back.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.uipath.hq.garlevio.R;

public class WebActivity extends BaseActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    setTitle(getIntent().getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle"));

    // The tag check stops a recreated activity from adding a second fragment over the restored
    // one.
    if (getSupportFragmentManager().findFragmentByTag("WebFragment") == null) {
      getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, WebFragment.newInstance(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostUrl"), null), "WebFragment")
      .commit();
    }

    tintToolbar();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up behaves exactly like the back button rather than going to a parent screen.
      onBackPressed();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
