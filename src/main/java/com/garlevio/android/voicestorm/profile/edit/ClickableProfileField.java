package com.garlevio.android.voicestorm.profile.edit;

import com.garlevio.android.voicestorm.util.ProfileField;

/**
 * A profile field the user changes on a screen of its own: tapping it opens the fragment class set
 * with setSelectActivityClass.
 */
public class ClickableProfileField extends ProfileField {
    private Class<?> targetClass;
    private int requestCode;

    public ClickableProfileField(String name, String... values) {
        super(name, values);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setSelectActivityClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
