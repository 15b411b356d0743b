package com.talrolia.intelligenceportal.activity.city.blood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The blood hub (module csxxue) with its stock, outlets and record pages, the agency map and the notes. */
@RunWith(RobolectricTestRunner.class)
public class BloodRecordMainActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BloodRecordMainActivity hub() {
        return TestApp.start(BloodRecordMainActivity.class, null);
    }

    private static ListView agencies(BloodRecordMainActivity hub) {
        ListView list = hub.findViewById(R.id.listagency);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the map where the marker's icon stands. */
    private static void tap(MapView map, Marker marker) {
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        View surface = map.getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
    }

    @Test
    public void theStockPageShowsEachTypesLevelAndTheAgencies() {
        BloodRecordMainActivity hub = hub();
        ListView list = agencies(hub);
        assertEquals("正常", text(hub.getWindow().getDecorView(), R.id.text_A_status));
        assertEquals("偏低", text(hub.getWindow().getDecorView(), R.id.text_B_status));
        assertEquals("紧缺", text(hub.getWindow().getDecorView(), R.id.text_O_status));
        assertEquals("正常", text(hub.getWindow().getDecorView(), R.id.text_AB_status));
        // the bars: 紧缺 2/10, 偏低 4/10 and 正常 8/10 of the full width
        int full = (int) hub.getResources().getDimension(R.dimen.blood_status_width);
        assertEquals(full * 2 / 10, hub.findViewById(R.id.img_O).getLayoutParams().width);
        assertEquals(full * 4 / 10, hub.findViewById(R.id.img_B).getLayoutParams().width);
        assertEquals(full * 8 / 10, hub.findViewById(R.id.img_A).getLayoutParams().width);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("龙泉市血库", text(row, R.id.text_agency_name));
        assertEquals("0578-7111003", text(row, R.id.text_tel));
    }

    @Test
    public void theOutletsPageMarksEachOutletAndLocatesTheUser() {
        BloodRecordMainActivity hub = hub();
        hub.findViewById(R.id.linear_pointer).performClick();
        MapView map = hub.findViewById(R.id.bmapsview);
        BaiduMap baidu = map.getMap();
        TestApp.waitFor(() -> baidu.getMarkers().size() == 3);
        assertEquals(28.4121, baidu.getMarkers().get(2).getPosition().latitude, 1e-9);

        tap(map, baidu.getMarkers().get(2));
        ViewGroup window = (ViewGroup) baidu.getInfoWindow().getView();
        assertEquals("开发区献血点", text(window, R.id.text_name));
        assertEquals("丽水经济开发区绿谷大道", text(window, R.id.text_add));
        assertEquals("电话：\n0578-2111013\n", TestApp.text(window.findViewById(R.id.linear_tel)));

        shadowOf(IpApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.4500);
        here.setLongitude(119.9200);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) IpApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        hub.findViewById(R.id.imgLocation).performClick();
        TestApp.waitFor(() -> baidu.getLocationData() != null);
        // the host's fix in Baidu's coordinates, a few hundred metres off, and the camera on it
        assertEquals(28.45, baidu.getLocationData().latitude, 0.01);
        assertEquals(119.92, baidu.getLocationData().longitude, 0.02);
        assertEquals(baidu.getLocationData().latitude, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(18f, baidu.getMapStatus().zoom, 0f);
    }

    @Test
    public void anAgencyOpensOnItsMapWithPhoneRowsAndItsNotesOnTheNoteUrl() {
        BloodRecordMainActivity hub = hub();
        ListView list = agencies(hub);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.relate_location).performClick();
        Intent mapIntent = shadowOf(hub).getNextStartedActivity();
        BloodAgencyPointerActivity agency = TestApp.start(BloodAgencyPointerActivity.class, mapIntent);
        MapView map = agency.findViewById(R.id.bmapsview);
        BaiduMap baidu = map.getMap();
        assertEquals(28.4563, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(14f, baidu.getMapStatus().zoom, 0f);
        tap(map, baidu.getMarkers().get(0));
        View window = baidu.getInfoWindow().getView();
        assertEquals("丽水市莲都区丽阳街", text(window, R.id.text_name));
        ViewGroup phones = window.findViewById(R.id.linear_tel);
        assertEquals("电话：\n0578-2111001\n电话：\n0578-2111002\n", TestApp.text(phones));
        phones.getChildAt(1).performClick();
        Intent call = shadowOf(agency).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0578-2111002", call.getDataString());

        row.findViewById(R.id.relate_matters).performClick();
        BloodMattersActivity notes = TestApp.start(BloodMattersActivity.class, shadowOf(hub).getNextStartedActivity());
        assertEquals("http://127.0.0.1:" + server.port() + "/blood/notes.html",
                ((WebView) notes.findViewById(R.id.blood_matters)).getUrl());
    }

    @Test
    public void aSignedInDonorSeesTheCollectionsAsRows() {
        TestApp.signIn("zhangwei", "lishui123");
        BloodRecordMainActivity hub = hub();
        hub.findViewById(R.id.linear_record).performClick();
        ListView records = hub.findViewById(R.id.listRecord);
        TestApp.waitFor(() -> records.getAdapter() != null);
        assertEquals("张伟", text(hub.getWindow().getDecorView(), R.id.textName));
        assertEquals("A型", text(hub.getWindow().getDecorView(), R.id.textBloodType));
        assertEquals(3 + 1, records.getAdapter().getCount());
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("400ml", text(first, R.id.textNum));
        assertEquals("2023-03-18", text(first, R.id.textDate));
    }

    @Test
    public void aSignedInUserWithoutDonationsSeesTheEmptyState() {
        TestApp.signIn("lifang", "lifang2024");
        BloodRecordMainActivity hub = hub();
        hub.findViewById(R.id.linear_record).performClick();
        View nothing = hub.findViewById(R.id.linearNothing);
        TestApp.waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(hub.getString(R.string.blood_record_tip1), text(hub.getWindow().getDecorView(), R.id.textTip));
    }

    @Test
    public void aGuestIsRefusedTheRecordTab() {
        BloodRecordMainActivity hub = hub();
        hub.findViewById(R.id.linear_record).performClick();
        assertEquals("您尚未登录，请先登录！", TestApp.toast());
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theStockPageShowsTheBloodBanksNotice() {
        BloodRecordMainActivity hub = hub();
        agencies(hub);
        TextView notice = hub.findViewById(R.id.text_blood_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("O型血库存紧缺，欢迎符合条件的市民就近献血。", notice.getText().toString());
    }

    @Test
    public void aGuestSwipingToTheRecordPageIsSentBack() {
        BloodRecordMainActivity hub = hub();
        androidx.viewpager.widget.ViewPager pager = hub.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals("您尚未登录，请先登录！", TestApp.toast());
        assertEquals(1, pager.getCurrentItem());
    }
}
