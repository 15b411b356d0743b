package com.qualenex.directbank.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.qualenex.directbank.R;
import com.qualenex.directbank.ui.TrsPasswordActivity;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The bank's checkout: it signs the portal user in to the bank, and the wallet payment asks for the password. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private static final String ORDER = "{\"ProFlag\":\"false\",\"ChannelId\":\"ZNMH\",\"DeptId\":\"0101\","
            + "\"znmh_idNumber\":\"33110219850312001X\",\"znmh_userName\":\"%E5%BC%A0%E4%BC%9F\",\"znmh_mobile\":\"13857000001\","
            + "\"znmh_isLogin\":\"1\",\"Amount\":\"12.50\",\"MidNam\":\"丽水市自来水公司\",\"OrderSeq\":\"SO2024050101\",\"MchId\":\"M01\"}";

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PayActivity start(String order) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("data", order)).setup().get();
        TestApp.waitFor(() -> pay.isFinishing() || ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return pay;
    }

    @Test
    public void theWalletPaymentTakesThePasswordAndTheBankLeavesItUnpaid() throws Exception {
        PayActivity pay = start(ORDER);
        assertTrue(TestApp.text(pay.getWindow().getDecorView()).contains("￥12.50\n丽水市自来水公司\t\tSO2024050101"));
        pay.findViewById(R.id.bank).performClick();
        pay.findViewById(R.id.myback).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        TrsPasswordActivity password = Robolectric.buildActivity(TrsPasswordActivity.class, asked.intent).setup().get();
        ((EditText) password.findViewById(R.id.se_trans_pwd_confirm)).setText("135790");
        password.findViewById(R.id.btConfirm).performClick();
        shadowOf(pay).receiveResult(asked.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        TestApp.waitFor(pay::isFinishing);
        assertEquals("支付未完成，订单未付款", TestApp.toast());
        JSONObject result = new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals("PY0001", result.getString("ReturnCode"));
        assertEquals("bank", result.getString("Flag"));
        assertTrue(server.state.get("bankPayments").toString().contains("\"OrderSeq\":\"SO2024050101\""));
    }

    @Test
    public void theAlipayOrderAsksForTheWholeAmountInCents() throws Exception {
        PayActivity pay = start(ORDER.replace("12.50", "2.10"));
        pay.findViewById(R.id.ali).performClick();
        pay.findViewById(R.id.myback).performClick();
        TestApp.waitFor(() -> String.valueOf(server.state.get("bankPayments")).contains("Amount"));
        assertTrue(String.valueOf(server.state.get("bankPayments")).contains("\"Amount\":\"210\""));
    }

    @Test
    public void withoutThePortalsSignInTheScreenClosesWithTheBanksAnswer() throws Exception {
        PayActivity pay = start(ORDER.replace("33110219850312001X", ""));
        assertTrue(pay.isFinishing());
        assertEquals(200, shadowOf(pay).getResultCode());
        assertEquals("请先登录智慧丽水", new JSONObject(shadowOf(pay).getResultIntent().getStringExtra("result")).getString("ReturnMsg"));
    }
}
