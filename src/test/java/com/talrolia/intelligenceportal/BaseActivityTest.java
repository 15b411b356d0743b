package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import replacement.ReplacementServer;

/** What every screen does on a return from the background: the single-device check and the session's expiry. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen that comes back to the front after the app was in the background. */
    private IdQueryActivity comeBack() {
        IpApplication.isBack = true;
        return TestApp.start(IdQueryActivity.class, null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aLoginOnAnotherDeviceForcesALogout() {
        ((Map<String, String>) server.state.get("devices")).put("10001", "another-device");
        IdQueryActivity screen = comeBack();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString().contains("其它手机登录"));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(ConstRegister.isLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSameDeviceKeepsTheSession() {
        comeBack();
        TestApp.settle(1500);
        assertTrue(ConstRegister.isLogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || dialog.findViewById(R.id.tv_msg) == null || !dialog.isShowing());
    }

    @Test
    public void anExpiredTokenSignsTheUserOutAndAsksForALogin() {
        IpApplication.getInstance().setSPData("verifyToken", "expired");
        IdQueryActivity screen = comeBack();
        TestApp.waitFor(() -> !ConstRegister.isLogin);
        assertEquals("2", IpApplication.getInstance().getRealNameState());
        assertEquals("登录已失效，请重新登录", TestApp.toast());
        Intent login = shadowOf(screen).getNextStartedActivity();
        while (login != null && !login.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            login = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(login != null);
    }
}
