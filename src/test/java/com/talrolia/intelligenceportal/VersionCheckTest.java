package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The version check (2311) when the app comes back from the background. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The update offer that the screen shows after the app came back, or null. */
    private Dialog comeBack(String upgradeFlag, int version) throws Exception {
        server.<JSONObject>stateFromData("version.json").put("curVersion", version).put("versionName", "3.3.0")
                .put("upgradeFlag", upgradeFlag);
        ShadowDialog.reset();
        IpApplication.isBack = true;
        TestApp.start(SettingMainActivity.class, null);
        TestApp.waitFor(() -> IpApplication.serverVersionCode == version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBePutOff() throws Exception {
        assertEquals(null, comeBack("0", 12));

        Dialog offer = comeBack("0", 13);
        assertEquals("发现新版本 3.3.0", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.lin_bottom).getVisibility());
        offer.findViewById(R.id.tv_cancel).performClick();
        assertEquals(null, shadowOf(IpApplication.getInstance()).getNextStartedService());

        Dialog forced = comeBack("1", 14);
        assertEquals(View.GONE, forced.findViewById(R.id.lin_bottom).getVisibility());
        forced.findViewById(R.id.tv_ok).performClick();
        assertEquals(DownLoadNewAppSer.class.getName(),
                shadowOf(IpApplication.getInstance()).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(IpApplication.getInstance()).getNextStartedActivity().getComponent().getClassName()
                .equals(DownloadProgressDialog.class.getName()));
    }
}
