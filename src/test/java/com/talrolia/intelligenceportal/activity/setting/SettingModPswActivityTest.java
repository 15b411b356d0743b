package com.talrolia.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/** Changing the password (291): the server checks the old one, the screen the new one's length. */
@RunWith(RobolectricTestRunner.class)
public class SettingModPswActivityTest {
    private ReplacementServer server;
    private SettingModPswActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        screen = TestApp.start(SettingModPswActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String old, String newOne) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.current_psw)).setText(old);
        ((EditText) screen.findViewById(R.id.new_psw)).setText(newOne);
        ((EditText) screen.findViewById(R.id.confirm_new_psw)).setText(newOne);
        TestApp.tap(screen.findViewById(R.id.confirm_mod_psw));
        TestApp.waitFor(() -> TestApp.toast() != null);
    }

    @Test
    public void theOldPasswordIsCheckedAndTheNewOneTakesEffect() {
        submit("lishui123", "abc12");
        assertEquals("新密码不能少于6位", TestApp.toast());
        submit("wrong-one", "lishui456");
        assertEquals("原密码错误", TestApp.toast());
        assertFalse(screen.isFinishing());

        submit("lishui123", "lishui456");
        assertEquals("修改密码成功", TestApp.toast());
        assertTrue(screen.isFinishing());
        TestApp.signIn("zhangwei", "lishui456");
        assertEquals("lishui456", ((JSONArray) server.state.get("users.json")).optJSONObject(0).optString("password"));
    }
}
