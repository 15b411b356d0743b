package lib.base.support.util;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in: the direct-bank base library's crash handler: the first one made installs itself as
 * the default handler for uncaught exceptions; it logs the crash and then hands it to the handler
 * that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static boolean installed;

    private Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        synchronized (CrashHandler.class) {
            if (installed) {
                return;
            }
            installed = true;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
