package com.talrolia.intelligenceportal_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** What the City tab opens: grid cells, the guest's login prompt, the scanner and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {
    private ReplacementServer server;
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        controller = TestApp.home();
        home = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the home grid's cell at {@code position} and returns the screen that opens. */
    private Intent tapCell(int position) {
        GridView grid = home.findViewById(R.id.newGridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return TestApp.nextStarted(home);
    }

    @Test
    public void aCellOpensTheScreenOfItsKey() {
        assertEquals(IdQueryActivity.class.getName(), tapCell(4).getComponent().getClassName());

        Intent web = tapCell(6);
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/zjsy-h5/ls_shangcheng/index.html", web.getStringExtra("url"));
        assertEquals("溧水商城", web.getStringExtra("title"));

        Intent help = tapCell(2);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("104", help.getStringExtra("moduleid"));
        assertEquals("乡镇预约挂号", help.getStringExtra("title"));
    }

    private void logIn(Intent prompt, String name, String password) {
        controller.pause().stop();
        LoginActivity login = TestApp.start(LoginActivity.class, prompt);
        ((TextView) login.findViewById(R.id.et_username)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> login.isFinishing() || "密码错误，验证失败".equals(TestApp.toast()));
    }

    @Test
    public void aGuestLogsInFromThePromptAndTheHomePageShowsTheUser() {
        Intent prompt = tapCell(3);
        assertEquals("请先登录", TestApp.toast());
        assertEquals(LoginActivity.class.getName(), prompt.getComponent().getClassName());
        logIn(prompt, "zhangwei", "lishui123");

        TestApp.hostTask(NewMainActivity.class);
        controller.restart().resume();
        TestApp.waitFor(() -> TestApp.text(home.findViewById(R.id.tv_score)).contains("570"));
        assertEquals("积分  570", TestApp.text(home.findViewById(R.id.tv_score)).trim());
        assertEquals("10001", IpApplication.getInstance().getUserId_2());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysAGuest() {
        logIn(tapCell(3), "zhangwei", "wrong");
        assertEquals("密码错误，验证失败", TestApp.toast());
        assertEquals("2", IpApplication.getInstance().getRealNameState());
    }

    private Intent scan(String text) {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.lin_scan).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aScannedLinkOpensInTheWebModuleAndOtherTextIsShown() throws Exception {
        Intent web = scan("http://127.0.0.1:" + server.port() + "/zjsy-h5/ls_12319/index.html");
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/zjsy-h5/ls_12319/index.html", web.getStringExtra("url"));

        Thread.sleep(600);
        assertEquals(null, scan("LS-PARCEL-0042"));
        assertEquals("LS-PARCEL-0042", TestApp.toast());
    }

    @Test
    public void theHotlineAsksFirstThenCallsTheTemplatesNumber() {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.img_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        confirm.findViewById(R.id.tv_confirm).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
        assertFalse(confirm.isShowing());
    }
}
