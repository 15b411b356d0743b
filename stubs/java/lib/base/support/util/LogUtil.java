package lib.base.support.util;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in: the direct-bank base library's logging, the one class behind every spelling of
 * LogUtil (the others extend it): messages, screen lifecycle steps and tracked user actions go to
 * the Android log.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logLifecycle(Activity activity, String step) {
        Log.d("lifecycle", activity.getClass().getSimpleName() + " " + step);
    }

    public static void track(Activity activity, String event) {
        Log.i("track", activity.getClass().getSimpleName() + " " + event);
    }
}
