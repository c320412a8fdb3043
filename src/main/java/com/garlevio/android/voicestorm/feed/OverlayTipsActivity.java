package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

public class OverlayTipsActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // wrap the fragment in a frame layout
    FrameLayout frameLayout = new FrameLayout(getActivityContext());
    // The container id lets the fragment be added here and found again after recreation.
    frameLayout.setId(R.id.container);
    setContentView(frameLayout);

    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager restores the existing fragment. Adding another would
    // stack a second copy.
    if (fragmentManager.findFragmentByTag(OverlayTipsFragment.TAG) == null) {
      fragmentManager.beginTransaction().add(R.id.container, new OverlayTipsFragment(), OverlayTipsFragment.TAG).commit();
    }
  }

  /**
   * Back presses are ignored, so pressing back never closes this activity.
   */
  @Override
  public void onBackPressed() {
    // prevent back button from discarding this activity
  }

  @Override
  protected int getThemeRes() {
    // This Activity is presented with a transparent theme.
    return R.style.TransparentTheme;
  }
}
