/*
 * Hosts a new-comment screen, handing the launching intent's extras to NewCommentFragment, and
 * shows an up button and a tinted toolbar.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class CommentActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    // The fragment is added only when none is present, because after recreation the fragment
    // manager restores the existing one.
    if (getSupportFragmentManager().findFragmentByTag(NewCommentFragment.FRAGMENT_TAG_NAME) == null) {
      getSupportFragmentManager().beginTransaction().
          add(R.id.container,
              NewCommentFragment.newInstance(this.getIntent().getExtras()),
              NewCommentFragment.FRAGMENT_TAG_NAME).commit();
    }
    // Assumes the base activity has set up an action bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    tintToolbar();
  }

  @Override
  protected int getTitleRes() {
    return R.string.title_activity_comment;
  }
}
