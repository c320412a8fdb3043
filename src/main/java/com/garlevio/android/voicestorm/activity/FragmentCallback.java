package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Callback whose method is declared on a fragment. The fragment is remembered by reference and by
 * its tag and id, so after the activity was recreated (or the callback came back through a Parcel)
 * the fragment now hosted under the same tag or id receives the call.
 */
public class FragmentCallback extends Callback {

    public static final Parcelable.Creator<FragmentCallback> CREATOR = new Parcelable.Creator<FragmentCallback>() {
        @Override
        public FragmentCallback createFromParcel(Parcel in) {
            return new FragmentCallback(in);
        }

        @Override
        public FragmentCallback[] newArray(int size) {
            return new FragmentCallback[size];
        }
    };

    /** The fragment the callback was made for; not written to a Parcel. */
    private Fragment fragment;
    private String fragmentTag;
    private int fragmentId;

    public FragmentCallback(String methodName, Fragment fragment) {
        super(methodName);
        this.fragment = fragment;
        if (fragment != null) {
            fragmentTag = fragment.getTag();
            fragmentId = fragment.getId();
        }
    }

    protected FragmentCallback(Parcel in) {
        super(in);
        fragmentTag = in.readString();
        fragmentId = in.readInt();
    }

    @Override
    public FragmentCallback setArgs(Object... args) {
        super.setArgs(args);
        return this;
    }

    /**
     * Same as setArgs.
     */
    public FragmentCallback withArgs(Object... args) {
        return setArgs(args);
    }

    @Override
    public boolean perform(@NonNull Activity target, Object... extras) {
        Fragment receiver = findFragment(target);
        if (receiver == null) {
            Log.w("FragmentCallback", "perform: no fragment for " + getMethodName() + " (tag " + fragmentTag + ")");
            return false;
        }
        return invokeMethod(receiver, extras);
    }

    /**
     * The remembered fragment while it is attached to target; otherwise the one of its class that
     * target's fragment manager holds under the same tag or id (another screen may hold the id now).
     */
    @Nullable
    private Fragment findFragment(Activity target) {
        if (fragment != null && fragment.getActivity() == target) {
            return fragment;
        }
        if (target instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) target).getSupportFragmentManager();
            Fragment found = null;
            if (fragmentTag != null) {
                found = fm.findFragmentByTag(fragmentTag);
            }
            if (found == null && fragmentId != 0) {
                found = fm.findFragmentById(fragmentId);
            }
            if (found != null && (fragment == null || found.getClass() == fragment.getClass())) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fragmentTag);
        dest.writeInt(fragmentId);
    }
}
