package com.qualenex.directbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.directbank.face.BaseLiveActivity;
import com.qualenex.directbank.ui.FaceActivity;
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
import org.robolectric.shadows.ShadowActivity;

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
    private <T extends Activity> T opened(Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void type1GivesTheSixDigitPasswordToTheHost() throws Exception {
        call("{\"Type\":\"1\"}");
        TrsPasswordActivity screen = opened(TrsPasswordActivity.class, 100);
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
        FaceActivity screen = opened(FaceActivity.class, 300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btSubmit).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(live, 1009, null);
        assertEquals("已取消检测", ((TextView) screen.findViewById(R.id.hint_tv)).getText().toString());

        File dir = folder.newFolder("live");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "face.jpg"))) {
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(R.id.btSubmit).performClick();
        live = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK,
                new Intent().putExtra(BaseLiveActivity.KEY_RESULT_PATH, dir.getPath() + "/"));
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
        assertNotNull(answers.get(3).optString("ReturnCode"));
    }
}
