package com.talrolia.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import replacement.ReplacementServer;

/** About: the version, and a newer one offered (544), updated and downloaded by DownLoadNewAppSer. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity screen) {
        return TestApp.text(screen.getWindow().getDecorView());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        SettingAboutActivity about = TestApp.start(SettingAboutActivity.class, null);
        assertTrue(text(about).contains("V3.2.0\n版本更新\n已是最新版本"));

        // the server has a newer version: the check on the app's return makes it known
        server.<JSONObject>stateFromData("version.json").put("curVersion", 13).put("versionName", "3.3.0");
        IpApplication.isBack = true;
        SettingMainActivity settings = TestApp.start(SettingMainActivity.class, null);
        TestApp.waitFor(() -> IpApplication.serverVersionCode == 13);
        TestApp.tap(settings.findViewById(R.id.about_manage));
        about = TestApp.start(SettingAboutActivity.class, TestApp.nextStarted(settings));
        assertTrue(text(about).contains("版本需要更新"));

        TestApp.tap(about.findViewById(R.id.update_manage));
        UpdDialogActivity prompt = TestApp.start(UpdDialogActivity.class, TestApp.nextStarted(about));
        assertTrue(text(prompt).contains("修复已知问题"));
        TestApp.tap(prompt.findViewById(R.id.right_btn));
        Intent download = shadowOf(IpApplication.getInstance()).getNextStartedService();
        assertEquals("http://127.0.0.1:" + server.port() + "/download/lishui.apk", download.getStringExtra("url"));

        Robolectric.buildService(DownLoadNewAppSer.class, download).create().startCommand(0, 1);
        TestApp.waitFor(() -> "下载完成!".equals(TestApp.toast()));
        assertEquals(256 * 1024, new File(FileOperator.getBaseFilePath(), "智慧丽水.apk").length());
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void aDownloadThatTheServerRefusesIsReportedAsFailed() throws Exception {
        Intent download = new Intent(IpApplication.getInstance(), DownLoadNewAppSer.class)
                .putExtra("url", "http://127.0.0.1:" + server.port() + "/missing/lishui.apk");
        Robolectric.buildService(DownLoadNewAppSer.class, download).create().startCommand(0, 1);
        // the service retries for 15 s before it gives up
        TestApp.settle(15000);
        TestApp.waitFor(() -> TestApp.toast() != null);
        assertEquals("安装包下载失败", TestApp.toast());
    }
}
