package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.constants.ConfigMethod;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import replacement.ReplacementServer;

/** Public bikes (module cszxc): stations from 8000 with the counts of 2973, drawn around the host's position. */
@RunWith(RobolectricTestRunner.class)
public class CityPublicBikeActivityTest {
    private ReplacementServer server;
    private CityPublicBikeActivity activity;
    private MapView mapView;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // the loading spinner's frames must not run the clock past the 500 ms of the nearby stations
        ShadowChoreographer.setPaused(true);
        TestApp.hostLocation(32.0440, 118.7850);
        activity = TestApp.start(CityPublicBikeActivity.class, null);
        mapView = activity.findViewById(R.id.bmapsview);
        map = mapView.getMap();
        // the nearby stations are drawn first, once the counts are in; the clock moves a frame at a time
        TestApp.waitFor(() -> !map.getMarkers().isEmpty(), 16);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Marker marker(String latitude) {
        for (Marker marker : map.getMarkers()) {
            if (String.format("%.6f", marker.getPosition().latitude).equals(latitude)) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude);
    }

    private String window() {
        assertNotNull(map.getInfoWindow());
        return TestApp.text(map.getInfoWindow().getView());
    }

    @Test
    public void stationsAreMarkedAndATapShowsTheirCounts() {
        // the two stations within 2 km first, then all six
        assertEquals(2, map.getMarkers().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(6, map.getMarkers().size());
        // the first fix is uploaded with the module key
        TestApp.waitFor(() -> server.state.get("mapUploads") != null && !uploads().isEmpty());
        assertEquals("cszxc", uploads().get(0).optString("moudlekey"));

        TestApp.tapMarker(mapView, marker("32.049000"));
        assertEquals("汉中门站\n建邺区\n可借：\n8辆\n可还：\n12辆\n", window());
        // a station that reports no bikes and no docks shows dashes
        TestApp.tapMarker(mapView, marker("31.940000"));
        assertTrue(window(), window().startsWith("百家湖站\n江宁区\n可借：\n--辆\n可还：\n--辆"));
    }

    @Test
    public void aTapWhileOnlyTheNearbyStationsAreDrawnShowsTheStationTapped() {
        TestApp.tapMarker(mapView, marker("32.042000"));
        assertTrue(window(), window().startsWith("朝天宫站\n秦淮区\n可借：\n15辆\n可还：\n9辆"));
    }

    @Test
    public void theCardButtonsOpenTheirPagesFromTheConfiguration() throws Exception {
        View instructions = activity.findViewById(R.id.btn_banka_shuoming);
        instructions.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the configuration that the start loads (2981)
        ConfigMethod.getInstance(activity).saveConfig(new JSONObject(ReplacementServer.dataObject("config.json").toString()));
        instructions.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(IpApplication.configMap.get("bicyle_cardInstructions").getValue(), page.getStringExtra("url"));
        activity.findViewById(R.id.btn_banka_dian).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("公共自行车办卡点", page.getStringExtra("title"));
        assertEquals(IpApplication.configMap.get("bicyle_cardPlace").getValue(), page.getStringExtra("url"));
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> uploads() {
        return (List<JSONObject>) server.state.get("mapUploads");
    }
}
