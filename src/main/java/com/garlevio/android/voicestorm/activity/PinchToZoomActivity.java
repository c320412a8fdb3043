/*
 * Full-screen, transparent viewer for one image that can be pinch-zoomed, loaded by Glide from a
 * URI extra. Callers start it with launch, launchWithTransition, or the touch listener from
 * createTouchListener, which opens it when a second finger touches a media image. While open, it
 * registers as the input interceptor of the launching activity, found by the class passed in the
 * intent. Touches on that activity are then forwarded to the zoom view. onDestroy removes that
 * registration.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.customviews.PinchToZoomImageView;
import com.uipath.hq.garlevio.R;

public class PinchToZoomActivity extends BaseActivity
  implements BaseActivity.InputInterceptor {

  private PinchToZoomImageView imageView;
  @Nullable
  private BaseActivity callingActivity;

  public static void launch(@NonNull final BaseActivity activity, @NonNull String imageUri) {
    Intent pinch = new Intent(activity, PinchToZoomActivity.class);
    // The caller's class travels as a Serializable extra so onCreate can find the live instance
    // through BaseActivity.findActivity.
    pinch.putExtra("com.garlevio.android.voicestorm.CallingActivity", activity.getClass());
    pinch.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
    activity.startActivity(pinch);
    activity.overridePendingTransition(android.R.anim.fade_in, 0);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // getAction is compared unmasked, so only up events for pointer index 0 are consumed here
    // without reaching any view.
    if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
      return true;
    } else {
      return super.dispatchTouchEvent(event);
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, android.R.anim.fade_out);
  }

  @Override
  protected int getThemeRes() {
    return R.style.PinchTransparentTheme;
  }

  @Override
  protected int getTitleRes() {
    return -1;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pinch_to_zoom);
    imageView = findViewById(R.id.pinch_to_zoom_image_view);
    // If no matching activity is found, this stays null and no touches are forwarded.
    callingActivity =
      (BaseActivity) BaseActivity.findActivity(
        (Class) getIntent().getSerializableExtra("com.garlevio.android.voicestorm.CallingActivity"));
    String imageUri = getIntent().getStringExtra("com.garlevio.android.voicestorm.ImageUri");
    // Null when started through launch, which puts no initial rectangle.
    Rect startPosition = getIntent().getParcelableExtra("BUNDLE_IMAGE_INITIAL_POS");

    if (callingActivity != null) {
      callingActivity.setInterceptor(this);
    }

    imageView.setInitialPosition(startPosition);
    imageView.setOnClickListener(v -> finish());

    Glide
      .with(this)
      .load(imageUri)
      .into(imageView);
  }

  @Override
  protected void onDestroy() {
    // Cleared before super.onDestroy so the calling activity stops forwarding to this one.
    if (callingActivity != null) {
      callingActivity.setInterceptor(null);
    }

    super.onDestroy();
  }

  public static void launchWithTransition(@NonNull final BaseActivity activity, @NonNull View view, @NonNull String imageUri) {
    Bundle options =
      ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "transitionParentCommentView").toBundle();
    Intent pinch = new Intent(activity, PinchToZoomActivity.class);
    pinch.putExtra("com.garlevio.android.voicestorm.CallingActivity", activity.getClass());
    pinch.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
    Rect topRect = new Rect();
    view.getGlobalVisibleRect(topRect);
    Rect windowRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
    // Keeps the view's horizontal bounds but centres its height in the visible window frame. With
    // a 300 px view and a 1800 px frame, top becomes 750 and bottom 1050.
    int topHeight = topRect.bottom - topRect.top;
    int screenHeight = windowRect.bottom - windowRect.top;
    topRect.top = (screenHeight - topHeight) / 2;
    topRect.bottom = (screenHeight + topHeight) / 2;
    pinch.putExtra("BUNDLE_IMAGE_INITIAL_POS", topRect);
    ContextCompat.startActivity(activity, pinch, options);
    activity.overridePendingTransition(android.R.anim.fade_in, 0);
  }

  public static View.OnTouchListener createTouchListener(View imageView, String url) {
    View.OnTouchListener listener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.view_media_image) {
          int action = event.getAction();
          // getAction carries the pointer index in its upper bits, so adding 256 matches a second
          // finger going down as pointer index 1.
          if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_DOWN + 256) {
            launchWithTransition((BaseActivity) v.getContext(), v, url);
            return true;
          }
        }
        // All other events get the view's normal handling.
        return v.onTouchEvent(event);
      }
    };
    imageView.setOnTouchListener(listener);

    return listener;
  }

  @Override
  public boolean interceptTouch(BaseActivity originActivity, MotionEvent event) {
    // Only events from the activity that launched this viewer are taken. They are fed to the zoom
    // view and this activity's own dispatch.
    if (originActivity == callingActivity) {
      imageView.onTouchEvent(event);
      dispatchTouchEvent(event);
      return true;
    }
    return false;
  }

  /**
   * Key events are never intercepted.
   */
  @Override
  public boolean interceptKeyUp(BaseActivity originActivity, int keyCode, KeyEvent event) {
    return false;
  }
}
