/*
 * Forwards every text change to a single handler together with the source id given at
 * construction, so one handler can serve several text fields.
 */
package com.garlevio.android.voicestorm.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text-changed listener for TextViewBindingAdapter.setTextWatcher, tagged with a source id like
 * BindingClickListener.
 */
public final class TextRouter implements TextViewBindingAdapter.OnTextChanged {
  final TextHandler mListener;
  final int mSourceId;

  public TextRouter(TextHandler listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
    // The four text-change arguments pass through unchanged, after the source id.
    mListener.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
  }

  public interface TextHandler {
    void onTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3);
  }
}
