/*
 * An EditText for verification codes that asks for the numeric keyboard. Each constructor calls
 * init after the superclass constructor, so the number input type applies whether the view is
 * built in code or inflated, and it replaces any inputType given in the layout.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The box for the verification code sent to an e-mail address: digits only.
 */
public class PinEntryView extends AppCompatEditText {

    public PinEntryView(Context context) {
        super(context);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
