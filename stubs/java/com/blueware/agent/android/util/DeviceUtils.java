package com.blueware.agent.android.util;

import android.app.ActivityManager;
import android.content.Context;

/** Stand-in: the BlueWare agent's memory reading. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The memory still available, in MB (0 when it can't be read). */
    public static long getDeviceUsableMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }
}
