package com.talrolia.intelligenceportal.activity.bestpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galtaria.webserver.app.DroidHtml5;
import com.galtaria.webserver.app.PayPage;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import replacement.ReplacementServer;

/** BestPayTool.pay (a public call): the BestPay H5 bill page opens with the bill. */
@RunWith(RobolectricTestRunner.class)
public class BestPayToolTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWaterBillUnpacksTheAppAndOpensThePageWithTheBill() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        File manifest = new File(IpApplication.getInstance().getFilesDir(), "html5/sdmpay_shui/MANIFEST.properties");
        assertFalse(manifest.exists());
        Activity host = PayPage.host();
        BestPayTool.getInstance().pay(host, "13857000001", "丽水市自来水公司", "3311020001", "S", "0578201912001", "ORDER-1", 7);

        assertTrue(manifest.exists());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DroidHtml5.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals("13857000001", started.intent.getStringExtra("PRODUCTNO"));
        PayPage page = PayPage.open(started.intent);
        assertEquals("水费", page.title());
        String script = page.lastUrl();
        assertTrue(script, script.startsWith("javascript:mynjFunction(\""));
        JSONObject bill = new JSONObject(new JSONObject("{\"b\":" + script.substring(24, script.length() - 1) + "}").getString("b"));
        assertEquals("13857000001", bill.getString("BARCODE"));
        assertEquals("0578201912001", bill.getString("SYSBILLNO"));
        assertEquals("丽水市自来水公司", bill.getString("PAYORGNAME"));
    }

    @Test
    public void electricityAndGasBillsGetTheirTitlesAndABillWithoutOrderStops() {
        assertEquals("电费", PayPage.pay("D").title());
        assertEquals("燃气费", PayPage.pay("M").title());

        Activity host = PayPage.host();
        BestPayTool.getInstance().pay(host, "13857000001", "丽水市自来水公司", "3311020001", "S", "0578201912001", "", 7);
        assertEquals("参数异常", TestApp.toast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
