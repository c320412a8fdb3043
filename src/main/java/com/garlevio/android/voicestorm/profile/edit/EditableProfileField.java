package com.garlevio.android.voicestorm.profile.edit;

import android.text.InputType;
import android.text.TextUtils;

import com.garlevio.android.voicestorm.util.ProfileField;

/**
 * A profile field edited in place. It keeps the value it started with, so it can tell whether it
 * was edited. A frozen field is required: it must not be left empty.
 */
public class EditableProfileField extends ProfileField {
    private String value;
    /** Plain text unless the field sets another type, as the phone number does. */
    private Integer inputType = InputType.TYPE_CLASS_TEXT;
    private int requestCode;
    private boolean frozen;

    public EditableProfileField(String name, String value) {
        super(name, value != null ? value : "");
        this.value = value != null ? value : "";
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEdited() {
        return !TextUtils.equals(value, getOriginalValues().get(0));
    }

    public boolean isRequired() {
        return frozen;
    }

    /**
     * True when the field is required and empty.
     */
    public boolean isNotValid() {
        return frozen && TextUtils.isEmpty(value != null ? value.trim() : null);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * The android.text.InputType of the edit box; null keeps the default.
     */
    public Integer getInputType() {
        return inputType;
    }

    public void setTypeOfInput(int inputType) {
        this.inputType = inputType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
