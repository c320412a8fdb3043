package com.garlevio.android.voicestorm.shares;

/**
 * The kind of share list a screen shows: the user's past shares, their scheduled shares, or their
 * approved posts. SharesViewActivity reads the constant's name from its intent extra.
 */
public enum ShareModel {
    SHARED,
    SCHEDULED,
    APPROVED
}
