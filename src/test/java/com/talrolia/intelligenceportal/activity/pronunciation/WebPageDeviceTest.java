package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.minivision.livebodylibrary.MiniVisionLivebodyActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import replacement.ReplacementServer;

/** What a module page asks of the device: the scanner, the face check, pictures and location. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDeviceTest {
    private static final String SDJF = "http://203.0.113.10:8000/lsh5/sdjf/index.html";
    private static final String[] STORAGE_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // FileProvider keeps the roots it read in a static cache, and each test has its own files folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> records(String name) {
        return (List<JSONObject>) server.state.get(name);
    }

    /** A picture file as the camera or album leaves it. */
    private static File picture(String name) throws Exception {
        File file = new File(IpApplication.getInstance().getFilesDir(), name);
        Files.write(file.toPath(), Base64.getDecoder().decode(ReplacementServer.dataObject("web_partners.json")
                .getJSONObject("faces").getString("33110219850312001X")));
        return file;
    }

    /** The host answers the screen that {@code page} started last with {@code data}. */
    private static Intent answer(MoudleWebActivity page, String expected, int result, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(expected, started.intent.getComponent() == null ? started.intent.getAction()
                : started.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(started.intent, result, data);
        return started.intent;
    }

    @Test
    public void aScannedCodeOpensThePageTheServerNames() {
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, SDJF + "?type=localcamera");
        answer(page, CaptureActivity.class.getName(), Activity.RESULT_OK, new Intent().putExtra("result", "LSQR:park:0571"));
        TestApp.waitFor(() -> String.valueOf(Page.shadow(page).getLastLoadedUrl()).contains("/lsh5/park/pay.html?lot=0571"));
        assertTrue(Page.shadow(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + server.port()));
    }

    @Test
    public void theLivenessPhotoIsComparedAndTheResultGoesToThePage() throws Exception {
        shadowOf(IpApplication.getInstance()).grantPermissions(STORAGE_CAMERA);
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, "znmh://faceDetection?isCheckLivingThing=yes&isCheckImageSimilar=yes&idNum=33110219850312001X");
        answer(page, MiniVisionLivebodyActivity.class.getName(), Activity.RESULT_OK, new Intent()
                .putExtra("detectResultCode", 1).putExtra("imagePath", picture("live.png").getPath()));
        TestApp.waitFor(() -> Page.js(page).contains("faceDetectionResult"));
        assertTrue(Page.js(page), Page.js(page).contains("faceDetectionResult('{\\u0022success\\u0022:\\u0022true\\u0022"));
        assertEquals("33110219850312001X", records("web.faceChecks").get(0).getString("idNumber"));
    }

    @Test
    public void aFailedLivenessCheckIsReportedWithoutAComparison() {
        shadowOf(IpApplication.getInstance()).grantPermissions(STORAGE_CAMERA);
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, "znmh://faceDetection?isCheckLivingThing=yes&isCheckImageSimilar=yes");
        answer(page, MiniVisionLivebodyActivity.class.getName(), Activity.RESULT_CANCELED, null);
        assertTrue(Page.js(page).contains("faceDetectionResult('{\\u0022success\\u0022:\\u0022false\\u0022"));
        assertEquals(null, records("web.faceChecks"));
    }

    @Test
    public void aPhotoTakenForThePageIsUploadedAndTheAnswerGoesBack() throws Exception {
        shadowOf(IpApplication.getInstance()).grantPermissions(STORAGE_CAMERA);
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        TestApp.settle(900);
        Page.go(page, "http://203.0.113.10:8000/lsh5/sdjf/uploadImgByClient?imgSize=100&imgNum=1&serverurl="
                + URLEncoder.encode("http://203.0.113.10:8000/web/upload", "utf-8"));
        Page.loaded(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_view_camera).performClick();
        Files.copy(picture("shot.png").toPath(), new File(FileOperator.getBaseFilePath(), "jltpsb.jpg").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        answer(page, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        TestApp.waitFor(() -> Page.js(page).contains("uploadImgOver"));
        assertTrue(Page.js(page), Page.js(page).contains("files\\u005c/1.jpg"));
        assertEquals(1, records("web.uploads").size());
    }

    @Test
    public void aFileInputGetsThePictureChosenFromTheAlbum() {
        shadowOf(IpApplication.getInstance()).grantPermissions(STORAGE_CAMERA);
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Uri[][] chosen = new Uri[1][];
        Page.shadow(page).getWebChromeClient().onShowFileChooser(Page.view(page), uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_album).performClick();
        TestApp.settle(50);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        answer(page, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        TestApp.settle(100);
        assertEquals(picked, chosen[0][0]);
    }

    @Test
    public void aPageThatNeedsLocationAsksFirstThenGetsAndReportsTheFix() {
        MoudleWebActivity page = Page.open(SDJF + "?znmhlocation=true", "水电气缴费", "ls_sdjf");
        Page.loaded(page);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        LocationManager manager = (LocationManager) IpApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(IpApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prompt.findViewById(R.id.tv_confirm).performClick();
        TestApp.hostLocation(28.4517, 119.9218);
        TestApp.waitFor(() -> records("mapUploads") != null && !records("mapUploads").isEmpty());
        assertTrue(Page.js(page), Page.js(page).matches("(?s)javascript:moveTo\\(119\\.92\\d*,28\\.44\\d*,0\\).*"));
        JSONObject report = records("mapUploads").get(0);
        assertEquals("ls_sdjf", report.optString("moudlekey"));
        assertTrue(report.optString("latitude"), report.optString("latitude").startsWith("28.45"));
    }
}
