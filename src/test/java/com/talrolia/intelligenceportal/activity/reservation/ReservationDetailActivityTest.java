package com.talrolia.intelligenceportal.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import replacement.ReplacementServer;

/** Booking a slot of a department (2319, 2320) and the voucher it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ReservationDetailActivityTest {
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

    /** The first department (普通内科) of the first hospital, opened as the hospital screen does. */
    static ReservationDetailActivity openDepartment() {
        HospitalDetailActivity hospital = HospitalDetailActivityTest.openHospital(0);
        ((ListView) hospital.findViewById(R.id.lv_section)).performItemClick(null, 0, 0);
        ReservationDetailActivity detail = TestApp.start(ReservationDetailActivity.class, shadowOf(hospital).getNextStartedActivity());
        TestApp.waitFor(() -> slots(detail).getAdapter() != null);
        return detail;
    }

    static ListView slots(ReservationDetailActivity detail) {
        return detail.findViewById(R.id.lv_reservation);
    }

    /** The text of slot {@code slot} (row 0 is the header). */
    static String slot(ReservationDetailActivity detail, int slot) {
        return TestApp.row(slots(detail), slot + 1);
    }

    /** Picks patient {@code row} in the patient screen that the detail opens for a result. */
    static void pickPatient(ReservationDetailActivity detail, int row) {
        detail.findViewById(R.id.lin_add_patient).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectPatientActivity select = TestApp.start(SelectPatientActivity.class, pick);
        ListView patients = select.findViewById(R.id.lv_patient);
        TestApp.waitFor(() -> patients.getAdapter() != null);
        patients.performItemClick(null, row, row);
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Taps the booking button of slot {@code slot} and confirms; the voucher's intent, or null after a toast. */
    static Intent book(ReservationDetailActivity detail, int slot) {
        ShadowToast.reset();
        ListView slots = slots(detail);
        slots.getAdapter().getView(slot + 1, null, slots).findViewById(R.id.img_reservation).performClick();
        confirm(detail);
        Intent[] voucher = new Intent[1];
        TestApp.waitFor(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(ReservationSuccessActivity.class.getName())) {
                    voucher[0] = next.intent;
                }
            }
            return voucher[0] != null || TestApp.toast() != null;
        });
        return voucher[0];
    }

    /** Taps OK in the confirm dialog that the screen shows. */
    static void confirm(FragmentActivity activity) {
        TestApp.settle(50);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmTipDialog) {
                fragment.getView().findViewById(R.id.tv_confirm).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    @Test
    public void aPickedPatientBooksASlotWithNumbersLeftAndGetsAVoucherWithItsQrCode() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        ReservationDetailActivity detail = openDepartment();
        assertTrue(slot(detail, 1), slot(detail, 1).contains("9:00~10:00\n剩余号: 1\n10元"));

        pickPatient(detail, 1);   // not the preselected first row
        assertEquals("张小雨", TestApp.text(detail.findViewById(R.id.tv_patient_name)).trim());
        Intent voucherIntent = book(detail, 1);

        ResSuccessInfo info = (ResSuccessInfo) voucherIntent.getSerializableExtra("resSuccessInfo");
        ReservationSuccessActivity voucher = TestApp.start(ReservationSuccessActivity.class, voucherIntent);
        assertEquals(info.getCodeImg(), TestApp.text(voucher.findViewById(R.id.tv_code)).trim());
        assertEquals("碧湖镇中心卫生院", TestApp.text(voucher.findViewById(R.id.tv_hospital)).trim());
        assertEquals(info.getCodeImg(), qrText((ImageView) voucher.findViewById(R.id.img_qr)));
        assertEquals("张小雨", info.getPatientName());

        voucher.findViewById(R.id.btn_left).performClick();
        shadowOf(detail).receiveResult(voucherIntent, shadowOf(voucher).getResultCode(), null);
        TestApp.waitFor(() -> slot(detail, 1).contains("剩余号: 0"));

        // OK closed the dialog: the next tap books its own row, once
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ConfirmTipDialog));
        int made = appointments(server).size();
        assertTrue(((ResSuccessInfo) book(detail, 2).getSerializableExtra("resSuccessInfo")).getStartTime().endsWith(" 14:00"));
        assertEquals(made + 1, appointments(server).size());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        ReservationDetailActivity detail = openDepartment();
        pickPatient(detail, 0);
        // another user takes the last number of the 9:00 slot while the list is open
        List<JSONObject> appointments = appointments(server);
        appointments.add(new JSONObject(appointments.get(0).toString()).put("userId", "10002").put("isCancel", "0")
                .put("patientCard", "331102199007150028").put("sectionId", "s0101")
                .put("startTime", slot(detail, 1).substring(0, 10) + " 09:00"));
        int made = appointments.size();

        assertNull(book(detail, 1));
        assertEquals("该时段号源已约满", TestApp.toast());
        assertEquals(made, appointments.size());
    }

    @Test
    public void aGuestTappingASlotIsSentToLogIn() {
        ReservationDetailActivity detail = openDepartment();
        ListView slots = slots(detail);
        slots.getAdapter().getView(1, null, slots).findViewById(R.id.img_reservation).performClick();

        Intent prompt = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReserToLoginActivity.class.getName(), prompt.getComponent().getClassName());
        ReserToLoginActivity toLogin = TestApp.start(ReserToLoginActivity.class, prompt);
        toLogin.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(toLogin).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> appointments(ReplacementServer server) {
        return (List<JSONObject>) server.state.get("reservation_appointments");
    }

    static String qrText(ImageView image) throws Exception {
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
