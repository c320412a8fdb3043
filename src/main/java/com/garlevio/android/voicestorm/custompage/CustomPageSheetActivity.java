/*
 * Shows CustomPageFragment as a bottom sheet over a transparent theme. It builds a frame holding a
 * bottom-aligned container that wraps its content, and adds the fragment with the sheet argument
 * set, which makes the fragment show its toolbar and close on outside touches. The activity fades
 * in when created and fades out on finish. Like CustomPageActivity, it stores the intent's
 * public-feed flag in a static field returned by applyLocale.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class CustomPageSheetActivity extends BaseActivity {

  private static boolean publicFeed;

  private CustomPageFragment contentFragment;

  /**
   * Calling the override after super.finish() makes the fade-out apply to the closing transition.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, android.R.anim.fade_out);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(android.R.anim.fade_in, 0);

    FrameLayout content = new FrameLayout(getActivityContext());
    setContentView(content);
    content.setForegroundGravity(Gravity.BOTTOM);

    FrameLayout container = new FrameLayout(this.getActivityContext());
    // Full width but only as tall as its content, so the page sits at the bottom with the
    // transparent area above it.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    container.setLayoutParams(layoutParams);
    // The fragment transaction below adds the fragment to the view with this id.
    container.setId(R.id.container);
    content.addView(container, layoutParams);

    Bundle args = new Bundle();
    args.putBoolean("com.garlevio.android.voicestorm.CustomPageSheet", true);
    contentFragment = new CustomPageFragment();
    contentFragment.setArguments(args);
    // Only on first creation; after recreation the restored fragment, with its saved arguments, is
    // used instead.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.slide_up_enter, R.anim.still_exit)
          .add(R.id.container, contentFragment).commit();
    }

    publicFeed = getIntent().getBooleanExtra("com.garlevio.android.voicestorm.PublicFeed", false);
  }

  /**
   * Runs for every fragment that attaches, restored ones included, so the bottom gravity and
   * content-wrapping height are applied after recreation as well.
   */
  @Override public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    if (fragment instanceof CustomPageFragment) {
      ((CustomPageFragment) fragment).setContentGravity(Gravity.BOTTOM);
      ((CustomPageFragment) fragment).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override protected int getThemeRes() {
    return R.style.TransparentTheme;
  }

  public static boolean applyLocale() {
    return publicFeed;
  }
}
