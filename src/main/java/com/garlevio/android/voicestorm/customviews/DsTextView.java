package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * The app's text view. Layouts and bindings use it wherever a plain text view is shown.
 */
public class DsTextView extends AppCompatTextView {

    public DsTextView(Context context) {
        super(context);
    }

    public DsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Draws the text of the given view in the community accent color. Without an accent color the
     * view keeps its text color.
     */
    public static void setAccentColor(TextView textView) {
        Integer accentColor = VoiceStormApp.getAccentColor();
        if (accentColor != null) {
            textView.setTextColor(accentColor);
        }
    }
}
