package com.talrolia.intelligenceportal.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import replacement.ReplacementServer;

/**
 * The pay code and the social card (NewScanActivity), signed in as zhangwei and reached from the
 * home page's cells through the scanner, which hands those tabs over to NewScanActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScanActivityTest {
    private static final int PAY_CODE = 7;
    private static final int SOCIAL_CARD = 8;
    private ReplacementServer server;
    private NewMainActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the home grid's cell at {@code position}; the scanner opens and gives way to NewScanActivity. */
    private NewScanActivity open(int position) {
        GridView grid = home.findViewById(R.id.newGridView);
        TestApp.settle(600);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent scanner = TestApp.nextStarted(home);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = TestApp.start(CaptureActivity.class, scanner);
        assertTrue(capture.isFinishing());
        return TestApp.start(NewScanActivity.class, shadowOf(capture).getNextStartedActivity());
    }

    /** What a scanner reads off the image that {@code view} shows (with a white border around it). */
    static Result scan(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = b.getWidth() + 40;
        int h = b.getHeight() + 40;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xFFFFFFFF);
        for (int y = 0; y < b.getHeight(); y++) {
            b.getPixels(px, (y + 20) * w + 20, b.getWidth(), 0, y, b.getWidth(), 1);
        }
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))));
    }

    /** The host's clock moves on to the next pay-result poll (every 3 s). */
    private static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A merchant charges the barcode (the partner's side of the replacement server). */
    private String charge(String barcode, int fen) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/barcode/merchantPay").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"barcode\":\"" + barcode + "\",\"amount\":" + fen + ",\"merchant\":\"丽水超市\"}").getBytes(StandardCharsets.UTF_8));
        }
        return get(c);
    }

    private static String get(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void payCodeShowsBarcodeAndQrAndOpensThePaymentOnceCharged() throws Exception {
        NewScanActivity activity = open(PAY_CODE);
        assertEquals("支付码", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        ImageView barcode = activity.findViewById(R.id.imgBaCode);
        ImageView qr = activity.findViewById(R.id.imgQRCode);
        TestApp.waitFor(() -> barcode.getDrawable() != null && qr.getDrawable() != null);

        Result bar = scan(barcode);
        assertEquals(BarcodeFormat.CODE_128, bar.getBarcodeFormat());
        assertTrue(bar.getText(), bar.getText().matches("28\\d{16}"));
        Result code = scan(qr);
        assertEquals(BarcodeFormat.QR_CODE, code.getBarcodeFormat());
        assertTrue(code.getText(), code.getText().contains("&user=10001&met=60"));

        nextPoll();
        TestApp.settle(1000);
        assertFalse(activity.isFinishing());
        assertTrue(charge(bar.getText(), 1250).contains("\"status\":\"0\""));
        nextPoll();
        TestApp.waitFor(activity::isFinishing);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("barcodepay_key", web.getStringExtra("key"));
        String receipt = get((HttpURLConnection) new URL(web.getStringExtra("url")).openConnection());
        assertTrue(receipt, receipt.contains("丽水超市") && receipt.contains("12.50 元"));
    }

    @Test
    public void theIdentitySwitchPutsTheIdNumberIntoTheQrCode() throws Exception {
        NewScanActivity activity = open(PAY_CODE);
        ImageView qr = activity.findViewById(R.id.imgQRCode);
        TestApp.waitFor(() -> qr.getDrawable() != null && activity.findViewById(R.id.layoutInfoSelect).isShown());
        String before = scan(qr).getText();

        activity.findViewById(R.id.textInfoSelect).performClick();
        TestApp.waitFor(() -> !scanText(qr).equals(before));
        assertTrue(scanText(qr), scanText(qr).contains("&id=33110219850312001X&met="));

        NewScanActivity again = open(PAY_CODE);
        ImageView qr2 = again.findViewById(R.id.imgQRCode);
        TestApp.waitFor(() -> qr2.getDrawable() != null && again.findViewById(R.id.layoutInfoSelect).isShown());
        again.findViewById(R.id.imgInfoSelect).performClick();
        TestApp.waitFor(() -> !scanText(qr2).contains("&id="));
    }

    private static String scanText(ImageView view) {
        try {
            return scan(view).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backFromThePayCodeClosesTheScreen() {
        NewScanActivity activity = open(PAY_CODE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheServerDownTheRetryViewCoversBothCodes() {
        server.stop();
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port());
        NewScanActivity activity = open(PAY_CODE);
        TestApp.waitFor(() -> activity.findViewById(R.id.layoutAllError).isShown());
        assertTrue(TestApp.text(activity.findViewById(R.id.relateContent)).contains("网络异常，点击重试"));
    }

    @Test
    public void socialCardShowsTheCardOfTheMyTabsLoadWithTheUsersNameIdAndBarcode() throws Exception {
        // no card before the My tab has loaded the person's data: the cell opens nothing
        GridView grid = home.findViewById(R.id.newGridView);
        grid.performItemClick(grid.getAdapter().getView(SOCIAL_CARD, null, grid), SOCIAL_CARD, SOCIAL_CARD);
        TestApp.settle(500);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.relateNewMy).performClick();
        TestApp.waitFor(() -> TestApp.text(home.getWindow().getDecorView()).contains("余额23,456.78元"));
        home.findViewById(R.id.relateNewCity).performClick();
        NewScanActivity activity = open(SOCIAL_CARD);
        TextView number = activity.findViewById(R.id.esc_barcode_text);
        ImageView barcode = activity.findViewById(R.id.esc_barcode);
        TestApp.waitFor(() -> barcode.getDrawable() != null);

        String face = TestApp.text(activity.findViewById(R.id.socialcardView));
        assertTrue(face, face.contains("姓名：张伟\n社会保障号码：33110219850312001X\n卡号：3310000012345678"));
        assertTrue(face, face.contains("银行卡号：6228 **** 1234"));
        ImageView photo = activity.findViewById(R.id.esc_head);
        ImageView bank = activity.findViewById(R.id.esc_bankimage);
        TestApp.waitFor(() -> photo.getDrawable() != null && bank.getDrawable() != null);
        assertEquals("电子社保卡", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        Result bar = scan(barcode);
        assertEquals(BarcodeFormat.CODE_128, bar.getBarcodeFormat());
        assertEquals(number.getText().toString(), bar.getText());

        activity.findViewById(R.id.esc_refresh).performClick();
        TestApp.waitFor(() -> !number.getText().toString().equals(bar.getText()));
        TestApp.waitFor(() -> scanText(barcode).equals(number.getText().toString()));
    }
}
