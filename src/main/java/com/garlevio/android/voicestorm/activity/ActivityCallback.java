/*
 * Performs the named method directly on the activity it is given, through the inherited
 * invokeMethod. CREATOR rebuilds it from a Parcel using only the state the Callback base writes.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Callback whose method is declared on the activity it is performed on.
 */
public class ActivityCallback extends Callback {

    public static final Parcelable.Creator<ActivityCallback> CREATOR = new Parcelable.Creator<ActivityCallback>() {
        @Override
        public ActivityCallback createFromParcel(Parcel in) {
            return new ActivityCallback(in);
        }

        @Override
        public ActivityCallback[] newArray(int size) {
            return new ActivityCallback[size];
        }
    };

    public ActivityCallback(String methodName) {
        super(methodName);
    }

    protected ActivityCallback(Parcel in) {
        super(in);
    }

    /**
     * No lookup is needed, because the target activity itself is the receiver. This keeps working
     * after the activity is recreated.
     */
    @Override
    public boolean perform(@NonNull Activity target, Object... extras) {
        return invokeMethod(target, extras);
    }
}
