package com.blueware.agent.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.blueware.agent.android.BlueWare;

/** Stand-in: the BlueWare agent's battery reading, from the sticky battery broadcast. */
public final class BatteryUtils {
    private BatteryUtils() {
    }

    /** The battery level in percent, or -1 when it can't be read. */
    public static int getBattertWithoutReceiver() {
        Context context = BlueWare.getApplicationContext();
        if (context == null) {
            return -1;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
