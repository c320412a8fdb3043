package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box. It can announce a different content description while checked.
 */
public class DsApiCheckBox extends AppCompatCheckBox {

    private CharSequence uncheckedDescription;
    private CharSequence checkedDescription;

    public DsApiCheckBox(Context context) {
        super(context);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The description given here is used while the box is checked; the description the view has
     * now is used while it is not.
     */
    public void setContentDescriptionForCheckedState(CharSequence description) {
        uncheckedDescription = getContentDescription();
        checkedDescription = description;
        updateContentDescription();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateContentDescription();
    }

    private void updateContentDescription() {
        // setChecked runs from the superclass constructor, before any description is stored.
        if (checkedDescription == null) {
            return;
        }
        setContentDescription(isChecked() ? checkedDescription : uncheckedDescription);
    }
}
