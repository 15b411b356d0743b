package com.talrolia.intelligenceportal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

/** What the tests share: the replacement server, the host's task list, waiting for replies. */
public final class TestApp {
    private TestApp() {
    }

    /**
     * A fresh replacement server, with the app's address setting pointing at it. The app's static
     * state, which outlives a test in the same sandbox, starts afresh too.
     */
    public static ReplacementServer server() throws Exception {
        resetStatics();
        return ReplacementServer.start(0);
    }

    /** Singletons whose instance field holds a context or a database of an earlier test. */
    private static final String[][] SINGLETONS = {
            {"com.talrolia.intelligenceportal.db.DataUtil", "instance"},
            {"com.talrolia.intelligenceportal.net.CacheManager", "cacheManager"},
            {"com.talrolia.intelligenceportal_extends.recorddb.RecordManager", "instance"},
            {"com.talrolia.intelligenceportal.constants.ConstRegister", "instance"},
            {"com.galtaria.webserver.loginrelated.AccountManager", "instance"},
            {"com.galtaria.webserver.loginrelated.AccountSharedpreferencesUtil", "mInstance"},
            {"com.galtaria.webserver.app.ApplicationVar", "sApplicationVar"},
    };

    private static void resetStatics() throws Exception {
        for (String[] singleton : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        IpApplication.configMap.clear();
        IpApplication.moduleList.clear();
        IpApplication.moduleMap.clear();
        IpApplication.left_title = "";
        IpApplication.isBack = false;
        IpApplication.isNewMain = true;
        IpApplication.broadcastReceiver = null;
        com.talrolia.intelligenceportal.constants.ConstRegister.isLogin = false;
        com.talrolia.intelligenceportal.constants.ConstRegister.isShowGrid = false;
        com.talrolia.intelligenceportal.constants.ConstRegister.isActivityBack = false;
        com.talrolia.intelligenceportal.constants.ConstRegister.blnShowGrid = false;
        IpApplication.serverVersionCode = 0;
        com.talrolia.intelligenceportal.utils.FileOperator.init();
        for (String name : new String[]{"lastPost", "lastPosts"}) {
            java.lang.reflect.Field field = com.talrolia.intelligenceportal.utils.OnClickUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, 0L);
        }
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    /** Plays the host: the running-task list holds the task whose top is {@code top}. */
    public static void hostTask(Class<? extends Activity> top) {
        Context app = IpApplication.getInstance();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Starts {@code type} as the host would, with {@code intent}'s extras. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        hostTask(type);
        return Robolectric.buildActivity(type, intent == null ? new Intent(IpApplication.getInstance(), type) : intent)
                .setup().get();
    }

    /** Signs a user in through the login screen, as a user would. */
    public static void signIn(String loginName, String password) {
        com.talrolia.intelligenceportal.activity.login.LoginActivity login =
                start(com.talrolia.intelligenceportal.activity.login.LoginActivity.class, null);
        ((android.widget.EditText) login.findViewById(com.talrolia.intelligenceportal_lishui.R.id.et_username)).setText(loginName);
        ((android.widget.EditText) login.findViewById(com.talrolia.intelligenceportal_lishui.R.id.et_password)).setText(password);
        login.findViewById(com.talrolia.intelligenceportal_lishui.R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Starts the program from its launcher as the host would; the home screen's controller, once
     * the module list and the home template from the server are in.
     */
    public static org.robolectric.android.controller.ActivityController<com.talrolia.intelligenceportal_demo.NewMainActivity> home() {
        Activity launcher = start(com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity.class, null);
        hostTask(com.talrolia.intelligenceportal_demo.NewMainActivity.class);
        org.robolectric.android.controller.ActivityController<com.talrolia.intelligenceportal_demo.NewMainActivity> home =
                Robolectric.buildActivity(com.talrolia.intelligenceportal_demo.NewMainActivity.class,
                        shadowOf(launcher).getNextStartedActivity()).setup();
        waitFor(() -> IpApplication.moduleMap.containsKey("ls_12319")
                && TestApp.text(home.get().getWindow().getDecorView()).contains("随手拍"));
        return home;
    }

    /** Waits for the next screen that {@code activity} starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays the device's position: the location permission granted and a GPS fix (WGS-84). */
    public static void hostLocation(double latitude, double longitude) {
        Context app = IpApplication.getInstance();
        shadowOf(IpApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A finger's tap on a Baidu map view at pixel (x, y) of the view. */
    public static void tapMap(MapView view, int x, int y) {
        View surface = view.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a marker's icon (just above its point). */
    public static void tapMarker(MapView view, Marker marker) {
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        tapMap(view, p.x, p.y - 4);
    }

    /** As {@link #waitFor(BooleanSupplier)}, the host's clock moving {@code stepMillis} each turn (delayed work, location scans). */
    public static void waitFor(BooleanSupplier condition, long stepMillis) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps {@code view} after a pause, as a user would: the screens drop a second tap that comes too soon. */
    public static void tap(View view) {
        settle(600);
        view.performClick();
    }

    /** Runs the main looper until {@code condition} holds, as replies come back from the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for {@code millis}, letting the screen take in the replies that come. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The visible text of row {@code position} of a list, as its adapter draws it. */
    public static String row(AdapterView<?> list, int position) {
        return text(list.getAdapter().getView(position, null, list));
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible text of a view tree, one view a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
