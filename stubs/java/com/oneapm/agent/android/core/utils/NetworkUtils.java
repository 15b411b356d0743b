package com.oneapm.agent.android.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blueware.agent.android.BlueWare;

/** Stand-in: the OneAPM agent's network reading: "wifi", "mobile" or "none". */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static String collectNetworkStatus() {
        Context context = BlueWare.getApplicationContext();
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
