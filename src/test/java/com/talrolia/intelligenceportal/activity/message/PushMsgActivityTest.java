package com.talrolia.intelligenceportal.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** A push message broadcast while a screen is in front shows the message; OK opens its module. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgActivityTest {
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
    public void aModuleMessageIsShownAndOkOpensTheModule() {
        TestApp.start(SettingMainActivity.class, null);
        IpApplication app = IpApplication.getInstance();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.talrolia.receive.intent.action.MyReceiver")
                .putExtra("msg_title", "日程提醒").putExtra("msg_createtime", "2026-03-14 08:00")
                .putExtra("msg_content", "今天9点有招聘会").putExtra("msg_type", "0").putExtra("module_id", "wosmrl"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), shown.getComponent().getClassName());

        PushMsgActivity message = TestApp.start(PushMsgActivity.class, shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("消息推送\n日程提醒\n2026-03-14 08:00\n今天9点有招聘会\n确定\n", TestApp.text(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondMessageWhileOneIsShownShowsItsOwnText() {
        Intent first = new Intent(IpApplication.getInstance(), PushMsgActivity.class)
                .putExtra("msg_title", "日程提醒").putExtra("msg_content", "今天9点有招聘会").putExtra("msg_type", "1");
        TestApp.hostTask(PushMsgActivity.class);
        ActivityController<PushMsgActivity> message = Robolectric.buildActivity(PushMsgActivity.class, first).setup();
        message.newIntent(new Intent(first).putExtra("msg_title", "停水通知").putExtra("msg_content", "明天8点到12点停水"));
        String shown = TestApp.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("停水通知\n") && shown.contains("明天8点到12点停水"));
    }
}
