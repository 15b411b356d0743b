package com.galtaria.webserver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.galtaria.webserver.R;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import replacement.ReplacementServer;

/** The plugin bridge of the BestPay H5 page, called as the page calls it (prompt {service, action}). */
@RunWith(RobolectricTestRunner.class)
public class DroidHtml5Test {
    private ReplacementServer server;
    private PayPage page;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        page = PayPage.pay("S");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The message of a plugin result, which must be OK. */
    private String ok(String service, String action, String args) throws Exception {
        JSONObject result = new JSONObject(page.call(service, action, args));
        assertEquals(result.toString(), "OK", result.getString("status"));
        return result.getString("message");
    }

    private String error(String service, String action) throws Exception {
        JSONObject result = new JSONObject(page.call(service, action, "{}"));
        assertEquals("ERROR", result.getString("status"));
        return result.getString("message");
    }

    @Test
    public void appAnswersFromTheInstalledAppAndSetsTheTitle() throws Exception {
        assertEquals("1.0.0", ok("App", "getVersion", "{}"));
        assertEquals("sdmpay_shui", ok("App", "getAppId", "{}"));
        ok("App", "setTitle", "{\"title\":\"缴费确认\"}");
        assertEquals("缴费确认", page.title());

        assertEquals("monet", ok("App", "getNetworkType", "{}"));
        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", ok("App", "getNetworkType", "{}"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("unline", ok("App", "getNetworkType", "{}"));
    }

    @Test
    public void preferenceAndStorageKeepWhatThePagePuts() throws Exception {
        ok("Preference", "put", "{\"key\":\"lastBill\",\"value\":\"0578201912001\"}");
        assertEquals("0578201912001", ok("Preference", "get", "{\"key\":\"lastBill\",\"defValue\":\"\"}"));
        assertEquals("none", ok("Preference", "get", "{\"key\":\"lastBill\",\"defValue\":\"none\",\"prefname\":\"other\"}"));

        String db = "\"dbName\":\"bills.db\"";
        ok("Storage", "exeSQL", "{" + db + ",\"sql\":\"CREATE TABLE bill(no TEXT, amount TEXT)\"}");
        ok("Storage", "batchInsert", "{" + db + ",\"tableName\":\"bill\",\"columns\":\"no,amount\",\"data\":"
                + "[{\"no\":\"A1\",\"amount\":\"36.50\"},{\"no\":\"A2\",\"amount\":\"12.00\"}]}");
        assertEquals("[{\"no\":\"A2\",\"amount\":\"12.00\"}]", ok("Storage", "exeSQL",
                "{" + db + ",\"sql\":\"select no, amount from bill where no = ?\",\"params\":[\"A2\"]}"));
        assertEquals("[]", ok("Storage", "exeSQL", "{" + db + ",\"sql\":\"select * from bill where no = 'B'\"}"));
    }

    @Test
    public void base64AndDesRoundTrip() throws Exception {
        String encoded = new JSONObject(ok("Util", "base64Encode", "{\"remark\":\"丽水水费 2024-06\"}")).getString("remark");
        JSONObject decoded = new JSONObject(ok("Util", "base64Decode", new JSONObject().put("remark", encoded).toString()));
        assertEquals("丽水水费 2024-06", decoded.getString("remark"));

        String hex = ok("Security", "encrypt", "{\"source\":\"ORDER-1|36.50\"}");
        assertEquals("ORDER-1|36.50", ok("Security", "decrypt", "{\"encryptedData\":\"" + hex + "\"}"));
    }

    @Test
    public void userComesFromThePayCall() throws Exception {
        TestApp.signIn("lifang", "lifang2024");
        page = PayPage.pay("S");
        assertEquals("13857000002", ok("User", "getProduct", "{}"));
        assertEquals("01", ok("User", "getLocation", "{}"));
    }

    @Test
    public void anUnknownServiceOrActionIsNotFound() throws Exception {
        assertEquals("Plugin Nope未找到 ,请检查plugins.xml是否配置", error("Nope", "run"));
        assertEquals("Plugin App不支持 action run", error("App", "run"));
        assertEquals("Plugin Util不支持 action run", error("Util", "run"));
    }

    @Test
    public void anAsyncCallToAnUnknownServiceStillCallsBack() {
        page.callAsync("c1", "Nope", "run", "{}");
        TestApp.waitFor(() -> page.lastUrl().startsWith("javascript:BestpayHtml5.callBackJs"));
        assertEquals("javascript:BestpayHtml5.callBackJs(\"{\\\"status\\\":\\\"ERROR\\\",\\\"message\\\":"
                + "\\\"Plugin Nope未找到 ,请检查plugins.xml是否配置\\\"}\",\"c1\")", page.lastUrl());
    }

    @Test
    public void anAppThatIsNotInstalledOpensNoPage() {
        DroidHtml5 none = TestApp.start(DroidHtml5.class,
                new Intent(IpApplication.getInstance(), DroidHtml5.class).putExtra("APP_ID", "sdmpay_none"));
        assertNull(shadowOf((WebView) none.findViewById(R.id.html5_webview)).getLastLoadedUrl());
    }
}
