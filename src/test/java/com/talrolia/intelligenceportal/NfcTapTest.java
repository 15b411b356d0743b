package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import replacement.ReplacementServer;

/** A card tapped on the home screen (NewMainActivity holds the app's NFC filter): BaseActivity.getNFCInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostCard.Shadow.class)
public class NfcTapTest {
    private static final HostCard OWN = new HostCard("04A1B2C3D4E5F6", "3310000012345678", "5A3C19E0D2B74F68", 3250);
    private static final HostCard OTHER = new HostCard("04C7D8E9FA0B1C", "3310000087654321", "9F0E2D4C6B8A7165", 560);
    private ReplacementServer server;
    private ActivityController<NewMainActivity> home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.start(LeaderLoginPreActivity.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NewMainActivity tapOnHome(Tag tag) {
        TestApp.hostTask(NewMainActivity.class);
        // the screens before it were paused, as on a device, which gave up the shared receiver
        IpApplication.broadcastReceiver = null;
        home = Robolectric.buildActivity(NewMainActivity.class).setup();
        return tap(tag);
    }

    private NewMainActivity tap(Tag tag) {
        shadowOf(IpApplication.getInstance()).clearNextStartedActivities();
        home.newIntent(HostCard.tap(tag));
        TestApp.settle(200);
        return home.get();
    }

    private static Intent started() {
        return shadowOf(IpApplication.getInstance()).getNextStartedActivity();
    }

    private static DialogFragment dialog(NewMainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aGuestsTapOpensCardBindingWithTheCardRead() {
        NewMainActivity activity = tapOnHome(OWN.tag());
        Intent bind = started();
        assertEquals(RegisterNfcActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        RegisterNfcActivity screen = TestApp.start(RegisterNfcActivity.class, bind);
        assertEquals("市民卡卡号：000012345678", ((TextView) screen.findViewById(R.id.home_plain_text)).getText().toString());
    }

    @Test
    public void theUsersOwnCardLeavesTheScreenAsItIs() {
        TestApp.signIn("zhangwei", "lishui123");
        NewMainActivity activity = tapOnHome(OWN.tag());
        assertFalse(activity.isFinishing());
        assertNull(started());
        assertNull(dialog(activity));
    }

    @Test
    public void anotherAccountsCardAsksToSignOutThenBindsIt() {
        TestApp.signIn("zhangwei", "lishui123");
        NewMainActivity activity = tapOnHome(OTHER.tag());
        DialogFragment dialog = dialog(activity);
        TextView msg = dialog.getView().findViewById(R.id.tv_msg);
        assertEquals("不是当前帐户，是否退出？", msg.getText().toString());
        assertNull(started());

        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(ConstRegister.isLogin);
        assertEquals("", IpApplication.getInstance().getUserId_2());
        assertEquals(RegisterNfcActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anotherAccountsCardAfterTheAppWasInTheBackgroundOpensExitActivity() {
        TestApp.signIn("zhangwei", "lishui123");
        tapOnHome(OWN.tag());
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                IpApplication.getInstance().getPackageName(), android.os.Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        home.pause().stop();

        tap(OTHER.tag());
        Intent exit = started();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(NewMainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(ConstRegister.isActivityBack);

        ExitActivity screen = TestApp.start(ExitActivity.class, exit);
        screen.findViewById(R.id.exit_confirm).performClick();
        assertFalse(ConstRegister.isLogin);
        Intent bind = started();
        assertEquals(RegisterNfcActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("市民卡卡号：000087654321", ((TextView) TestApp.start(RegisterNfcActivity.class, bind)
                .findViewById(R.id.home_plain_text)).getText().toString());
    }

    @Test
    public void aMifareClassicCardIsRefusedAndACardTakenAwayIsNotRead() {
        NewMainActivity activity = tapOnHome(HostCard.mifareTag());
        assertTrue(ShadowToast.showedToast("暂不支持该类型卡片"));
        Tag tag = OWN.tag();
        HostCard.present = null;
        tap(tag);
        assertTrue(ShadowToast.showedToast("读卡失败，请重新读卡"));
        assertNull(started());
        assertFalse(activity.isFinishing());
    }
}
