package com.talrolia.intelligenceportal.activity.setting.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.talrolia.intelligenceportal_extends.PasswordVerifyActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import replacement.ReplacementServer;

/** Settings: the gesture lock (set, and asked for on return), clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    private ReplacementServer server;
    private ActivityController<SettingMainActivity> controller;
    private SettingMainActivity settings;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        shadowOf(IpApplication.getInstance()).clearNextStartedActivities();
        TestApp.hostTask(SettingMainActivity.class);
        controller = Robolectric.buildActivity(SettingMainActivity.class).setup();
        settings = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Draws a pattern through the points (0-8, row by row) on the pattern view. */
    private static void draw(View view, int... points) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < points.length; i++) {
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Turns the lock on with the login password and sets the pattern 0-1-2-5, drawn twice. */
    private void turnLockOn() {
        TestApp.tap(settings.findViewById(R.id.isgrid_check_image));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.psw_edit)).setText("lishui123");
        confirm(password);
        Intent grid = TestApp.nextStarted(settings);
        assertEquals(GridInputActivity.class.getName(), grid.getComponent().getClassName());
        Activity input = TestApp.start(GridInputActivity.class, grid);
        SetGirdPasswordActivity set = TestApp.start(SetGirdPasswordActivity.class, shadowOf(input).getNextStartedActivity());
        View pattern = set.findViewById(R.id.mLocusPassWordView);
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", TestApp.toast());
        draw(pattern, 0, 1, 2, 4);
        assertEquals("两次手势不一致", TestApp.toast());
        draw(pattern, 0, 1, 2, 5);
        TestApp.waitFor(set::isFinishing);
        assertEquals("设置成功", TestApp.toast());
    }

    @Test
    public void theLockIsSetWithThePasswordAndAPatternDrawnTwice() {
        turnLockOn();
        assertEquals("0,1,2,5", ((Map<?, ?>) server.state.get("my.squared")).get("10001"));
        TestApp.waitFor(() -> server.state.get("my.squaredSwitch") != null
                && ((Map<?, ?>) server.state.get("my.squaredSwitch")).containsKey("10001"));
        assertEquals("0", ((Map<?, ?>) server.state.get("my.squaredSwitch")).get("10001"));
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.grid_password_changer).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsItsMessageAndLeavesTheLockOff() {
        TestApp.tap(settings.findViewById(R.id.isgrid_check_image));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.psw_edit)).setText("lishui12");
        confirm(password);
        TestApp.waitFor(() -> "密码错误，验证失败".equals(TestApp.toast()));
        assertEquals(View.GONE, settings.findViewById(R.id.grid_password_changer).getVisibility());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // the password lock (the lock off, on a return) checks the same way
        PasswordVerifyActivity lock = TestApp.start(PasswordVerifyActivity.class, null);
        ((EditText) lock.findViewById(R.id.et_password)).setText("lishui12");
        lock.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> "密码错误，请重新输入".equals(TestApp.toast()));
        assertFalse(lock.isFinishing());
        ((EditText) lock.findViewById(R.id.et_password)).setText("lishui123");
        lock.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(lock::isFinishing);
    }

    @Test
    public void withTheLockOnTheAppAsksForThePatternOnItsReturn() {
        turnLockOn();
        ActivityManager am = (ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(settings.getPackageName(), 1, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        controller.pause().stop();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().start().resume();
        Intent lock = shadowOf(settings).getNextStartedActivity();
        assertEquals(GridInputActivity.class.getName(), lock.getComponent().getClassName());

        GridInputActivity input = TestApp.start(GridInputActivity.class, lock);
        draw(input.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 4);
        assertEquals("手势密码错误，请重新绘制", ((TextView) input.findViewById(R.id.input_tip)).getText().toString());
        assertFalse(input.isFinishing());
        draw(input.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5);
        assertTrue(input.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File cached = new File(settings.getCacheDir(), "picture.jpg");
        java.nio.file.Files.write(cached.toPath(), new byte[300 * 1024]);
        TestApp.tap(settings.findViewById(R.id.rel_clear_cache));
        confirm(ShadowDialog.getLatestDialog());
        assertFalse(cached.exists());
        assertFalse(((TextView) settings.findViewById(R.id.tv_cache)).getText().toString().startsWith("3"));
    }

    @Test
    public void loggingOutMakesTheUserAGuestAndOpensLogin() {
        IpApplication.registerId = "reg-10001";
        TestApp.tap(settings.findViewById(R.id.exit_apk));
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted(settings).getComponent().getClassName());
        assertEquals("2", IpApplication.getInstance().getRealNameState());
        assertEquals("", IpApplication.getInstance().getUserId_2());
        assertTrue(settings.isFinishing());
        TestApp.waitFor(() -> server.state.get("my.deregistered") != null
                && !((java.util.List<?>) server.state.get("my.deregistered")).isEmpty());
        assertEquals("reg-10001", ((java.util.List<org.json.JSONObject>) server.state.get("my.deregistered")).get(0).optString("registId"));
    }
}
