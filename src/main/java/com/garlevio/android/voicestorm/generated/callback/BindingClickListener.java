package com.garlevio.android.voicestorm.generated.callback;

import android.view.View;

/**
 * Click listener a binding hands to its views. Each instance carries the source id it was made
 * with, so one binding can tell its clickable views apart in a single callback method.
 */
public final class BindingClickListener implements View.OnClickListener {
  final Callback2 mListener;
  final int mSourceId;

  public BindingClickListener(Callback2 listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
  }

  public interface Callback2 {
    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
  }
}
