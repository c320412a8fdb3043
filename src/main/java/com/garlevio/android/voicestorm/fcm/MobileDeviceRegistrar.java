package com.garlevio.android.voicestorm.fcm;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers this device's push token with the community, so the user gets push notifications.
 */
public final class MobileDeviceRegistrar {

    private static final String TAG = "MobileDeviceRegistrar";

    private MobileDeviceRegistrar() {
    }

    /**
     * Fetches the push token and posts it to the community. When callback is given it is performed
     * on activity with the registration's response, or with null when no token could be had.
     *
     * @return false when registration could not start (no push service in this process); the
     * callback is then not called.
     */
    public static boolean register(final Activity activity, @Nullable final Callback callback) {
        if (FirebaseApp.getApps(activity).isEmpty()) {
            Log.w(TAG, "register: push messaging is not available");
            return false;
        }
        final String appId = activity.getPackageName();
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                Log.w(TAG, "register: no push token", task.getException());
                if (callback != null) {
                    callback.perform(activity, (Object) null);
                }
                return;
            }
            final String token = task.getResult().getToken();
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
                @Override
                protected DsApiResponse<DsApiSuccess> performRequest() {
                    return DsApiUtilities.logResponseErrors(TAG, "registerMobileDevice",
                            DsApiEndpoints.registerMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, token, appId));
                }

                @Override
                protected void onComplete(boolean success) {
                    if (callback != null) {
                        callback.perform(activity, getResponse());
                    }
                }
            });
        });
        return true;
    }
}
