package com.garlevio.android.voicestorm;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Static data-binding adapters that are not about images or text (see ViewBindings for those).
 */
public class BindingAdapters {
  /**
   * Lets the view take focus in touch mode. A layout sets it on a view that should hold the initial
   * focus, so that no list or input below it grabs focus and scrolls the screen when it opens.
   */
  @BindingAdapter("viewFlag")
  public static void setViewFlag(View view, boolean flag) {
    view.setFocusable(flag);
    view.setFocusableInTouchMode(flag);
  }
}
