package com.talrolia.intelligenceportal_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.cropimg.CropImageActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import replacement.ReplacementServer;

/** The My tab (page 2 of NewMainActivity) as a guest and as a signed-in user, its rows, and the avatar change. */
@RunWith(RobolectricTestRunner.class)
public class NewMyFragmentTest {
    private ReplacementServer server;
    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home screen and switches to the My tab; the template is built a second later. */
    private View openMyTab() {
        main = TestApp.start(NewMainActivity.class, null);
        main.findViewById(R.id.relateNewMy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewMyFragment).findFirst().get().getView();
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestIsOfferedLoginAndRegister() {
        View my = openMyTab();
        assertEquals(View.GONE, my.findViewById(R.id.text_name).getVisibility());
        TestApp.tap(my.findViewById(R.id.newmy_regist));
        assertEquals(RegisterTypeNewActivity.class.getName(), started());
        TestApp.tap(my.findViewById(R.id.newmy_login));
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(main.isFinishing());
        RegisterTypeNewActivity register = TestApp.start(RegisterTypeNewActivity.class, null);
        assertTrue(TestApp.text(register.getWindow().getDecorView()).contains("手机实名认证"));
    }

    @Test
    public void aUserSeesTheirInfoAndAPullAsksAgain() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        View my = openMyTab();
        TestApp.waitFor(() -> TestApp.text(my).contains("余额23,456.78元"));
        String text = TestApp.text(my);
        assertTrue(text, text.contains("张伟\n") && text.contains("电子证照") && text.contains("驾照积分\n剩余12分"));
        // the first load is over (both replies in) before the server's data change
        TestApp.waitFor(() -> !((SwipeRefreshLayout) my.findViewById(R.id.refreshLayout)).isRefreshing());
        TestApp.settle(500);

        JSONObject person = server.<JSONObject>stateFromData("my_person.json").getJSONObject("10001");
        person.getJSONObject("person").getJSONObject("fundData").put("fundBalance", "余额##100.00##元");
        JSONObject template = server.stateFromData("my_template.json");
        template.put("version", "4").getJSONObject("template").getJSONArray("itemList")
                .put(new JSONObject().put("moudleKey", "ls_wd_yjfk").put("title", "意见反馈"));
        pull(my.findViewById(R.id.refreshLayout));
        TestApp.waitFor(() -> TestApp.text(my).contains("余额100.00元") && TestApp.text(my).contains("意见反馈"));
        TestApp.waitFor(() -> !((SwipeRefreshLayout) my.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void theRowsOpenTheCalendarAndTheSettings() {
        TestApp.signIn("zhangwei", "lishui123");
        View my = openMyTab();
        TestApp.waitFor(() -> my.findViewWithTag("setting") != null && IpApplication.moduleMap.containsKey("setting"));
        TestApp.tap(my.findViewWithTag("wosmrl"));
        assertEquals(CalendarActivity.class.getName(), TestApp.nextStarted(main).getComponent().getClassName());
        TestApp.tap(my.findViewWithTag("setting"));
        SettingMainActivity settings = TestApp.start(SettingMainActivity.class, TestApp.nextStarted(main));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_apk).getVisibility());
    }

    /** The pull gesture ends in the layout's refresh listener (its spinner animation does not run on this host). */
    private static void pull(View layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // the reload starts 400 ms after the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        View my = openMyTab();
        ImageView photo = my.findViewById(R.id.img_photo);
        assertEquals(null, photo.getDrawable());
        TestApp.tap(photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(main.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_ok).performClick();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        TestApp.waitFor(() -> "上传成功".equals(TestApp.toast()));
        Map<String, String> avatars = (Map<String, String>) server.state.get("my.avatar");
        assertNotNull(avatars.get("10001"));
        byte[] sent = ((Map<String, byte[]>) server.state.get("my.pictures")).get(avatars.get("10001"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // the avatar shows the picture the server keeps (cut round), not the empty placeholder set
        // before it; Volley hands the picture over 100 ms after it arrives
        TestApp.waitFor(() -> photo.getDrawable() != null && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null, 100);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(uploaded.getWidth() + "x" + uploaded.getHeight(), shown.getWidth() + "x" + shown.getHeight());
    }
}
