package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

import replacement.ReplacementServer;

/** The module page: opening it, its title bar, and what it does for the page. */
@RunWith(RobolectricTestRunner.class)
public class MoudleWebActivityTest {
    private static final String SDJF = "http://203.0.113.10:8000/lsh5/sdjf/index.html";
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JSONObject partner() {
        return ReplacementServer.dataObject("web_partners.json").optJSONArray("apps").optJSONObject(0);
    }

    /** The page as the web view fetches it from the server: its status and text. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aModulePageOpensWithItsUrlCompleted() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        IpApplication.moduleMap.put("ls_sdjf", new Gson().fromJson(
                "{KEY:'ls_sdjf',NEEDSHARE:'1',SHAREDETAIL:'lsSdjf#1'}", CityModuleEntity.class));
        shadowOf((LocationManager) IpApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(IpApplication.getInstance(), MoudleWebActivity.class)
                .putExtra("url", SDJF + "?isToken=0&gpson=-1&steps=-1&userId=&moduletitle=%E7%BC%B4%E8%B4%B9")
                .putExtra("title", "水电气缴费").putExtra("key", "ls_sdjf").putExtra("znmhFlag", "0")
                .putExtra("publickey", partner().getString("publicKey")).putExtra("needAuth", "0");
        MoudleWebActivity page = TestApp.start(MoudleWebActivity.class, intent);

        String url = Page.shadow(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/lsh5/sdjf/index.html?"));
        assertTrue(url, url.contains("token=" + IpApplication.getInstance().getSPData("verifyToken")));
        assertTrue(url, url.contains("gpson=1") && !url.contains("steps=-1"));
        String userId = URLDecoder.decode(url.replaceAll(".*[?&]userId=([^&]*).*", "$1"), "utf-8");
        assertEquals("10001", new String(RSAUtils.decryptByPrivateKey(Base64Utils.decode(userId),
                partner().getString("privateKey")), "utf-8"));
        assertTrue(fetch(url).startsWith("200 <html><head><title>水电气缴费"));
        assertEquals("缴费", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aStaleOrForeignTimestampIsRefusedByThePage() throws Exception {
        MoudleWebActivity page = Page.open(SDJF + "?a=1", "水电气缴费", "ls_other");
        assertTrue(fetch(Page.shadow(page).getLastLoadedUrl()).startsWith("403"));
    }

    @Test
    public void backWalksThePagesThenCloses() throws Exception {
        MoudleWebActivity page = Page.open(SDJF + "?refresh=yes", "水电气缴费", "ls_sdjf");
        assertEquals("水电气缴费", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        TestApp.settle(900);
        Page.go(page, "http://203.0.113.10:8000/lsh5/water/pay.html?moduletitle=%E6%B0%B4%E8%B4%B9");
        assertEquals("水费", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertTrue(Page.shadow(page).getLastLoadedUrl().contains("/water/pay.html"));

        page.findViewById(R.id.btn_left).performClick();
        assertTrue(Page.shadow(page).getLastLoadedUrl().contains("/sdjf/index.html"));
        assertEquals(1, Page.shadow(page).getReloadInvocations());
        assertEquals("水电气缴费", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theErrorTipReloadsAndCloseFinishes() {
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        android.webkit.WebView view = Page.view(page);
        Page.shadow(page).getWebViewClient().onReceivedError(view, -2, "net", view.getUrl());
        View tip = page.findViewById(R.id.no_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(1, Page.shadow(page).getReloadInvocations());
        page.findViewById(R.id.text_webclose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWaterPaymentPageLoadsTheAddressTheServerGives() {
        Intent intent = new Intent(IpApplication.getInstance(), MoudleWebActivity.class)
                .putExtra("url", "http://203.0.113.10:8000/zjsy-ls-server/water?pageType=pay&payitemCode=WATER01&customInfo=A1")
                .putExtra("title", "水费").putExtra("key", "ls_water").putExtra("znmhFlag", "2");
        MoudleWebActivity page = TestApp.start(MoudleWebActivity.class, intent);
        TestApp.waitFor(() -> Page.shadow(page).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:" + server.port() + "/lsh5/water/pay.html?pageType=pay&payitemCode=WATER01&customInfo=A1",
                Page.shadow(page).getLastLoadedUrl());
    }
}
