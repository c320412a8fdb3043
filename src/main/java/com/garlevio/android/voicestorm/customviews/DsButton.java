package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.uipath.hq.garlevio.R;

/**
 * The app's button. Layouts and bindings use it wherever a plain button is shown.
 */
public class DsButton extends AppCompatButton {

    public DsButton(Context context) {
        super(context);
    }

    public DsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the button's text again in the community's accent color, which may have been set
     * since the button was laid out.
     */
    public void refresh() {
        setTextColor(createTintList(getContext(), VoiceStormApp.getAccentColor()));
    }

    /**
     * A tint list for a button background: the given color while enabled and the disabled color
     * otherwise. A null color falls back to the primary color.
     */
    public static ColorStateList createTintList(Context context, Integer color) {
        int enabledColor = (color != null) ? color : ContextCompat.getColor(context, R.color.primary);
        return ViewUtils.enabledColorStateList(context, enabledColor);
    }
}
