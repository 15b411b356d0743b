package cn.com.pelrara.mobileparklibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.init.ThirdInit;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import replacement.ReplacementServer;

/** The parking SDK's page (after the ls_park initialisation): the native commands that its links send. */
@RunWith(RobolectricTestRunner.class)
public class WebBankActivityTest {
    private static final String SCHEME = "tongtongSDK100770://";
    private ReplacementServer server;
    private WebBankActivity page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        SysConfig.setServerURL(IpApplication.getInstance(), "https://parking.example/MobileServer");
        int[] status = {0};
        Map<String, String> params = new HashMap<>();
        params.put("thirdUserID", "0");
        ThirdInit.thirdInit(Robolectric.buildActivity(Activity.class).get(), "13857000001", "770", params, "u_index",
                "YOUR_PARKING_SDK_KEY", new JSCallInterface() {
                    public void callJSFunction(String action, String param) {
                    }

                    public void callJSFunction(int s) {
                        status[0] = s;
                    }
                });
        TestApp.waitFor(() -> status[0] == 1);
        page = TestApp.start(WebBankActivity.class, null);
        web = page.findViewById(R.id.wv);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page follows a link: the answer that goes back to it is the last URL it loads. */
    private String follow(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(IpApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private static String pay(int payType, String order) {
        return SCHEME + "pay?payType=" + payType + "&order=" + Uri.encode(order) + "&callback=onPay";
    }

    @Test
    public void aPaymentGetsTheUnpaidAnswerInThePagesCallback() {
        install("com.tencent.mm");
        assertEquals("javascript:onPay({success:false,message:'支付失败'})",
                follow(pay(2, "{\"chinaUMSappPayRequest\":\"{\\\"tn\\\":\\\"770-0001\\\"}\"}")));
        assertEquals("javascript:onPay({success:false,message:'支付失败，验签错误'})",
                follow(pay(1, "{\"alipayString\":\"out_trade_no=770-0002&total_amount=5.00\",\"paySign\":\"c2lnbg==\"}")));
        assertEquals("javascript:onPay({success:false,message:'支付失败，验签错误'})",
                follow(pay(2, "{\"prepay_id\":\"wx770-0003\",\"paySign\":\"c2lnbg==\"}")));
    }

    @Test
    public void aWechatPayLinkWithoutAnOrderIsReportedOnTheScreen() {
        install("com.tencent.mm");
        follow(SCHEME + "pay?payType=2&callback=onPay");
        assertEquals("支付信息异常，请确认是否配置了支付账号", TestApp.toast());
    }

    @Test
    public void withoutWechatOnlyWechatPayIsRefused() {
        assertEquals("javascript:onPay({success:false,message:'请先安装微信或者更换支付方式'})",
                follow(pay(2, "{\"chinaUMSappPayRequest\":\"{}\"}")));
        assertEquals("javascript:onPay({success:false,message:'支付失败，验签错误'})",
                follow(pay(1, "{\"alipayString\":\"out_trade_no=770-0002\",\"paySign\":\"c2lnbg==\"}")));
    }

    @Test
    public void aScanOpensTheScannerWhoseResultGoesBackToThePage() {
        shadowOf(IpApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        follow(SCHEME + "scanCode?callback=onScan");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(),
                page.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent)).setup().get();
        scanner.handleDecode("LS-P-0420");
        shadowOf(page).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:onScan('LS-P-0420')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mapLinksOpenTheInstalledMapAndExitClosesThePage() {
        install("com.autonavi.minimap");
        follow("amapuri://route/plan/?dlat=28.45&dlon=119.92&dname=停车场");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals("amapuri://route/plan/?dlat=28.45&dlon=119.92&dname=停车场&mode=driving", map.getDataString());

        follow("baidumap://map/direction?destination=28.45,119.92");
        assertEquals("抱歉，您的手机暂未安装百度地图", TestApp.toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        follow(SCHEME + "exitSDK");
        assertTrue(page.isFinishing());
    }
}
