package com.talrolia.intelligenceportal.activity.city.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** Flights (module cshbcx): arrivals and departures from request 4098. */
@RunWith(RobolectricTestRunner.class)
public class FlightMainActivityTest {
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
    public void arrivalsThenDeparturesFromTheServer() {
        FlightMainActivity flights = TestApp.start(FlightMainActivity.class, null);
        ListView list = flights.findViewById(R.id.lv_flight);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(TestApp.row(list, 1).startsWith("CZ3521\n南方航空\n广州白云\n11:15\n11:50\n"));
        assertTrue(TestApp.row(list, 2).startsWith("HU7205\n海南航空\n海口美兰\n15:20\n") && TestApp.row(list, 2).endsWith("取消\n"));

        flights.findViewById(R.id.tv_flight_out).performClick();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("目的站", TestApp.text(flights.findViewById(R.id.tv_flight_head_03)).trim());
        assertTrue(TestApp.row(list, 2).startsWith("FM9231\n上海航空\n昆明长水\n18:05\n"));
    }
}
