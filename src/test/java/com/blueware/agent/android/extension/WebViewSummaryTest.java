package com.blueware.agent.android.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitoring agent's extension (public calls): what a page collected comes back in the harvested summary. */
@RunWith(RobolectricTestRunner.class)
public class WebViewSummaryTest {

    private static AjaxModel ajax(String url, int status) {
        AjaxModel model = new AjaxModel();
        model.url = url;
        model.method = "POST";
        model.status = status;
        model.startTime = 1718000000000L;
        model.duration = 120;
        return model;
    }

    @Test
    public void collectedRequestsComeBackValidOnesOnlyUntilCleared() throws Exception {
        AjaxDataCollector collector = AjaxDataCollector.getInstance();
        collector.clear();
        collector.add(ajax("https://pay.example/bill", 200));
        collector.add(ajax("", 200));
        collector.add(ajax("https://pay.example/order", 500));

        JSONArray requests = collector.asJsonArray();
        assertEquals(2, requests.length());
        JSONObject second = requests.getJSONObject(1);
        assertEquals("https://pay.example/order", second.getString("url"));
        assertEquals("POST", second.getString("method"));
        assertEquals(500, second.getInt("status"));
        assertEquals(120, second.getLong("duration"));

        collector.clear();
        assertEquals(0, collector.asJsonArray().length());
    }

    @Test
    public void pageTimingsResourcesAndGuidComeBackInTheSummary() throws Exception {
        WebViewSummary summary = WebViewSummary.newInstance("paypage");
        assertSame(summary, WebViewSummary.newInstance("paypage"));
        PageTimingModel load = new PageTimingModel();
        load.url = "file:///android_asset/sdmpay_shui/index.html";
        load.navigationStart = 1718000000000L;
        load.loadEventEnd = 1718000000850L;
        assertTrue(summary.addPageData(load));
        assertFalse(summary.addPageData(load.copy()));
        ResourceModel script = new ResourceModel();
        script.url = "file:///android_asset/sdmpay_shui/app.js";
        script.type = "script";
        summary.addResourceData(script);
        assertFalse(summary.addBlueWareGuid(""));
        summary.addBlueWareGuid("guid-1");

        JSONArray harvested = new JSONArray(summary.asJsonArray().toString());
        JSONArray base = harvested.getJSONArray(0);
        assertEquals("paypage", base.getString(0));
        assertEquals("android", base.getString(2));
        JSONArray timings = harvested.getJSONArray(1);
        assertEquals(1, timings.length());
        assertEquals(load.url, timings.getJSONArray(0).getString(0));
        assertEquals(1718000000000L, timings.getJSONArray(0).getLong(1));
        assertEquals(1718000000850L, timings.getJSONArray(0).getLong(10));
        assertEquals("script", harvested.getJSONArray(2).getJSONObject(0).getString("type"));
        assertEquals("guid-1", harvested.getJSONArray(3).getString(0));

        summary.clearAll();
        assertEquals("[]", new JSONArray(summary.asJsonArray().toString()).getJSONArray(1).toString());
        assertNotSame(summary, WebViewSummary.newInstance("otherpage"));
    }
}
