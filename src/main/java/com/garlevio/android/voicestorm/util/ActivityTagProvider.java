package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiEnums;

/**
 * Reads the device's active network: whether there is one, and what kind of connection it is.
 */
public class ActivityTagProvider {

    /**
     * Null when the device has no connected network.
     */
    @Nullable
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * Null when there is no connection. A mobile network is LTE for the 4G and 5G subtypes and _3G for the
     * older ones; any other network (Wi-Fi, Ethernet) counts as WiFi.
     */
    @Nullable
    public static DsApiEnums.LiveStreamConnectionType getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return null;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return DsApiEnums.LiveStreamConnectionType.WiFi;
        }
        return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR
                ? DsApiEnums.LiveStreamConnectionType.LTE
                : DsApiEnums.LiveStreamConnectionType._3G;
    }
}
