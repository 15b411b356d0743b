package com.talrolia.intelligenceportal.activity.my.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;
import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The calendar (module wosmrl): a task added for a date and time is listed on that day; a public activity opens. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private ReplacementServer server;
    private CalendarActivity calendar;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        calendar = TestApp.start(CalendarActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String day(int list) {
        return TestApp.text(calendar.findViewById(list));
    }

    @Test
    public void anAddedTaskIsListedOnItsDay() {
        calendar.findViewById(R.id.calendar_add).performClick();
        ((EditText) calendar.findViewById(R.id.calendar_task_name)).setText("去医院复诊");
        calendar.findViewById(R.id.calendar_task_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DateDialog) date.findViewById(R.id.dateDialog)).setDate("2026-03-14");
        date.findViewById(R.id.left_btn).performClick();
        calendar.findViewById(R.id.calendar_task_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimeDialog) time.findViewById(R.id.timeDialog)).setDate("14:30");
        time.findViewById(R.id.left_btn).performClick();
        calendar.findViewById(R.id.calendar_task_remind).performClick();
        ListView reminders = ShadowDialog.getLatestDialog().findViewById(R.id.registertype);
        reminders.performItemClick(reminders.getChildAt(3), 3, 3);
        assertEquals("2026-03-14 14:30 提前15分钟", TestApp.text(calendar.findViewById(R.id.calendar_task_date)).trim() + " "
                + TestApp.text(calendar.findViewById(R.id.calendar_task_time)).trim() + " "
                + TestApp.text(calendar.findViewById(R.id.calendar_task_remind)).trim());

        calendar.findViewById(R.id.calendar_task_save).performClick();
        TestApp.waitFor(() -> day(R.id.calendar_my_list).contains("去医院复诊"));
        assertEquals("2026年03月14日", TestApp.text(calendar.findViewById(R.id.calendar_day)).trim());
        assertEquals("14:30\n去医院复诊\n", day(R.id.calendar_my_list));
        assertEquals("日程已添加", TestApp.toast());
        // the day's public activities come in too before the user moves on
        TestApp.waitFor(() -> day(R.id.calendar_comm_list).contains("春季招聘会"));

        calendar.findViewById(R.id.calendar_next).performClick();
        TestApp.waitFor(() -> day(R.id.calendar_comm_list).contains("社区义诊") && day(R.id.calendar_my_list).isEmpty());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.calendar_my_empty).getVisibility());
    }

    @Test
    public void aPublicActivityOfTheDayOpensItsDetail() {
        calendar.findViewById(R.id.calendar_day).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DateDialog) date.findViewById(R.id.dateDialog)).setDate("2026-03-14");
        date.findViewById(R.id.left_btn).performClick();
        TestApp.waitFor(() -> day(R.id.calendar_comm_list).contains("春季招聘会"));
        ((LinearLayout) calendar.findViewById(R.id.calendar_comm_list)).getChildAt(0).performClick();
        CommActivity detail = TestApp.start(CommActivity.class, TestApp.nextStarted(calendar));
        assertTrue(TestApp.text(detail.getWindow().getDecorView())
                .contains("春季招聘会\n时间\n2026-03-14 09:00 - 2026-03-14 12:00\n地点\n区人力资源市场"));
    }
}
