package lib.base.support.session;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the direct-bank base library's session, the one store behind every spelling of
 * AppSession (app.common.lib.data, support.common.util.session and sdk.common.app.session hand on
 * to this class). It keeps the screens that are open, in order, and the data each was started
 * with: start() hands a copy of the map to the screen it opens, and getData() and the getters read
 * the data of the screen on top, so each step of a wizard sees what the step before passed on.
 * A screen opened by a plain Intent has empty data.
 */
public class AppSession {

    /** Receives the result that the opened screen reports through notifyResult. */
    public interface NavCallback {
        void onResult(Object result);
    }

    private static final String EXTRA_KEY = "lib.base.session.key";

    private static final List<Activity> activities = new ArrayList<>();
    private static final Map<Activity, Entry> entries = new HashMap<>();
    private static final Map<Long, Entry> pending = new HashMap<>();
    private static long nextKey = 1;

    private static class Entry {
        final Map<String, Object> data;
        final NavCallback callback;

        Entry(Map<String, Object> data, NavCallback callback) {
            this.data = data;
            this.callback = callback;
        }
    }

    public static synchronized void addActivity(Activity activity) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity old = it.next();
            if (old.isDestroyed()) {
                it.remove();
                entries.remove(old);
            }
        }
        Entry entry = pending.remove(activity.getIntent().getLongExtra(EXTRA_KEY, 0));
        activities.add(activity);
        entries.put(activity, entry != null ? entry : new Entry(new HashMap<String, Object>(), null));
    }

    /** Removes the newest open screen of this class. */
    public static synchronized void removeActivity(Class<?> activityClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == activityClass) {
                entries.remove(activities.remove(i));
                return;
            }
        }
    }

    public static void start(Activity activity, Class<?> targetClass, Object data) {
        start(activity, targetClass, data, null);
    }

    @SuppressWarnings("unchecked")
    public static void start(Activity activity, Class<?> targetClass, Object data, NavCallback callback) {
        Map<String, Object> map = new HashMap<>();
        if (data instanceof Map) {
            map.putAll((Map<String, Object>) data);
        }
        long key;
        synchronized (AppSession.class) {
            key = nextKey++;
            pending.put(key, new Entry(map, callback));
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    /**
     * Goes back to the open screen of this class, closing the screens above it; when none is open,
     * starts one.
     */
    public static void navigateTo(Class<?> targetClass) {
        List<Activity> above = new ArrayList<>();
        Activity top;
        synchronized (AppSession.class) {
            int index = -1;
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).getClass() == targetClass) {
                    index = i;
                    break;
                }
            }
            top = currentActivity();
            if (index >= 0) {
                above.addAll(activities.subList(index + 1, activities.size()));
            }
        }
        if (!above.isEmpty()) {
            for (int i = above.size() - 1; i >= 0; i--) {
                above.get(i).finish();
            }
        } else if (top != null && top.getClass() != targetClass) {
            top.startActivity(new Intent(top, targetClass));
        }
    }

    /** Hands the result to the callback that the top screen was started with, and closes it. */
    public static void notifyResult(Object result) {
        Activity top;
        Entry entry;
        synchronized (AppSession.class) {
            top = currentActivity();
            entry = top == null ? null : entries.get(top);
        }
        if (entry != null && entry.callback != null) {
            entry.callback.onResult(result);
        }
        if (top != null) {
            top.finish();
        }
    }

    /** The data of the top screen; changes to the map stay with that screen. */
    public static synchronized Map<String, Object> getData() {
        Activity top = currentActivity();
        Entry entry = top == null ? null : entries.get(top);
        return entry != null ? entry.data : new HashMap<String, Object>();
    }

    public static Object getObject(String key) {
        return getData().get(key);
    }

    public static String getString(String key) {
        Object value = getData().get(key);
        return value == null ? null : value.toString();
    }

    public static int getInt(String key) {
        Object value = getData().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The screen on top, or null when none is open. */
    public static synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
