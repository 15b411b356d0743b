package com.qualenex.directbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualenex.directbank.face.BaseLiveActivity;
import com.qualenex.directbank.ui.AgreementWebActivity;
import com.qualenex.directbank.ui.FaceActivity;
import com.qualenex.directbank.ui.OpenAccountIDAuthActivity;
import com.qualenex.directbank.ui.OpenResultActivity;
import com.qualenex.directbank.ui.OpenWalletFirstActivity;
import com.qualenex.directbank.ui.OpenWalletSecondActivity;
import com.qualenex.directbank.ui.OpenWalletThirdActivity;
import com.qualenex.directbank.ui.TrsPasswordActivity;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/**
 * The bank module's public call SDKUtil.h5ToAndroid as a host page uses it: types 1, 2 and 6 open a
 * screen whose result comes back to the host's onActivityResult; types 3, 4 and 5 answer the
 * callback with the bank's reply and its Type.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ReplacementServer server;
    private Activity host;
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        host = Robolectric.setupActivity(Activity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void call(String json) throws Exception {
        SDKUtil.h5ToAndroid(host, false, new JSONObject(json), result -> {
            try {
                answers.add(new JSONObject(result));
            } catch (org.json.JSONException e) {
                throw new AssertionError(result, e);
            }
        });
    }

    /** The screen that the call opened for a result, with its request code checked. */
    private <T extends Activity> ActivityController<T> opened(Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup();
    }

    /** Plays the liveness screen: the user passes, and it hands back the folder of a 48x64 photo. */
    private void livePhoto(FaceActivity screen) throws Exception {
        File dir = folder.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face.jpg"))) {
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(R.id.btSubmit).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK,
                new Intent().putExtra(BaseLiveActivity.KEY_RESULT_PATH, dir.getPath() + "/"));
    }

    @Test
    public void type1GivesTheSixDigitPasswordToTheHost() throws Exception {
        call("{\"Type\":\"1\"}");
        TrsPasswordActivity screen = opened(TrsPasswordActivity.class, 100).get();
        EditText field = screen.findViewById(R.id.se_trans_pwd_confirm);
        field.setText("12345");
        screen.findViewById(R.id.btConfirm).performClick();
        assertEquals("密码格式不正确", TestApp.toast());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_transPwd6_done).getVisibility());
        field.setText("123456");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_transPwd6_done).getVisibility());
        screen.findViewById(R.id.btConfirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(200, shadowOf(screen).getResultCode());
        JSONObject password = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("password"));
        assertEquals("123456", password.getString("pwd"));
        assertEquals("1", password.getString("Type"));
    }

    @Test
    public void type2GivesTheLivenessPhotoToTheHost() throws Exception {
        call("{\"Type\":\"2\",\"body\":{\"Token\":\"t1\",\"DeptId\":\"0101\",\"ChannelId\":\"ZNMH\"}}");
        FaceActivity screen = opened(FaceActivity.class, 300).get();
        screen.findViewById(R.id.btSubmit).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(live, 1009, null);
        assertEquals("已取消检测", ((TextView) screen.findViewById(R.id.hint_tv)).getText().toString());

        livePhoto(screen);
        assertEquals(200, shadowOf(screen).getResultCode());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertEquals("2", result.getString("Type"));
        byte[] jpeg = Base64.decode(result.getString("base64Img"), Base64.DEFAULT);
        assertEquals(64, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
    }

    @Test
    public void types4And3And5AnswerTheCallbackWithTheBanksReply() throws Exception {
        call("{\"Type\":\"4\",\"url\":\"LishuiLogin.do\",\"body\":{\"DeptId\":\"0101\",\"ChannelId\":\"ZNMH\","
                + "\"znmh_idNumber\":\"33110219850312001X\",\"znmh_userName\":\"张伟\",\"znmh_mobile\":\"13857000001\"}}");
        TestApp.waitFor(() -> answers.size() == 1);
        JSONObject login = answers.get(0);
        assertEquals("4", login.getString("Type"));
        assertEquals("000000", login.getString("ReturnCode"));
        assertEquals("0101", login.getString("DeptId"));
        String token = login.getString("Token");

        call("{\"Type\":\"3\",\"url\":\"GetTransRedisToken.do\",\"body\":{\"Token\":\"" + token + "\"}}");
        TestApp.waitFor(() -> answers.size() == 2);
        assertEquals("3", answers.get(1).getString("Type"));
        assertTrue(answers.get(1).getString("_RdsTokenName").length() > 0);

        // a register whose transaction token is not one the bank gave: the bank's refusal, with Type 5
        call("{\"Type\":\"5\",\"url\":\"OpenAccountForTd.do\",\"body\":{\"Token\":\"" + token + "\",\"_RdsTokenName\":\"x\"}}");
        TestApp.waitFor(() -> answers.size() == 3);
        assertEquals("5", answers.get(2).getString("Type"));
        assertEquals("交易令牌无效，请重试", answers.get(2).getString("ReturnMsg"));
        assertEquals("交易令牌无效，请重试", TestApp.toast());

        call("{\"Type\":\"4\",\"url\":\"LishuiLogin.do\",\"body\":{\"znmh_idNumber\":\"33110219850312001X\",\"znmh_userName\":\"李芳\"}}");
        TestApp.waitFor(() -> answers.size() == 4);
        assertEquals("4", answers.get(3).getString("Type"));
        assertEquals("姓名与证件号码不符", answers.get(3).getString("ReturnMsg"));
        assertEquals("LS0002", answers.get(3).getString("ReturnCode"));
    }

    /** The next screen that {@code from} opens in the wizard, started as the host would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = TestApp.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void pick(Spinner spinner, String item) {
        // as a user does: once the list is in and no request is loading
        TestApp.waitFor(() -> index(spinner, item) > 0 && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 20);
        spinner.setSelection(index(spinner, item));
    }

    private static int index(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theIdScreenAsksForTheIssuingRegionWhenTheRegionsDidNotCome() throws Exception {
        server.stop();
        call("{\"Type\":\"6\",\"body\":{\"RealName\":\"李芳\",\"IdNo\":\"331102199007150028\",\"Token\":\"T1\","
                + "\"DeptId\":\"0101\",\"ChannelId\":\"ZNMH\",\"PhoneNo\":\"13857000002\",\"DeptName\":\"丽水市民卡中心\"}}");
        OpenAccountIDAuthActivity idAuth = opened(OpenAccountIDAuthActivity.class, 400).get();
        ((TextView) idAuth.findViewById(R.id.etEffective_start)).setText("2020-05-01");
        ((CheckBox) idAuth.findViewById(R.id.longTime)).setChecked(true);
        idAuth.findViewById(R.id.btSubmit).performClick();
        assertEquals("请输入签发机关", TestApp.toast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void type6OpensTheWalletThroughTheWizard() throws Exception {
        call("{\"Type\":\"4\",\"url\":\"LishuiLogin.do\",\"body\":{\"znmh_idNumber\":\"331102199007150028\",\"znmh_userName\":\"李芳\"}}");
        TestApp.waitFor(() -> answers.size() == 1);
        call("{\"Type\":\"6\",\"body\":{\"RealName\":\"李芳\",\"IdNo\":\"331102199007150028\",\"Token\":\""
                + answers.get(0).getString("Token") + "\",\"DeptId\":\"0101\",\"ChannelId\":\"ZNMH\","
                + "\"PhoneNo\":\"13857000002\",\"DeptName\":\"丽水市民卡中心\"}}");
        ActivityController<OpenAccountIDAuthActivity> idAuthController = opened(OpenAccountIDAuthActivity.class, 400);
        OpenAccountIDAuthActivity idAuth = idAuthController.get();
        assertEquals("1990-07-15", TestApp.text(idAuth.findViewById(R.id.tvBirthday)).trim());
        pick(idAuth.findViewById(R.id.spinner1), "浙江省");
        pick(idAuth.findViewById(R.id.spinner2), "丽水市");
        pick(idAuth.findViewById(R.id.spinner3), "青田县公安局");
        idAuth.findViewById(R.id.etEffective_start).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(50);
        ((CheckBox) idAuth.findViewById(R.id.longTime)).setChecked(true);
        idAuth.findViewById(R.id.btSubmit).performClick();

        FaceActivity face = next(idAuth, FaceActivity.class);
        livePhoto(face);
        OpenWalletFirstActivity first = next(face, OpenWalletFirstActivity.class);
        assertTrue(TestApp.text(first.getWindow().getDecorView()).contains("李芳\n331102199007150028\n女\n2020-05-01\n长期\n"));
        ((EditText) first.findViewById(R.id.etAdress)).setText("丽水市莲都区人民街1号");
        first.findViewById(R.id.btSubmit).performClick();

        OpenWalletSecondActivity second = next(first, OpenWalletSecondActivity.class);
        assertEquals("13857000002", TestApp.text(second.findViewById(R.id.etPhone)).trim());
        EditText card = second.findViewById(R.id.etBankCardno);
        card.setText("6200000000000000");
        second.findViewById(R.id.tvBank).performClick();
        TestApp.waitFor(() -> "请输入正确的银行卡号".equals(TestApp.toast()));
        card.setText("6212261234567890123");
        second.findViewById(R.id.tvBank).performClick();
        TestApp.waitFor(() -> TestApp.text(second.findViewById(R.id.tvBank)).contains("中国工商银行"));
        second.findViewById(R.id.btSubmit).performClick();

        OpenWalletThirdActivity third = next(second, OpenWalletThirdActivity.class);
        third.findViewById(R.id.send_tv).performClick();
        TestApp.waitFor(() -> !third.findViewById(R.id.send_tv).isEnabled());
        // the code that the phone received
        JSONObject sms = ((java.util.Map<String, JSONObject>) server.state.get("bankSms")).values().iterator().next();
        assertEquals("13857000002", sms.getString("MobileNo"));
        ((EditText) third.findViewById(R.id.etPassword)).setText("246810");
        ((EditText) third.findViewById(R.id.etConfirm)).setText("246811");
        ((TextView) third.findViewById(R.id.tvcode)).setText(sms.getString("Code"));
        third.findViewById(R.id.cb1).performClick();
        third.findViewById(R.id.cb2).performClick();
        TestApp.settle(1000);
        third.findViewById(R.id.cb3).performClick();
        AgreementWebActivity agreement = next(third, AgreementWebActivity.class);
        assertEquals("file:///android_asset/agree.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        agreement.findViewById(R.id.ivLeft).performClick();
        third.findViewById(R.id.btSubmit).performClick();
        TestApp.waitFor(() -> "两次输入的交易密码不一致".equals(TestApp.toast()));
        ((EditText) third.findViewById(R.id.etConfirm)).setText("246810");
        third.findViewById(R.id.btSubmit).performClick();

        OpenResultActivity result = next(third, OpenResultActivity.class);
        JSONObject account = ((org.json.JSONArray) server.state.get("bank_accounts.json")).getJSONObject(1);
        assertEquals("331102199007150028 6212261234567890123 中国工商银行 331121 99991231", account.getString("IdNo") + " "
                + account.getString("BindCardNo") + " " + account.getString("BankName") + " "
                + account.getString("NationOrRegion") + " " + account.getString("IdTime"));
        result.findViewById(R.id.btn_back).performClick();
        assertTrue(result.isFinishing() && face.isFinishing());
        idAuthController.pause().resume();
        assertEquals(200, shadowOf(idAuth).getResultCode());
        assertEquals("6", new JSONObject(shadowOf(idAuth).getResultIntent().getStringExtra("result")).getString("Type"));
    }
}
