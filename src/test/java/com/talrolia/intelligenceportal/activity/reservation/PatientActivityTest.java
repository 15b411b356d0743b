package com.talrolia.intelligenceportal.activity.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import replacement.ReplacementServer;

/** The user's patients (2323) and adding, changing and deleting one (2325, 2326, 2327). */
@RunWith(RobolectricTestRunner.class)
public class PatientActivityTest {
    private ReplacementServer server;
    private PatientActivity patients;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientActivity.class);
        intent.putExtra("title", "就诊人");
        patients = TestApp.start(PatientActivity.class, intent);
        list = patients.findViewById(R.id.lv_patient);
        TestApp.waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The patient screen that the list started for a result. */
    private AddPatientActivity form(ShadowActivity.IntentForResult started) {
        return TestApp.start(AddPatientActivity.class, started.intent);
    }

    private void type(Activity form, String name, String mobile, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_idCard)).setText(idCard);
        form.findViewById(R.id.btn_confirm).performClick();
    }

    /** Waits until the form closes, hands its result to the list and waits for the list to have {@code rows}. */
    private void saved(AddPatientActivity form, ShadowActivity.IntentForResult started, int rows) {
        TestApp.waitFor(form::isFinishing);
        shadowOf(patients).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestApp.waitFor(() -> list.getAdapter().getCount() == rows);
    }

    @Test
    public void aPatientIsAddedOnceTheFormIsRightAndOnlyOnce() {
        assertEquals(2, list.getAdapter().getCount());
        patients.findViewById(R.id.lin_add_people).performClick();
        ShadowActivity.IntentForResult started = shadowOf(patients).getNextStartedActivityForResult();
        AddPatientActivity form = form(started);

        type(form, "王丽", "1385700003", "331126197811230044");
        assertEquals("请输入正确的手机号!", TestApp.toast());
        type(form, "王丽", "13857000033", "331126197811230045");
        assertEquals("请输入正确的身份证号!", TestApp.toast());
        assertFalse(form.isFinishing());
        type(form, "王丽", "13857000033", "331126197811230044");
        saved(form, started, 3);
        assertEquals("王丽\n13857000033\n331126197811230044\n", TestApp.row(list, 2));

        patients.findViewById(R.id.lin_add_people).performClick();
        AddPatientActivity again = form(shadowOf(patients).getNextStartedActivityForResult());
        type(again, "王丽", "13857000033", "331126197811230044");
        TestApp.waitFor(() -> "该身份证号的就诊人已存在".equals(TestApp.toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aPatientIsChangedAndDeletedAfterTheConfirm() {
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(patients).getNextStartedActivityForResult();
        AddPatientActivity form = form(started);
        assertEquals("331102201206080023", ((EditText) form.findViewById(R.id.et_idCard)).getText().toString());
        type(form, "张小雨", "13857000099", "331102201206080023");
        saved(form, started, 2);
        TestApp.waitFor(() -> "张小雨\n13857000099\n331102201206080023\n".equals(TestApp.row(list, 1)));

        list.performItemClick(null, 1, 1);
        started = shadowOf(patients).getNextStartedActivityForResult();
        form = form(started);
        form.findViewById(R.id.lin_delete_patient).performClick();
        ReservationDetailActivityTest.confirm(form);
        saved(form, started, 1);
        assertEquals("张伟\n13857000001\n33110219850312001X\n", TestApp.row(list, 0));
    }
}
