package com.blueware.agent.android;

import android.content.Context;

import com.blueware.agent.android.harvest.ApplicationInformation;
import com.blueware.agent.android.harvest.DeviceInformation;

import java.util.Locale;

/**
 * Stand-in: the BlueWare agent's device and application facts, read from the device.
 */
public final class Agent {
    private Agent() {
    }

    public static DeviceInformation getDeviceInformation() {
        Locale locale = Locale.getDefault();
        return new DeviceInformation(locale.getDisplayCountry(), "");
    }

    public static ApplicationInformation getApplicationInformation() {
        String version = "";
        Context context = BlueWare.getApplicationContext();
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                version = "";
            }
        }
        return new ApplicationInformation(version == null ? "" : version);
    }
}
