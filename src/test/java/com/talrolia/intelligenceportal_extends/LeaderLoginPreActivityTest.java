package com.talrolia.intelligenceportal_extends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_demo.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The program starts: the launcher sets the guest state and opens the home screen, whose tabs show. */
@RunWith(RobolectricTestRunner.class)
public class LeaderLoginPreActivityTest {
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLauncherOpensTheHomeScreenAsAGuest() throws Exception {
        server = TestApp.server();
        IpApplication.getInstance().setRealNameState("0");
        LeaderLoginPreActivity launcher = TestApp.start(LeaderLoginPreActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals("2", IpApplication.getInstance().getRealNameState());
        assertFalse(ConstRegister.isLogin);

        NewMainActivity home = TestApp.start(NewMainActivity.class, next);
        String text = TestApp.text(home.getWindow().getDecorView());
        assertTrue(text, text.contains("城市") && text.contains("我的"));
    }
}
