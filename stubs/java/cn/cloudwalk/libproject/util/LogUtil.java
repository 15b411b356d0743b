package cn.cloudwalk.libproject.util;

import android.util.Log;

/**
 * Stand-in: the CloudWalk library's debug log, written to the Android log.
 */
public class LogUtil {
    private static final String TAG = "CloudWalk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
