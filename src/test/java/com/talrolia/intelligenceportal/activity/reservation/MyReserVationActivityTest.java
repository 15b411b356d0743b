package com.talrolia.intelligenceportal.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import replacement.ReplacementServer;

/** My appointments (2322): the waiting and history tabs, and cancelling from the voucher (2321). */
@RunWith(RobolectricTestRunner.class)
public class MyReserVationActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().stop();
        server.stop();
    }

    static MyReserVationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReserVationActivity.class);
        intent.putExtra("title", "我的预约");
        return TestApp.start(MyReserVationActivity.class, intent);
    }

    /** The list of the tab of type {@code tab} once it is shown. */
    static ListView tab(MyReserVationActivity mine, Class<? extends Fragment> tab) {
        for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.lv_prepare);
            }
        }
        return null;
    }

    static int shown(ListView list) {
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getCount() : 0;
    }

    @Test
    public void aBookingWaitsUntilItIsCancelledFromItsVoucherThenItIsHistoryAndItsNumberIsBack() {
        ReservationDetailActivity detail = ReservationDetailActivityTest.openDepartment();
        ReservationDetailActivityTest.pickPatient(detail, 0);
        ReservationDetailActivityTest.book(detail, 0);

        MyReserVationActivity mine = open();
        TestApp.waitFor(() -> tab(mine, PrePareSeefoFragment.class) != null && tab(mine, AlreadySeeFragment.class) != null);
        ListView waiting = tab(mine, PrePareSeefoFragment.class);
        ListView history = tab(mine, AlreadySeeFragment.class);
        assertEquals(1, shown(waiting));
        assertTrue(TestApp.row(waiting, 0), TestApp.row(waiting, 0).startsWith("碧湖镇中心卫生院\n待就诊\n普通内科\n就诊人：张伟\n"));
        assertEquals(1, shown(history));   // the visit of 40 days ago
        assertTrue(TestApp.row(history, 0), TestApp.row(history, 0).contains("\n已就诊\n"));

        waiting.performItemClick(null, 0, 0);
        Intent voucherIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
        ReservationSuccessActivity voucher = TestApp.start(ReservationSuccessActivity.class, voucherIntent);
        voucher.findViewById(R.id.btn_cancel).performClick();
        ReservationDetailActivityTest.confirm(voucher);
        TestApp.waitFor(voucher::isFinishing);
        assertEquals("已取消预约", TestApp.toast());
        shadowOf(mine).receiveResult(voucherIntent, shadowOf(voucher).getResultCode(), shadowOf(voucher).getResultIntent());

        TestApp.waitFor(() -> shown(history) == 2);
        assertEquals(0, shown(waiting));
        assertTrue(TestApp.row(history, 0), TestApp.row(history, 0).startsWith("碧湖镇中心卫生院\n已取消\n普通内科\n就诊人：张伟\n"));

        ReservationDetailActivity again = ReservationDetailActivityTest.openDepartment();
        assertTrue(ReservationDetailActivityTest.slot(again, 0), ReservationDetailActivityTest.slot(again, 0).contains("剩余号: 3"));
    }

    @Test
    public void aFailedFirstLoadLeavesBothTabsEmptyAndALaterReloadFillsThem() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + closed);   // nothing answers there
        MyReserVationActivity mine = open();
        TestApp.waitFor(() -> tab(mine, PrePareSeefoFragment.class) != null && tab(mine, AlreadySeeFragment.class) != null);
        assertEquals(0, shown(tab(mine, AlreadySeeFragment.class)));

        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port());
        mine.onActivityResult(200, 3, null);   // as after a cancel on a voucher
        TestApp.waitFor(() -> shown(tab(mine, AlreadySeeFragment.class)) == 1);
    }

    @Test
    public void aScreenRecreatedAfterABookingShowsTheBooking() {
        TestApp.hostTask(MyReserVationActivity.class);
        ActivityController<MyReserVationActivity> screen = Robolectric.buildActivity(MyReserVationActivity.class,
                new Intent().putExtra("title", "我的预约")).setup();
        TestApp.waitFor(() -> tab(screen.get(), PrePareSeefoFragment.class) != null);
        assertEquals(0, shown(tab(screen.get(), PrePareSeefoFragment.class)));

        ReservationDetailActivity detail = ReservationDetailActivityTest.openDepartment();
        ReservationDetailActivityTest.pickPatient(detail, 0);
        ReservationDetailActivityTest.book(detail, 0);
        TestApp.hostTask(MyReserVationActivity.class);
        screen.recreate();   // as on turning the phone
        TestApp.waitFor(() -> tab(screen.get(), PrePareSeefoFragment.class) != null
                && shown(tab(screen.get(), PrePareSeefoFragment.class)) == 1);
    }
}
