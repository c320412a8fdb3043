package com.garlevio.android.voicestorm.custompage;

/**
 * The kind of one card of a script section.
 */
public enum CardType {
    ADAPTIVECARD,
    STOCK,
    ERROR
}
