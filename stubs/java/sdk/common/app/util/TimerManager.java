package sdk.common.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Stand-in: the direct-bank base library's repeating timers for a screen, each kept under an id:
 * the ticks run on the main thread, first after delay and then every period, until the timer is
 * cancelled or the screen is finishing.
 */
public class TimerManager {

    public interface Tick {
        void onTick();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> timers = new SparseArray<>();

    public TimerManager(Activity activity) {
        this.activity = activity;
    }

    public void schedule(final int id, long delay, final long period, final Tick tick) {
        cancel(id);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    timers.remove(id);
                    return;
                }
                handler.postDelayed(this, period);
                tick.onTick();
            }
        };
        timers.put(id, runnable);
        handler.postDelayed(runnable, delay);
    }

    public void cancel(int id) {
        Runnable runnable = timers.get(id);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            timers.remove(id);
        }
    }
}
