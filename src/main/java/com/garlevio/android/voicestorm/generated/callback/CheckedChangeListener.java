package com.garlevio.android.voicestorm.generated.callback;

import android.widget.CompoundButton;

/**
 * Checked-change listener a binding hands to its compound buttons, tagged with a source id like
 * BindingClickListener.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final CheckedChangeCallback mListener;
  final int mSourceId;

  public CheckedChangeListener(CheckedChangeCallback listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
    mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
  }

  public interface CheckedChangeCallback {
    void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
  }
}
