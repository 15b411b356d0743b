package com.galtaria.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrolia.intelligenceportal.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import replacement.ReplacementServer;

/** The BestPay account login screen, against the replacement account server (which holds no accounts). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13857000001";
    private ReplacementServer server;
    private LoginActivity login;
    private Button ok;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        login = TestApp.start(LoginActivity.class, null);
        ok = login.findViewById(R.id.login_button);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /**
     * Types the account number and waits until the screen has the server's answer about SMS codes:
     * its loading dialog (id 0) is removed (the host's removeDialog leaves the dialog drawn).
     */
    private void typeAccount() {
        field(R.id.login_bestpay_account_edit).setText(PHONE);
        TestApp.waitFor(() -> shadowOf(login).getDialogById(0) == null);
    }

    /** Taps login and returns the message of the dialog that answers, closing it with its button. */
    private String login() {
        ShadowDialog.reset();
        ok.performClick();
        TestApp.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.positiveButton) != null;
        });
        Dialog answer = ShadowDialog.getLatestDialog();
        answer.findViewById(R.id.positiveButton).performClick();
        return TestApp.text(answer.findViewById(R.id.message)).trim();
    }

    private String sentCode() {
        return ((Map<String, String>) server.state.get("bestpay.sms")).get(PHONE);
    }

    @Test
    public void anEmptyPhoneOrPasswordLeavesLoginOffWithTheFieldsPrompts() {
        assertFalse(ok.isEnabled());
        assertEquals("请输入翼支付账号（手机号）", field(R.id.login_bestpay_account_edit).getHint().toString());

        login.findViewById(R.id.password_login_button).performClick();
        typeAccount();
        assertFalse(ok.isEnabled());
        assertEquals(View.VISIBLE, field(R.id.login_bestpay_password_edit).getVisibility());
        assertEquals("请输入登录密码", field(R.id.login_bestpay_password_edit).getHint().toString());

        field(R.id.login_bestpay_password_edit).setText("lishui123");
        assertTrue(ok.isEnabled());
        assertEquals("手机号" + PHONE + "未开通翼支付账户", login());
    }

    @Test
    public void theSmsButtonCountsDownAndTheLoginIsRefused() {
        typeAccount();
        Button send = login.findViewById(R.id.login_sms_shoudong_btn);
        send.performClick();
        TestApp.waitFor(() -> "60".equals(send.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", send.getText().toString());
        assertFalse(send.isEnabled());

        field(R.id.sms_verify_edit).setText(sentCode());
        assertEquals("手机号" + PHONE + "未开通翼支付账户", login());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aWrongOrUsedSmsCodeIsRefusedFirst() {
        typeAccount();
        login.findViewById(R.id.login_sms_shoudong_btn).performClick();
        TestApp.waitFor(() -> sentCode() != null);
        String code = sentCode();
        field(R.id.sms_verify_edit).setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("短信验证码错误", login());

        field(R.id.sms_verify_edit).setText(code);
        assertEquals("手机号" + PHONE + "未开通翼支付账户", login());
        assertEquals("请先获取短信验证码", login());
    }
}
