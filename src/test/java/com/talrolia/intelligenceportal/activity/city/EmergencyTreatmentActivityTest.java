package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import replacement.ReplacementServer;

/** The 120 emergency call (module cs120): the map on the host's position, the SIM's number, the call and the report. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTreatmentActivityTest {
    private ReplacementServer server;
    private EmergencyTreatmentActivity activity;
    private MapView mapView;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        IpApplication app = IpApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.CALL_PHONE);
        TestApp.hostLocation(28.4500, 119.9200);
        TestApp.hostTask(EmergencyTreatmentActivity.class);
        ActivityController<EmergencyTreatmentActivity> screen = Robolectric.buildActivity(EmergencyTreatmentActivity.class);
        // the SIM's number, on the screen's own telephony service
        shadowOf((TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+86 139-0578-1234");
        activity = screen.setup().get();
        mapView = activity.findViewById(R.id.mapview);
        map = mapView.getMap();
        TestApp.waitFor(() -> list("mapUploads") != null && !list("mapUploads").isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> list(String name) {
        return (List<JSONObject>) server.state.get(name);
    }

    private JSONObject callAndReport() {
        activity.findViewById(R.id.emergency_treatment_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:120", call.getDataString());
        TestApp.waitFor(() -> list("emergencyReports") != null && !list("emergencyReports").isEmpty());
        return list("emergencyReports").get(0);
    }

    /** The report carries the national (GCJ-02) coordinates of the Baidu point: about 0.006 south and 0.0065 west of it. */
    private static void assertReportedAt(MyLocationData position, JSONObject report) {
        assertEquals(position.latitude - 0.006, report.optDouble("latitude"), 0.0004);
        assertEquals(position.longitude - 0.0065, report.optDouble("longitude"), 0.0004);
    }

    @Test
    public void aChosenPointIsCalledInWithTheSimNumber() {
        // the map on the host's fix (Baidu coordinates), uploaded with the module key; the SIM's number shown
        MyLocationData fix = map.getLocationData();
        assertEquals(fix.latitude, map.getMapStatus().target.latitude, 1e-9);
        JSONObject upload = list("mapUploads").get(0);
        assertEquals("cs120", upload.optString("moudlekey"));
        assertEquals(fix.latitude, upload.optDouble("latitude"), 1e-9);
        assertEquals(28.4523, fix.latitude, 0.0002);
        assertEquals("13905781234", ((TextView) activity.findViewById(R.id.emergency_treatment_phonenum)).getText().toString());

        activity.findViewById(R.id.emergency_treatment_choose).performClick();
        Point p = map.getProjection().toScreenLocation(map.getMapStatus().target);
        LatLng chosen = map.getProjection().fromScreenLocation(new Point(p.x + 60, p.y + 40));
        TestApp.tapMap(mapView, p.x + 60, p.y + 40);
        MyLocationData position = map.getLocationData();
        assertEquals(chosen.latitude, position.latitude, 1e-9);
        assertEquals(chosen.longitude, position.longitude, 1e-9);

        JSONObject report = callAndReport();
        assertEquals("13905781234", report.optString("phone"));
        assertReportedAt(position, report);
    }

    @Test
    public void aTypedNumberIsReportedAndGpsReturnsToTheFix() {
        MyLocationData fix = map.getLocationData();
        TestApp.tapMap(mapView, 20, 20);
        activity.findViewById(R.id.emergency_treatment_gps).performClick();
        assertEquals(fix.latitude, map.getLocationData().latitude, 1e-9);
        assertEquals(fix.longitude, map.getLocationData().longitude, 1e-9);

        activity.findViewById(R.id.emergency_treatment_phonenumlayout).performClick();
        EditText edit = activity.findViewById(R.id.emergency_treatment_edit);
        assertEquals("13905781234", edit.getText().toString());
        edit.setText("13857009999");
        JSONObject report = callAndReport();
        assertEquals("13857009999", report.optString("phone"));
        assertReportedAt(fix, report);
    }

    @Test
    public void confirmingAnEditedAddressNeitherCallsNorChangesTheNumber() {
        activity.findViewById(R.id.emergency_treatment_addresslayout).performClick();
        ((EditText) activity.findViewById(R.id.emergency_treatment_edit)).setText("丽水市莲都区人民街1号");
        activity.findViewById(R.id.emergency_treatment_confirm).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("丽水市莲都区人民街1号", ((TextView) activity.findViewById(R.id.emergency_treatment_address)).getText().toString());
        assertEquals("13905781234", ((TextView) activity.findViewById(R.id.emergency_treatment_phonenum)).getText().toString());
    }
}
