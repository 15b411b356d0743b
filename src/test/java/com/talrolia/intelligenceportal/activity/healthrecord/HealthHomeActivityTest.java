package com.talrolia.intelligenceportal.activity.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The health record (module ls_jkdn_cs): the latest examination (2313) and the follow-up visits (2315). */
@RunWith(RobolectricTestRunner.class)
public class HealthHomeActivityTest {
    private ReplacementServer server;
    private HealthHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    private void open(String user, String password) {
        TestApp.signIn(user, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthHomeActivity.class);
        intent.putExtra("title", "健康档案");
        home = TestApp.start(HealthHomeActivity.class, intent);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return TestApp.text(home.findViewById(id)).trim();
    }

    @Test
    public void theRecordShowsTheUserWithMaskedIdAndTheLatestExaminationWithItsBmi() {
        open("zhangwei", "lishui123");
        TestApp.waitFor(() -> !text(R.id.tv_BMI).isEmpty() && !"--".equals(text(R.id.tv_BMI)));
        assertEquals("张伟", text(R.id.tv_user_name));
        assertEquals("3****************X", text(R.id.tv_idcard));
        assertEquals("172", text(R.id.tv_height));
        assertEquals("70.5", text(R.id.tv_weight));
        assertEquals("23.8", text(R.id.tv_BMI));   // 70.5 / 1.72²
        assertEquals("正常", text(R.id.tv_bmi_type));
    }

    @Test
    public void theFollowUpsOfAKindOpenTheirDetailWhichSwitchesBetweenVisits() {
        open("zhangwei", "lishui123");
        FollowUpInfoActivity follow = followUps();
        ListView kinds = follow.findViewById(R.id.my_listview);
        TestApp.waitFor(() -> kinds.getAdapter() != null);
        assertEquals(2, kinds.getAdapter().getCount());
        assertEquals("糖尿病随访", TestApp.row(kinds, 1).split("\n")[0]);

        kinds.performItemClick(null, 0, 0);
        FollowInfoDetailActivity detail = TestApp.start(FollowInfoDetailActivity.class, shadowOf(follow).getNextStartedActivity());
        assertEquals("高血压随访", TestApp.text(detail.findViewById(R.id.text_title)).trim());
        ExpandableListView groups = detail.findViewById(R.id.my_listview);
        assertEquals("2024-05-10", TestApp.text(detail.findViewById(R.id.tv_health_date)).trim());
        assertEquals("血压\n138/86\n", child(groups, 0, 0));
        assertEquals("体质指数\n23.8\n", child(groups, 0, 3));

        detail.findViewById(R.id.lin_healthdate).performClick();
        ListView dates = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals("2024-02-08\n", TestApp.row(dates, 1));
        dates.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("2024-02-08", TestApp.text(detail.findViewById(R.id.tv_health_date)).trim());
        assertEquals("血压\n150/95\n", child(groups, 0, 0));
        assertEquals("心电图：窦性心律\n", child(groups, 2, 0));
    }

    @Test
    public void someoneWithoutFollowUpsIsToldSoInTheServersWords() {
        open("lifang", "lifang2024");
        FollowUpInfoActivity follow = followUps();
        TestApp.waitFor(() -> follow.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无随访信息", TestApp.text(follow.findViewById(R.id.tv_no_data)).trim());
    }

    @Test
    public void aCancelledDateIsNotTakenWhenThePickerIsConfirmedLater() {
        open("zhangwei", "lishui123");
        FollowUpInfoActivity follow = followUps();
        ListView kinds = follow.findViewById(R.id.my_listview);
        TestApp.waitFor(() -> kinds.getAdapter() != null);
        kinds.performItemClick(null, 0, 0);
        FollowInfoDetailActivity detail = TestApp.start(FollowInfoDetailActivity.class, shadowOf(follow).getNextStartedActivity());
        detail.findViewById(R.id.lin_healthdate).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        detail.findViewById(R.id.lin_healthdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("2024-05-10", TestApp.text(detail.findViewById(R.id.tv_health_date)).trim());
    }

    private FollowUpInfoActivity followUps() {
        home.findViewById(R.id.rel_sfxx).performClick();
        return TestApp.start(FollowUpInfoActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static String child(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return TestApp.text(adapter.getChildView(group, child, false, null, list));
    }
}
