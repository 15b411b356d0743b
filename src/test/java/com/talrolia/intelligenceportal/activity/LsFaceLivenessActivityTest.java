package com.talrolia.intelligenceportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.unitid.liveness.FaceStatusEnum;
import replacement.ReplacementServer;

/** The liveness screen: the host hands the liveness outcome, the identity-photo service compares. */
@RunWith(RobolectricTestRunner.class)
public class LsFaceLivenessActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LsFaceLivenessActivity check(String name, String idCard, FaceStatusEnum status, String face) {
        LsFaceLivenessActivity screen = TestApp.start(LsFaceLivenessActivity.class,
                new Intent(IpApplication.getInstance(), LsFaceLivenessActivity.class)
                        .putExtra("name", name).putExtra("idCard", idCard));
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", ReplacementServer.dataObject("web_partners.json").optJSONObject("faces").optString(face));
        screen.onLivenessCompletion(status, "", images);
        TestApp.waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void aMatchingFaceReturnsItsScore() {
        LsFaceLivenessActivity screen = check("张伟", "33110219850312001X", FaceStatusEnum.OK, "33110219850312001X");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(100.0, shadowOf(screen).getResultIntent().getDoubleExtra("score", 0), 0.01);
    }

    @Test
    public void anotherFaceOrAnotherPersonIsToldAndCloses() {
        LsFaceLivenessActivity screen = check("张伟", "33110219850312001X", FaceStatusEnum.OK, "331102199007150028");
        assertEquals("人脸比对不一致", TestApp.toast());
        assertTrue(shadowOf(screen).getResultCode() != Activity.RESULT_OK);
        check("李芳", "33110219850312001X", FaceStatusEnum.OK, "33110219850312001X");
        assertEquals("姓名与身份证号不一致", TestApp.toast());
    }

    @Test
    public void aTimedOutCheckClosesWithoutARequest() {
        LsFaceLivenessActivity screen = check("张伟", "33110219850312001X", FaceStatusEnum.Error_LivenessTimeout, "");
        assertEquals("检测超时", TestApp.toast());
        assertTrue(shadowOf(screen).getResultCode() != Activity.RESULT_OK);
    }
}
