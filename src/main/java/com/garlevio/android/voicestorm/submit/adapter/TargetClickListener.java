package com.garlevio.android.voicestorm.submit.adapter;

/**
 * Called with the id of the target row that was tapped.
 */
public interface TargetClickListener {
    void onTargetClick(long targetId);
}
