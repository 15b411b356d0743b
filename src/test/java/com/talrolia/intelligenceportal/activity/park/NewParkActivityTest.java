package com.talrolia.intelligenceportal.activity.park;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.sports.SportsWebViewActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import replacement.ReplacementServer;

/** Parking (module ls_cs_tcc): the car parks of catalog 135 around the host's position. */
@RunWith(RobolectricTestRunner.class)
public class NewParkActivityTest {
    private ReplacementServer server;
    private NewParkActivity activity;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.hostLocation(28.4500, 119.9200);
        activity = TestApp.start(NewParkActivity.class,
                new Intent(IpApplication.getInstance(), NewParkActivity.class).putExtra("title", "停车场"));
        map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        // the driving distances come on a location scan after the car parks; the card shows the nearest on the next
        TestApp.waitFor(() -> !"0.00km".equals(text(R.id.tv_distance)) && !text(R.id.tv_distance).isEmpty(), 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NewParkActivity open() {
        activity = TestApp.start(NewParkActivity.class,
                new Intent(IpApplication.getInstance(), NewParkActivity.class).putExtra("title", "停车场"));
        return activity;
    }

    @Test
    public void aCarParkWithoutCoordinatesIsLeftOffTheMap() throws Exception {
        server.<JSONObject>stateFromData("city_content.json").getJSONObject("catalogs").getJSONArray("135")
                .put(new JSONObject().put("sourceLabel", "停车场").put("properties", new JSONObject()
                        .put("name", "新建停车场").put("address", "丽水市莲都区").put("open", "5").put("feeLevel", "一类")));
        map = ((MapView) open().findViewById(R.id.mapView)).getMap();
        TestApp.waitFor(() -> text(R.id.tv_distance).equals("0.18km"), 1000);
        assertEquals(4, map.getMarkers().size());
        assertEquals("查看附近4个停车场", text(R.id.tv_more_park));
    }

    @Test
    public void distancesComeInWhereTheDecimalMarkIsAComma() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            open();
            TestApp.waitFor(() -> text(R.id.tv_distance).equals("0,18km"), 1000);
            assertEquals("中山街停车场", text(R.id.tv_map_name));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutCarParksTheUsersZoomStays() throws Exception {
        server.<JSONObject>stateFromData("city_content.json").getJSONObject("catalogs").put("135", new JSONArray());
        map = ((MapView) open().findViewById(R.id.mapView)).getMap();
        TestApp.waitFor(() -> map.getMapStatus().zoom == 18f, 1000);
        activity.findViewById(R.id.lin_low_map).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(17f, map.getMapStatus().zoom, 0f);
    }

    @Test
    public void theNearestCarParkIsOnTheCardAndTheOthersAreListedByDistance() {
        assertEquals("停车场", text(R.id.text_title));
        assertEquals(4, map.getMarkers().size());
        assertEquals("中山街停车场", text(R.id.tv_map_name));
        assertEquals("0.18km", text(R.id.tv_distance));
        assertEquals("一类·12泊位", text(R.id.tv_map_detail));
        assertEquals("查看附近4个停车场", text(R.id.tv_more_park));

        activity.findViewById(R.id.tv_more_park).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        shadowOf(list).populateItems();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(TestApp.text(list.getChildAt(i)));
        }
        assertEquals("中山街停车场\n0.18km\n一类·12泊位\n导航\n万地广场地下停车场\n1.43km\n一类·86泊位\n导航\n"
                + "白云森林公园停车场\n2.43km\n三类·40泊位\n导航\n丽水火车站停车场\n3.78km\n二类·150泊位\n导航\n", rows.toString());

        // a car park chosen from the list takes the card's place, and navigation goes there
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("白云森林公园停车场", text(R.id.tv_map_name));
        assertEquals("2.43km", text(R.id.tv_distance));
        activity.findViewById(R.id.lin_navigation).performClick();
        assertEquals("白云森林公园停车场", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_navi_target)).getText().toString());
    }

    @Test
    public void aMarkerShowsItsCarParkAndTheCardOpensNavigation() {
        Marker far = map.getMarkers().get(3);
        TestApp.tapMarker((MapView) activity.findViewById(R.id.mapView), far);
        assertEquals("白云森林公园停车场\n丽水市莲都区白云山路\n三类·40泊位\n", TestApp.text(map.getInfoWindow().getView()));

        activity.findViewById(R.id.lin_navigation).performClick();
        Dialog navigation = ShadowDialog.getLatestDialog();
        assertEquals(NativeDialog.class, navigation.getClass());
        assertEquals("中山街停车场", ((TextView) navigation.findViewById(R.id.tv_navi_target)).getText().toString());

        activity.findViewById(R.id.img_details).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportsWebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("停车须知", notice.getStringExtra("title"));
        SportsWebViewActivity page = TestApp.start(SportsWebViewActivity.class, notice);
        assertEquals("http://127.0.0.1:" + server.port() + "/myls-third-party/static/parkingNotice.html",
                shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView()).getLastLoadedUrl());
    }
}
