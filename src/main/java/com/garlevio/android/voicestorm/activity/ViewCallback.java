package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callback whose method is declared on a view. The view is remembered by reference and by its id,
 * so after the callback came back through a Parcel the view with the same id in the activity
 * receives the call.
 */
public class ViewCallback extends Callback {

    public static final Parcelable.Creator<ViewCallback> CREATOR = new Parcelable.Creator<ViewCallback>() {
        @Override
        public ViewCallback createFromParcel(Parcel in) {
            return new ViewCallback(in);
        }

        @Override
        public ViewCallback[] newArray(int size) {
            return new ViewCallback[size];
        }
    };

    /** The view the callback was made for; not written to a Parcel. */
    @Nullable
    private View view;
    private int viewId;

    public ViewCallback(String methodName, View view) {
        super(methodName);
        this.view = view;
        viewId = view.getId();
    }

    protected ViewCallback(Parcel in) {
        super(in);
        viewId = in.readInt();
    }

    @Override
    public boolean perform(@NonNull Activity target, Object... extras) {
        View receiver = view;
        if ((receiver == null || !receiver.isAttachedToWindow()) && viewId != View.NO_ID) {
            View found = target.findViewById(viewId);
            if (found != null) {
                receiver = found;
            }
        }
        if (receiver == null) {
            Log.w("ViewCallback", "perform: no view for " + getMethodName());
            return false;
        }
        return invokeMethod(receiver, extras);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(viewId);
    }
}
