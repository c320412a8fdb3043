package com.garlevio.android.voicestorm.survey;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garlevio.android.voicestorm.VoiceStormApp;

public final class NoInitialValueSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private Drawable originalThumb;
    private Drawable transparentThumb;
    private boolean hasNoValue;

    public NoInitialValueSeekBar(Context context) {
        this(context, null);
    }

    public NoInitialValueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoInitialValueSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final void init() {
        // Must be read before setHasNoValue(true) below swaps in the invisible thumb, which takes
        // its size from this field.
        this.originalThumb = NoInitialValueSeekBar.this.getThumb();
        Drawable progressDrawable = NoInitialValueSeekBar.this.getProgressDrawable();
        Integer accentColor = VoiceStormApp.getAccentColor();
        // SRC_IN keeps each drawable's shape and alpha but replaces its color with the accent.
        progressDrawable.setColorFilter(accentColor.intValue(), PorterDuff.Mode.SRC_IN);
        Drawable drawable = this.originalThumb;
        Integer accentColor2 = VoiceStormApp.getAccentColor();
        drawable.setColorFilter(accentColor2.intValue(), PorterDuff.Mode.SRC_IN);
        // Invisible thumb that keeps the original thumb's size so the layout does not shift
        this.transparentThumb = new ColorDrawable(0) {
            @Override
            public int getIntrinsicHeight() {
                return NoInitialValueSeekBar.this.originalThumb.getIntrinsicHeight();
            }

            @Override
            public int getIntrinsicWidth() {
                return NoInitialValueSeekBar.this.originalThumb.getIntrinsicWidth();
            }
        };
        // Hides the thumb from the start, before any layout pass.
        NoInitialValueSeekBar.this.setHasNoValue(true);
        NoInitialValueSeekBar.this.setOnSeekBarChangeListener(this);
    }

    /**
     * Split track cuts a gap in the track around the thumb, and is only available from API 21. It
     * is turned off while the thumb is invisible so no empty gap shows, then restored with the
     * real thumb.
     */
    private final void refreshProgressDisplay() {
        if (this.hasNoValue) {
            NoInitialValueSeekBar.this.setThumb(this.transparentThumb);
            if (Build.VERSION.SDK_INT >= 21) {
                NoInitialValueSeekBar.this.setSplitTrack(false);
                return;
            }
            return;
        }
        NoInitialValueSeekBar.this.setThumb(this.originalThumb);
        if (Build.VERSION.SDK_INT >= 21) {
            NoInitialValueSeekBar.this.setSplitTrack(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user-initiated changes on this bar clear the flag, so a programmatic setProgress
        // keeps the thumb hidden.
        if (this == seekBar && z) {
            NoInitialValueSeekBar.this.setHasNoValue(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch counts as an answer even when progress does not change, such as a tap at the
        // current position.
        NoInitialValueSeekBar.this.setHasNoValue(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * True until the user first moves the bar.
     */
    public final boolean hasNoValue() {
        return hasNoValue;
    }

    /**
     * Passing true again hides the thumb, which resets the bar to unanswered.
     */
    public final void setHasNoValue(boolean z) {
        this.hasNoValue = z;
        NoInitialValueSeekBar.this.refreshProgressDisplay();
    }

    public final boolean getHasNoValue() {
        return this.hasNoValue;
    }
}
