/*
 * Shows a view supplied by a caller full screen with the screen kept on, and pauses and resumes
 * the related WebView along with the activity. Views cannot travel in an intent, so start() stores
 * the view and WebView in static weak references that onCreate reads and onDestroy clears. The
 * orientation passed in the extra is requested, and an orientation listener simulates a back press
 * once the device, having reached that orientation, turns away from it. applyLocale finishes any
 * running instance.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garlevio.android.voicestorm.OrientationListener;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.uipath.hq.garlevio.R;

import java.lang.ref.WeakReference;

public class FullscreenWebViewActivity extends BaseActivity implements OrientationListener.Callback{

    public static String EXTRA_SCREEN_ORIENTATION = "BUNDLE_SCREEN_ORIENTATION";
    /**
     * Shared between start() and the instance; being weak, they do not keep the caller's views
     * alive.
     */
    public static WeakReference<View> contentView;
    public static WeakReference<WebView> webView;
    OrientationListener orientationListener;
    int screenOrientation;
    /**
     * orientationMatched records that the device has been in the requested orientation; wasPaused
     * pairs a non-finishing onPause with the next onResume.
     */
    boolean orientationMatched, wasPaused;

    public static void start(Context context, WebView webView, View view, int orientation) {
        context.startActivity(new Intent(context, FullscreenWebViewActivity.class).putExtra(EXTRA_SCREEN_ORIENTATION, orientation));
        FullscreenWebViewActivity.contentView = new WeakReference<>(view);
        FullscreenWebViewActivity.webView = new WeakReference<>(webView);
    }

    /**
     * Closes a running instance instead of updating its text for the new locale.
     */
    public static void applyLocale() {
        FullscreenWebViewActivity activity = (FullscreenWebViewActivity) BaseActivity.findActivity(FullscreenWebViewActivity.class);
        if(null != activity) {
            activity.finish();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // The window flags are set before super.onCreate and setContentView.
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        //noinspection deprecation
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        super.onCreate(bundle);
        setContentView(R.layout.full_screen_web_view);

        // Null when start() was not used or the view has been garbage collected, in which case the
        // activity closes at once.
        final View view = null == contentView ? null : contentView.get();
        if(null == view) {
            finish();
            return;
        }
        ((ViewGroup) findViewById(R.id.full_screen_web_view_root)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 when the extra is missing; that value is Android's unspecified orientation, and
        // onOrientationChanged then ignores every change.
        screenOrientation = getIntent().getIntExtra(EXTRA_SCREEN_ORIENTATION, -1);
        setRequestedOrientation(screenOrientation);
        orientationListener = new OrientationListener(getActivityContext(), this);
        orientationListener.enable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != orientationListener) {
            orientationListener.disable();
        }
        // Cleared so a later launch must supply fresh references through start().
        contentView = null;
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused only when the activity is not finishing, and onResume resumes it
        // only after such a pause.
        if(! isFinishing()) {
            webView.get().onPause();
            wasPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(wasPaused) {
            webView.get().onResume();
            wasPaused = false;
        }
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Orientation readings equal to the requested one set orientationMatched; the listener is
        // disabled after the simulated back press so it fires only once.
        if(screenOrientation != -1) {
            if(orientation != OrientationListener.fromScreenOrientation(screenOrientation)) {
                // once the requested orientation was reached, turning away from it leaves fullscreen via a back press
                if(orientationMatched) {
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    orientationListener.disable();
                }
            } else {
                orientationMatched = true;
            }
        }
    }
}
