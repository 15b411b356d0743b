package com.talrolia.intelligenceportal.activity.city;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The ID check (module ls_cssfzcx): the request goes through HttpManger to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class IdQueryActivityTest {
    private ReplacementServer server;
    private IdQueryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        activity = TestApp.start(IdQueryActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String submit(String name, String id) {
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.id_car_num_edit)).setText(id);
        activity.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> resultDialog() != null);
        return ((TextView) resultDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static Dialog resultDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(R.id.tv_msg) != null ? dialog : null;
    }

    @Test
    public void aRegisteredPersonIsConfirmed() {
        assertEquals("此身份证信息正确", submit("张伟", "33110219850312001X"));
    }

    @Test
    public void aWellFormedNumberTheRegistryLacksIsNotFound() {
        assertEquals("南京已登记的人口中，暂无此人信息", submit("张伟", "331102198503120029"));
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() {
        ((EditText) activity.findViewById(R.id.id_car_num_edit)).setText("33110219850312001X");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入姓名！", TestApp.toast());
    }
}
