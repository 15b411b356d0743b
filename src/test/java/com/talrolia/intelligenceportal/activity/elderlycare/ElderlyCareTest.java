package com.talrolia.intelligenceportal.activity.elderlycare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.reservation.ReserToLoginActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** Elderly care (module ls_cs_xnyly): categories, items, booking, my bookings, cancel, rating. */
@RunWith(RobolectricTestRunner.class)
public class ElderlyCareTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The care home as the router opens it, its categories loaded. */
    private static ElderlyCareNewActivity home() {
        ElderlyCareNewActivity home = TestApp.start(ElderlyCareNewActivity.class,
                new Intent().putExtra("title", "虚拟养老院"));
        AdapterView<?> grid = home.findViewById(R.id.gv_service);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        return home;
    }

    /** Taps row {@code position} of the list {@code id} once it has rows; the screen it opens, started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tapRow(Activity on, View parent, int id, int position, Class<T> next) {
        AdapterView<?> list = parent.findViewById(id);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return TestApp.start(next, shadowOf(on).getNextStartedActivity());
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static ListView tab(MyServiceActivity bookings, Class<? extends Fragment> type) {
        TestApp.waitFor(() -> bookings.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : bookings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_prepare);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void aSignedInUserBooksAnItemSeesItUnfinishedAndCancelsIt() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        ElderlyCareNewActivity home = home();
        assertTrue(TestApp.text(home.findViewById(R.id.gv_service)).startsWith("居家养老\n社区服务\n家庭服务"));
        CommonServiceActivity items = tapRow(home, home.getWindow().getDecorView(), R.id.gv_service, 0, CommonServiceActivity.class);
        assertEquals("居家养老", TestApp.text(items.findViewById(R.id.text_title)).trim());
        ServiceProjectActivity project = tapRow(items, items.getWindow().getDecorView(), R.id.lv_tab, 1, ServiceProjectActivity.class);
        assertEquals("助浴\n40元\n次\n约1小时\n", TestApp.text(project.findViewById(R.id.tv_project)) + TestApp.text(project.findViewById(R.id.tv_price))
                + TestApp.text(project.findViewById(R.id.tv_pricetype)) + TestApp.text(project.findViewById(R.id.tv_servicetime)));

        // the person: the picker lists the user's people; a row's tap hands the person back
        project.findViewById(R.id.lin_add_serviceobj).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(project).getNextStartedActivityForResult();
        SelectPeopleActivity select = TestApp.start(SelectPeopleActivity.class, pick.intent);
        ListView people = select.findViewById(R.id.lv_patient);
        TestApp.waitFor(() -> people.getChildCount() == 2);
        people.getChildAt(1).findViewById(R.id.rel_item).performClick();
        assertEquals(2, shadowOf(select).getResultCode());
        shadowOf(project).receiveResult(pick.intent, 2, shadowOf(select).getResultIntent());
        assertEquals("王秀英", TestApp.text(project.findViewById(R.id.tv_name)).trim());

        // a time a year from now, then confirm
        project.findViewById(R.id.rel_order_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.year_pv);
        year.setValue(year.getValue() + 1);
        picker.findViewById(R.id.tv_select).performClick();
        project.findViewById(R.id.tv_order).performClick();
        confirm();
        TestApp.waitFor(() -> "预约成功".equals(TestApp.toast()));
        JSONObject order = server.<JSONObject>stateFromData("city_care.json").getJSONObject("orders").getJSONArray("10001").getJSONObject(2);
        assertEquals("1 助浴 王秀英", order.getString("orderStatus") + " " + order.getString("itemName") + " " + order.getString("personName"));

        // My bookings: the new one heads the unfinished tab; its detail cancels it and it moves to finished
        home.findViewById(R.id.img_my_reservation).performClick();
        MyServiceActivity bookings = TestApp.start(MyServiceActivity.class, shadowOf(home).getNextStartedActivity());
        ListView unfinished = tab(bookings, UnfinishedServiceFragment.class);
        assertTrue(TestApp.text(unfinished.getAdapter().getView(0, null, unfinished)).contains("助浴"));
        assertEquals(2, unfinished.getAdapter().getCount());
        unfinished.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(bookings).getNextStartedActivityForResult();
        ServicedetailActivity detail = TestApp.start(ServicedetailActivity.class, open.intent);
        assertEquals("未分派", TestApp.text(detail.findViewById(R.id.tv_status)).trim());
        detail.findViewById(R.id.btn_confirm).performClick();
        confirm();
        TestApp.waitFor(detail::isFinishing);
        assertEquals("8", order.getString("orderStatus"));
        shadowOf(bookings).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView finished = tab(bookings, FinishedServiceFragment.class);
        TestApp.waitFor(() -> finished.getAdapter().getCount() == 2);
        assertEquals(1, unfinished.getAdapter().getCount());
    }

    @Test
    public void aFinishedBookingOpensTheRatingScreen() {
        TestApp.signIn("zhangwei", "lishui123");
        MyServiceActivity bookings = TestApp.start(MyServiceActivity.class, new Intent().putExtra("title", "我的预约"));
        ListView finished = tab(bookings, FinishedServiceFragment.class);
        TestApp.waitFor(() -> finished.getAdapter() != null);
        finished.performItemClick(null, 0, 0);
        ServicedetailActivity detail = TestApp.start(ServicedetailActivity.class, shadowOf(bookings).getNextStartedActivity());
        assertEquals("已办结\n1小时5分钟30秒\n", TestApp.text(detail.findViewById(R.id.tv_status)) + TestApp.text(detail.findViewById(R.id.tv_servicetime)));
        detail.findViewById(R.id.btn_confirm).performClick();
        ServiceAppraiseActivity rate = TestApp.start(ServiceAppraiseActivity.class, shadowOf(detail).getNextStartedActivity());
        View stars = rate.findViewById(R.id.starBar);
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        assertEquals("3.5", ((EditText) rate.findViewById(R.id.et_appraise)).getText().toString());
    }

    /** Signs zhangwei in and gives his second order the status; returns that order's server state. */
    private JSONObject bookingOfZhangwei(String status) throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        JSONObject order = server.<JSONObject>stateFromData("city_care.json").getJSONObject("orders").getJSONArray("10001").getJSONObject(1);
        order.put("orderStatus", status);
        return order;
    }

    /** Opens 我的预约 and taps the first unfinished booking. */
    private ServicedetailActivity openFirstUnfinishedBooking() throws Exception {
        MyServiceActivity bookings = TestApp.start(MyServiceActivity.class, new Intent().putExtra("title", "我的预约"));
        ListView unfinished = tab(bookings, UnfinishedServiceFragment.class);
        TestApp.waitFor(() -> unfinished.getAdapter() != null);
        unfinished.performItemClick(null, 0, 0);
        return TestApp.start(ServicedetailActivity.class, shadowOf(bookings).getNextStartedActivity());
    }

    @Test
    public void aBookingTakenUpMeanwhileIsNotCancelled() throws Exception {
        JSONObject order = bookingOfZhangwei("1");
        ServicedetailActivity detail = openFirstUnfinishedBooking();
        order.put("orderStatus", "12"); // a service organisation takes it up
        detail.findViewById(R.id.btn_confirm).performClick();
        confirm();
        TestApp.waitFor(() -> "该预约已受理，无法取消".equals(TestApp.toast()));
        assertTrue(!detail.isFinishing());
        assertEquals("12", order.getString("orderStatus"));
    }

    @Test
    public void aBookingSentBackByTheOrganisationIsCancelledFromItsButton() throws Exception {
        JSONObject order = bookingOfZhangwei("10");
        ServicedetailActivity detail = openFirstUnfinishedBooking();
        assertEquals("取消预约", TestApp.text(detail.findViewById(R.id.btn_confirm)).trim());
        detail.findViewById(R.id.btn_confirm).performClick();
        confirm();
        TestApp.waitFor(detail::isFinishing);
        assertEquals("8", order.getString("orderStatus"));
    }

    @Test
    public void aGuestBookingOpensTheLoginPrompt() {
        ElderlyCareNewActivity home = home();
        CommonServiceActivity items = tapRow(home, home.getWindow().getDecorView(), R.id.gv_service, 1, CommonServiceActivity.class);
        ServiceProjectActivity project = tapRow(items, items.getWindow().getDecorView(), R.id.lv_tab, 0, ServiceProjectActivity.class);
        project.findViewById(R.id.lin_add_serviceobj).performClick();
        assertEquals(ReserToLoginActivity.class.getName(), shadowOf(project).getNextStartedActivity().getComponent().getClassName());
    }
}
