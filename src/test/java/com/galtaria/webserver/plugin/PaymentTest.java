package com.galtaria.webserver.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galtaria.app.PayResultActivity;
import com.galtaria.webserver.R;
import com.galtaria.webserver.app.PayPage;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import replacement.ReplacementServer;

/** Payment.onPay, as the page calls it: the plug-in update check, then the payment plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String BILL = "{\"params\":{\"SYSBILLNO\":\"0578201912001\",\"TXNAMT\":\"36.50\"}}";
    private ReplacementServer server;
    private PayPage page;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        page = PayPage.pay("S");
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void installPlugIn() {
        PackageInfo plugIn = new PackageInfo();
        plugIn.packageName = "com.chinatelecom.bestpayplugin";
        plugIn.versionName = "2.1.0";
        shadowOf(page.activity.getPackageManager()).installPackage(plugIn);
    }

    /** Waits for the payment plug-in's screen and plays it: the stand-in ends it unpaid. */
    private void payScreenAnswers() {
        TestApp.waitFor(() -> shadowOf(page.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(PayResultActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(PayResultActivity.class, started.intent).setup().get();
        shadowOf(page.activity).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void onPayChecksForUpdatesThenThePaymentAnswersUnpaid() {
        installPlugIn();
        page.callAsync("c1", "Payment", "onPay", BILL);
        payScreenAnswers();
        TestApp.waitFor(() -> page.lastUrl().startsWith("javascript:BestpayHtml5.callBackJs"));
        assertEquals("javascript:BestpayHtml5.callBackJs(\"{\\\"status\\\":\\\"ERROR\\\",\\\"message\\\":\\\"failuer\\\"}\",\"c1\")",
                page.lastUrl());
        assertEquals("未支付", TestApp.toast());
    }

    @Test
    public void withoutThePlugInNoPaymentStarts() {
        page.callAsync("c1", "Payment", "onPay", BILL);
        TestApp.waitFor(() -> "网关支值插件尚未安装！".equals(TestApp.toast()));
        assertNull(shadowOf(page.activity).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedUpdateCheckOffersARetry() throws Exception {
        installPlugIn();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + closed);
        page.callAsync("c1", "Payment", "onPay", BILL);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertEquals("网络连接超时，是否重试？", TestApp.text(timeout.findViewById(R.id.message)).trim());

        server = ReplacementServer.start(0);
        timeout.findViewById(R.id.positiveButton).performClick();
        payScreenAnswers();
        TestApp.waitFor(() -> "未支付".equals(TestApp.toast()));
    }

    @Test
    public void aNewerPlugInWithoutIsOptionalIsOfferedAsAnUpdate() {
        page.activity.onPayCheckUpdate.setCurVersion("2.1.0");
        page.activity.onPayHandler.obtainMessage(PluginCheckUpdate.UPDATE_MSG_OK,
                "{\"ERRORCODE\":\"000000\",\"VERSION\":\"2.2.0\",\"VERDESC\":\"修复缴费问题\",\"URL\":\"\"}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(TestApp.text(update.getWindow().getDecorView()).contains("新版本：2.2.0"));
    }
}
