package com.talrolia.intelligenceportal.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import replacement.ReplacementServer;

/** The township hospital list (module ls_jk_yygh), as the router opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReservationListActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().stop();   // drops the picture loads still queued
        server.stop();
    }

    static ReservationListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationListActivity.class);
        intent.putExtra("title", "乡镇预约挂号");
        return TestApp.start(ReservationListActivity.class, intent);
    }

    @Test
    public void hospitalsAreSortedByDistanceFromTheHostsFix() {
        TestApp.hostLocation(28.5495, 119.8234);   // by Yaxi township, north of Lishui

        ListView list = open().findViewById(R.id.lv_reservation);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // the next fix of the 1 s scan sorts the list that has come in meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, list.getAdapter().getCount());
        assertTrue(TestApp.row(list, 0), TestApp.row(list, 0).startsWith("雅溪镇卫生院\n"));
        assertTrue(TestApp.row(list, 1), TestApp.row(list, 1).startsWith("碧湖镇中心卫生院\n"));
        assertTrue(TestApp.row(list, 2), TestApp.row(list, 2).startsWith("大港头镇卫生院\n"));
        double previous = 0;
        for (int i = 0; i < 3; i++) {
            String row = TestApp.row(list, i);
            double km = Double.parseDouble(row.substring(row.indexOf('\n') + 1, row.indexOf("km")));
            assertTrue(row, km >= previous);
            previous = km;
        }
        assertTrue(previous > 25);
    }

    @Test
    public void aHospitalWithoutCoordinatesLeavesTheOthersListed() throws Exception {
        server.<JSONObject>stateFromData("reservation_hospitals.json").getJSONArray("hospitals").getJSONObject(1).remove("HOSPITAL_LAT");
        TestApp.hostLocation(28.5495, 119.8234);

        ListView list = open().findViewById(R.id.lv_reservation);
        TestApp.waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aGuestAskingForHisAppointmentsIsSentToLogIn() {
        ReservationListActivity list = open();
        list.findViewById(R.id.img_my_reservation).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReserToLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的预约", next.getStringExtra("title"));
    }
}
