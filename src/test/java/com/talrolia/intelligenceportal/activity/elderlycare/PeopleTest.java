package com.talrolia.intelligenceportal.activity.elderlycare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import replacement.ReplacementServer;

/** The people that services are booked for (the care home's 人员列表): add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private ReplacementServer server;
    private PeopleListActivity list;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.signIn("zhangwei", "lishui123");
        list = TestApp.start(PeopleListActivity.class, new Intent().putExtra("title", "人员列表"));
        rows = list.findViewById(R.id.lv_patient);
        TestApp.waitFor(() -> rows.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONArray people() throws Exception {
        return server.<JSONObject>stateFromData("city_care.json").getJSONObject("people").getJSONArray("10001");
    }

    /** The form that the last tap opened on the list, started. */
    private AddPeopleListActivity form(ShadowActivity.IntentForResult[] opened) {
        opened[0] = shadowOf(list).getNextStartedActivityForResult();
        return TestApp.start(AddPeopleListActivity.class, opened[0].intent);
    }

    private static void type(Activity form, String name, String tel, String address) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(tel);
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        form.findViewById(R.id.btn_confirm).performClick();
    }

    /** The form closed with RESULT_OK: the list hears it and asks again. */
    private void back(AddPeopleListActivity form, ShadowActivity.IntentForResult opened, int rowsAfter) {
        TestApp.waitFor(form::isFinishing);
        shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestApp.waitFor(() -> rows.getAdapter().getCount() == rowsAfter);
    }

    @Test
    public void aPersonIsAddedOnceThePhoneNumberIsRight() throws Exception {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        list.findViewById(R.id.lin_add_people).performClick();
        AddPeopleListActivity form = form(opened);
        form.findViewById(R.id.check_female).performClick();
        type(form, "李桂兰", "1385700", "溧水区白马镇");
        assertEquals("请输入正确的手机号!", TestApp.toast());
        type(form, "李桂兰", "13857000013", "溧水区白马镇");
        back(form, opened[0], 3);
        assertEquals("李桂兰\n13857000013\n溧水区白马镇\n", TestApp.row(rows, 2));
        assertEquals("1", people().getJSONObject(2).getString("sex"));
    }

    @Test
    public void aPersonIsEditedThenDeletedAfterTheConfirm() throws Exception {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        rows.performItemClick(null, 0, 0);
        AddPeopleListActivity form = form(opened);
        assertEquals("张建国", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        type(form, "张建国", "13857000019", "溧水区洪蓝街道");
        back(form, opened[0], 2);
        assertEquals("修改成功", TestApp.toast());
        TestApp.waitFor(() -> "张建国\n13857000019\n溧水区洪蓝街道\n".equals(TestApp.row(rows, 0)));

        rows.performItemClick(null, 0, 0);
        form = form(opened);
        form.findViewById(R.id.lin_delete_patient).performClick();
        ElderlyCareTest.confirm();
        back(form, opened[0], 1);
        assertEquals("删除成功", TestApp.toast());
        assertEquals("P2", people().getJSONObject(0).getString("id"));
    }

    @Test
    public void aPersonWithoutASexIsSavedAsTheFemaleTheFormShows() throws Exception {
        people().getJSONObject(0).remove("sex");
        list = TestApp.start(PeopleListActivity.class, new Intent().putExtra("title", "人员列表"));
        rows = list.findViewById(R.id.lv_patient);
        TestApp.waitFor(() -> rows.getAdapter() != null);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        rows.performItemClick(null, 0, 0);
        AddPeopleListActivity form = form(opened);
        assertTrue(((android.widget.CheckBox) form.findViewById(R.id.check_female)).isChecked());
        type(form, "张建国", "13857000011", "溧水区永阳街道中山路12号");
        back(form, opened[0], 2);
        assertEquals("1", people().getJSONObject(0).getString("sex"));
    }

    @Test
    public void theServersRefusalsAreShownAndChangeNothing() throws Exception {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        list.findViewById(R.id.tv_add_patient).performClick();
        AddPeopleListActivity form = form(opened);
        type(form, "王秀英", "13857000012", "溧水区永阳街道");
        TestApp.waitFor(() -> "该人员已存在".equals(TestApp.toast()));

        // 王秀英 still has a booking in service, so she can't go
        rows.performItemClick(null, 1, 1);
        form = form(opened);
        form.findViewById(R.id.lin_delete_patient).performClick();
        ElderlyCareTest.confirm();
        TestApp.waitFor(() -> "该人员还有未完成的预约，不能删除".equals(TestApp.toast()));
        assertTrue(!form.isFinishing());
        assertEquals(2, people().length());
    }
}
