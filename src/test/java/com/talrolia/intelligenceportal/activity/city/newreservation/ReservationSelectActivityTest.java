package com.talrolia.intelligenceportal.activity.city.newreservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/** The new booking entry (module yyghnew): the confirm screen, then hospitals, departments and the kept choice. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSelectActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the fragment of type {@code type} once it shows rows. */
    private static ListView rows(ReservationSelectActivity select, Class<? extends Fragment> type) {
        TestApp.waitFor(() -> list(select, type) != null && list(select, type).getAdapter() != null);
        return list(select, type);
    }

    private static ListView list(ReservationSelectActivity select, Class<? extends Fragment> type) {
        for (Fragment fragment : select.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.lv_list);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return TestApp.text(root.findViewById(id)).trim();
    }

    @Test
    public void theConfirmOpensHospitalsAndDepartmentsAndTheLastChoiceIsKeptForTheNextVisit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationConfirmActivity.class);
        intent.putExtra("alertmsg", "预约挂号请按时就诊，爽约三次将暂停预约资格。");   // yygh_alert_content
        ReservationConfirmActivity confirm = TestApp.start(ReservationConfirmActivity.class, intent);
        assertEquals("预约挂号请按时就诊，爽约三次将暂停预约资格。", text(confirm.getWindow().getDecorView(), R.id.text_alert));
        confirm.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        ReservationSelectActivity select = TestApp.start(ReservationSelectActivity.class, next);

        ListView doctors = rows(select, ReservationFamousDocFragment.class);
        assertEquals("周敏  主治医师\n雅溪镇卫生院 儿科门诊\n", TestApp.row(doctors, 0));   // hospitals in their sort order
        TestApp.waitFor(() -> "已有2位预约成功".equals(TestApp.toast()));

        select.findViewById(R.id.choosehospitallayout).performClick();
        ListView hospitals = rows(select, ReservationHosListFragment.class);
        assertEquals("碧湖镇中心卫生院\n", TestApp.row(hospitals, 1));
        hospitals.performItemClick(null, 1, 1);
        ListView departs = rows(select, ReservationDepListFragment.class);
        assertEquals(5, departs.getAdapter().getCount());
        assertEquals("心血管内科\n内科\n", TestApp.row(departs, 1));
        departs.performItemClick(null, 1, 1);
        ListView experts = rows(select, ReservationDepDetailFragment.class);
        assertEquals("王建国\n副主任医师\n", TestApp.row(experts, 0));

        select.findViewById(R.id.btn_left).performClick();
        TestApp.waitFor(select::isFinishing);

        ReservationSelectActivity again = TestApp.start(ReservationSelectActivity.class, next);
        assertEquals("碧湖镇中心卫生院", text(again.getWindow().getDecorView(), R.id.choosehospitaltext));
        assertEquals("心血管内科", text(again.getWindow().getDecorView(), R.id.choosedeparttext));
        assertEquals("王建国\n副主任医师\n", TestApp.row(rows(again, ReservationDepDetailFragment.class), 0));
    }
}
