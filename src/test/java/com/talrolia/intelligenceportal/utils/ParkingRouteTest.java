package com.talrolia.intelligenceportal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.pelrara.mobileparklibs.WebBankActivity;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import replacement.ReplacementServer;

/** Smart parking (module ls_park): location, the parking SDK's initialisation, then its page. */
@RunWith(RobolectricTestRunner.class)
public class ParkingRouteTest {
    private ReplacementServer server;
    private SearchServiceActivity search;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        com.talrolia.intelligenceportal_demo.NewMainActivity home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
        home.findViewById(R.id.rel_search).performClick();
        search = TestApp.start(SearchServiceActivity.class, TestApp.nextStarted(home));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Finds 智慧停车 in the service search and taps it. */
    private void tapParking() {
        ((EditText) search.findViewById(R.id.modulesearch_input)).setText("智慧停车");
        ListView results = search.findViewById(R.id.modulesearch_resultlist);
        TestApp.waitFor(() -> search.findViewById(R.id.modulesearch_searchresult).getVisibility() == View.VISIBLE);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
    }

    private static void grantLocation() {
        shadowOf(IpApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theSdkInitialisesAndItsPageOpensWithTheOptions() throws Exception {
        grantLocation();
        tapParking();
        Intent opened = TestApp.nextStarted(search);
        assertEquals(WebBankActivity.class.getName(), opened.getComponent().getClassName());
        WebBankActivity page = TestApp.start(WebBankActivity.class, opened);

        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:" + server.port() + "/MobileServer/h5/u_index.html",
                loaded.buildUpon().clearQuery().build().toString());
        JSONObject options = new JSONObject(loaded.getQueryParameter("options"));
        assertEquals("tongtongSDK100770", options.getString("schemeHeader"));
        Map<?, ?> tokens = (Map<?, ?>) server.state.get("parking.tokens");
        assertEquals("770001", tokens.get(options.getString("token")));
        assertEquals("770001", ((Map<?, ?>) server.state.get("parking.users")).get("13857000001"));

        HttpURLConnection get = (HttpURLConnection) new URL(loaded.toString()).openConnection();
        try (InputStream in = get.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>智慧停车</h1>") && html.contains("tongtongSDK100770://scanCode?callback=onScan"));
        }
    }

    @Test
    public void withLocationRefusedTheToastShowsAndNoPageOpens() {
        tapParking();
        TestApp.settle(300);
        assertEquals("请到“我的-设置”中，进入“系统权限”开启相关权限！", TestApp.toast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(server.state.get("parking.tokens"));
    }

    @Test
    public void aFailedInitialisationShowsTheToastAndNoPage() throws Exception {
        ((JSONArray) server.stateFromData("parking_apps.json")).getJSONObject(0).put("appKey", "REVOKED");
        grantLocation();
        tapParking();
        TestApp.waitFor(() -> "初始化失败".equals(TestApp.toast()));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
