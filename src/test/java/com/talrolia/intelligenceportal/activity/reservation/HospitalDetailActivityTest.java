package com.talrolia.intelligenceportal.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.model.reservation.SectionInfo;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** A hospital's departments (2318) and the department search over them. */
@RunWith(RobolectricTestRunner.class)
public class HospitalDetailActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().stop();
        server.stop();
    }

    /** Opens the hospital {@code row} of the list screen, as a tap on it does. */
    static HospitalDetailActivity openHospital(int row) {
        ReservationListActivity list = ReservationListActivityTest.open();
        ListView hospitals = list.findViewById(R.id.lv_reservation);
        TestApp.waitFor(() -> hospitals.getAdapter() != null);
        hospitals.performItemClick(null, row, row);
        HospitalDetailActivity detail = TestApp.start(HospitalDetailActivity.class, shadowOf(list).getNextStartedActivity());
        ListView classes = detail.findViewById(R.id.lv_classify);
        TestApp.waitFor(() -> classes.getAdapter() != null);
        return detail;
    }

    @Test
    public void departmentsFollowTheChosenClassAndTheSearchFiltersThemAsTheUserTypes() {
        HospitalDetailActivity detail = openHospital(0);   // without a fix, in the server's order
        assertEquals("碧湖镇中心卫生院", TestApp.text(detail.findViewById(R.id.text_title)).trim());
        ListView classes = detail.findViewById(R.id.lv_classify);
        ListView sections = detail.findViewById(R.id.lv_section);
        assertEquals(3, classes.getAdapter().getCount());
        assertEquals("普通内科\n", TestApp.row(sections, 0));
        assertEquals("心血管内科\n", TestApp.row(sections, 1));

        classes.performItemClick(null, 2, 2);
        assertEquals("中医科\n", TestApp.row(classes, 2));
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("针灸推拿科\n", TestApp.row(sections, 1));

        detail.findViewById(R.id.lin_search).performClick();
        SectionSearchActivity search = TestApp.start(SectionSearchActivity.class, shadowOf(detail).getNextStartedActivity());
        EditText query = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.lv_section);
        query.setText("内科");
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("中医内科\n(中医科)\n", TestApp.row(results, 2));
        query.setText("针灸");
        assertEquals(1, results.getAdapter().getCount());
        query.setText("");
        assertEquals(0, results.getAdapter().getCount());

        query.setText("心血管");
        results.performItemClick(null, 0, 0);
        Intent booking = shadowOf(search).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("s0102", ((SectionInfo.Section) booking.getSerializableExtra("section")).getId());
        assertEquals("内科", booking.getStringExtra("classfy"));
        assertEquals("h01", booking.getStringExtra("hospitalId"));
    }
}
