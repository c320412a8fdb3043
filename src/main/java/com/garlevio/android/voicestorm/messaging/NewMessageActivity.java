/*
 * Entry point for writing a new message: it stores the PostId extra in a NewMessageViewModel. When
 * NewMessageViewModel.hasManagers() is false it opens the manager-to-member conversation screen
 * with the view model's conversation id and finishes. Otherwise it shows NewMessageFragment.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

public class NewMessageActivity extends BaseActivity {
  NewMessageViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    viewModel = ViewModelProviders.of(this).get(NewMessageViewModel.class);
    viewModel.setPostId(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));
    if (!NewMessageViewModel.hasManagers()) {
      ConversationMessageListActivity.launch(NewMessageActivity.this, getString(R.string.new_message_select_community_managers),
          viewModel.getConversationId(), DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
      // finish removes this screen so back does not return to it.
      finish();
    } else if (getSupportFragmentManager().findFragmentByTag(NewMessageFragment.TAG) == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.TAG)
          .commit();
    }
  }

  @Override
  protected int getTitleRes() {
    return 0;
  }
}
