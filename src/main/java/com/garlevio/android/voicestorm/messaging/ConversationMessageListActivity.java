/*
 * Opens the conversation screen. The static launch methods pack title, participant ids, type name,
 * conversation id, home/up target and an optional post id into a bundle under the keys that
 * ConversationMessageDetailFragment reads, then hand it to NavigationHelper. onCreate passes the
 * intent extras straight to the fragment as its arguments. The title comes from the fragment, not
 * from getTitleRes.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

public class ConversationMessageListActivity extends BaseActivity {

  public static void launch(FragmentActivity activity, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, @Nullable String homeOrUpActivity, Long... participantIds) {
    // Same as launchWithPost with no post attached.
    launchWithPost(activity, title, conversationId, conversationType, homeOrUpActivity, null, participantIds);
  }

  public static void launchWithPost(FragmentActivity activity, CharSequence title, String conversationId, DsApiEnums.ConversationTypeEnum conversationType, @Nullable String homeOrUpActivity, String postId, Long... participantIds) {
    NavigationHelper.ScreenTarget screenTarget = NavigationHelper.ScreenTarget.ConversationMessageList;
    BundleBuilder bundle = BundleBuilder.create();
    bundle.put("com.garlevio.android.voicestorm.Title", title);
    bundle.put("com.garlevio.android.voicestorm.RecipientsUserId", participantIds);
    // The type is stored by name, and the fragment parses it back with parseEnum.
    bundle.put("com.garlevio.android.voicestorm.ConversationType", conversationType.toString());
    bundle.put("com.garlevio.android.voicestorm.ConversationId", conversationId);
    bundle.put("com.garlevio.android.voicestorm.HomeUpActivity", homeOrUpActivity);
    bundle.put("com.garlevio.android.voicestorm.PostId", postId);
    NavigationHelper.launchScreen((Context) activity, screenTarget, bundle.build());
  }

  @Override
  protected int getTitleRes() {
    // Returning 0 leaves the title to the fragment, which sets it from its Title argument.
    return 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // After recreation the fragment manager restores the fragment under this tag, so a new one is
    // added only on first creation. The restored one keeps its arguments.
    if (getSupportFragmentManager().findFragmentByTag(ConversationMessageDetailFragment.FRAGMENT_TAG) == null) {
      Fragment fragment = new ConversationMessageDetailFragment();
      fragment.setArguments(getIntent().getExtras());

      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ConversationMessageDetailFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // If NavigationHelper handles up navigation from the intent, the activity stays open.
        // Otherwise the window mode is reset and the screen closes.
        if (NavigationHelper.launchFromIntent(this, getIntent())) {
          return true;
        }
        setAdjustResize();
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
