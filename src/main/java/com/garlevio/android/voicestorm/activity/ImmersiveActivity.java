/*
 * Switches the window between an immersive state with the system bars hidden and a state with the
 * bars shown, using flags set on the decor view. hideSystemUiAfter shows the bars and may post
 * hideRunnable, which calls showSystemUi to go back to immersive mode. showSystemUi and onStop
 * both remove that pending post, so it cannot run again later or after the activity stops.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

@SuppressLint("Registered")
public class ImmersiveActivity extends BaseActivity {
	private int hideDelayMillis = 10000;
	private Runnable hideRunnable = ImmersiveActivity.this::showSystemUi;

	private View getDecorViewOrNull() {
		Window w = this.getWindow();
		return w != null ? w.getDecorView() : null;
	}

	/**
	 * True after hideSystemUiAfter and false after showSystemUi, so toggleSystemUi calls whichever
	 * of the two did not run last.
	 */
	private boolean uiHidden;

	// Enters immersive mode with the system bars hidden
	public void showSystemUi() {
		this.uiHidden = false;
		View decorView = this.getDecorViewOrNull();
		if (decorView != null) {
			int uiOptions =
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
			decorView.setSystemUiVisibility(uiOptions);
			decorView.removeCallbacks(this.hideRunnable);
		}
	}

	public void hideSystemUi() {
		hideSystemUiAfter(this.hideDelayMillis);
	}

	public void toggleSystemUi() {
		if (this.uiHidden) {
			showSystemUi();
		} else {
			hideSystemUi();
		}
	}

	public void setHideDelayMillis(int hideDelayMillis) {
		this.hideDelayMillis = hideDelayMillis;
	}

	// Shows the system bars, then returns to immersive mode after the given delay if it is positive
	public void hideSystemUiAfter(int delayMillis) {
		this.uiHidden = true;
		View decorView = this.getDecorViewOrNull();
		if (decorView != null) {
			int uiOptions =
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;

			decorView.setSystemUiVisibility(uiOptions);
			// A zero or negative delay leaves the bars shown until something else calls
			// showSystemUi.
			if (0 < delayMillis) {
				decorView.postDelayed(this.hideRunnable, delayMillis);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Uses a fifth of the delay, so with the default of 10000 the window returns to immersive
		// mode after 2000 ms.
		this.hideSystemUiAfter(this.hideDelayMillis / 5);
	}

	@Override
	protected void onStop() {
		View decorView = this.getDecorViewOrNull();
		if (decorView != null) {
			decorView.removeCallbacks(this.hideRunnable);
		}
		super.onStop();
	}
}
