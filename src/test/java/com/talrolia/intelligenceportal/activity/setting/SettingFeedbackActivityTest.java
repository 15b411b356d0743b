package com.talrolia.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import replacement.ReplacementServer;

/** The feedback form (292), here as a guest, who may leave a phone number. */
@RunWith(RobolectricTestRunner.class)
public class SettingFeedbackActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsCheckedAndSent() {
        SettingFeedbackActivity screen = TestApp.start(SettingFeedbackActivity.class, null);
        screen.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请正确填写反馈意见", TestApp.toast());
        ((EditText) screen.findViewById(R.id.edit_feedback)).setText("公交查询能否加上到站提醒");
        ((EditText) screen.findViewById(R.id.editcontact)).setText("1385700");
        screen.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入正确的手机号码", TestApp.toast());

        ((EditText) screen.findViewById(R.id.editcontact)).setText("13857000009");
        screen.findViewById(R.id.btn_feedback).performClick();
        TestApp.waitFor(() -> "意见反馈成功".equals(TestApp.toast()));
        assertTrue(screen.isFinishing());
        JSONObject sent = ((List<JSONObject>) server.state.get("my.feedback")).get(0);
        assertEquals("公交查询能否加上到站提醒 13857000009", sent.optString("contend") + " " + sent.optString("extrainfo"));
    }
}
