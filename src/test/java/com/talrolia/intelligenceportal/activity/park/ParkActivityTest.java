package com.talrolia.intelligenceportal.activity.park;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The older car-park screen, opened by intent: the same car parks, sorted on the sixth location fix. */
@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {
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
    public void theSameCarParksAreShownAndListedByDistance() {
        TestApp.hostLocation(28.4500, 119.9200);
        ParkActivity activity = TestApp.start(ParkActivity.class,
                new Intent(IpApplication.getInstance(), ParkActivity.class).putExtra("title", "停车场"));
        TextView more = activity.findViewById(R.id.tv_more_park);
        TestApp.waitFor(more::hasOnClickListeners, 1000);
        assertEquals(4, ((MapView) activity.findViewById(R.id.mapView)).getMap().getMarkers().size());
        assertEquals("中山街停车场", ((TextView) activity.findViewById(R.id.tv_map_name)).getText().toString());
        assertEquals("0.18km", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());

        more.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        shadowOf(list).populateItems();
        assertEquals("丽水火车站停车场\n3.78km\n二类·150泊位\n导航\n", TestApp.text(list.getChildAt(3)));
    }
}
