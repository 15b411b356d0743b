package cn.com.pelrara.mobileparklibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.Base64;

import com.pds.banksdk.OpenActivity;
import com.talrolia.intelligenceportal.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parking SDK's sign-in screen: WeChat login and the PDS bank's signed request. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void theWechatButtonReportsThatWechatIsNotThere() {
        SignActivity sign = TestApp.start(SignActivity.class, null);
        sign.findViewById(R.id.btn_weixin).performClick();
        assertEquals("您的设备为安装微信客户端", TestApp.toast());
        assertEquals(null, shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void theBankButtonOpensTheBankWhoseCancelComesBack() throws Exception {
        SignActivity sign = TestApp.start(SignActivity.class, null);
        sign.findViewById(R.id.btn_pds_bank).performClick();
        // the screen's key is the placeholder YOUR_RSA_PRIVATE_KEY, which can't sign: no bank without a sign
        assertEquals("加签失败", TestApp.toast());
        assertEquals(null, shadowOf(sign).getNextStartedActivity());

        Field key = SignActivity.class.getDeclaredField("privateKey");
        key.setAccessible(true);
        key.set(sign, Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded()));
        sign.findViewById(R.id.btn_pds_bank).performClick();
        Intent bank = shadowOf(sign).getNextStartedActivity();
        assertEquals(OpenActivity.class.getName(), bank.getComponent().getClassName());
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, bank).setup().get();
        assertTrue(open.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(open).getResultCode());
    }
}
