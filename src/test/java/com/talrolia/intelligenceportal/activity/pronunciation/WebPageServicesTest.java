package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

import replacement.ReplacementServer;

/** What a module page asks of the app and its server: payment, authorisation, tokens, messages. */
@RunWith(RobolectricTestRunner.class)
public class WebPageServicesTest {
    private static final String SDJF = "http://203.0.113.10:8000/lsh5/sdjf/index.html";
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A pay link whose order is sealed with the public key of registered app {@code app}. */
    private static String payUrl(int app, String order, String type, String sign) throws Exception {
        String publicKey = ReplacementServer.dataObject("web_partners.json").getJSONArray("apps")
                .getJSONObject(app).getString("publicKey");
        String cipher = Base64Utils.encode(RSAUtils.encryptByPublicKey(order.getBytes("utf-8"), publicKey));
        return "znmh://pay?params=" + URLEncoder.encode(cipher, "utf-8") + "&type=" + type + "&sign=" + sign;
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> records(String name) {
        return (List<JSONObject>) server.state.get(name);
    }

    @Test
    public void aPaymentIsConfirmedRecordedAndEndsUnpaid() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, payUrl(0, "partner=\"2088\"&out_trade_no=\"LS001\"&total_fee=\"0.01\"&sign=\"s1\"", "alipay", "s1"));
        PopupWindow confirm = Page.popup();
        confirm.getContentView().findViewById(R.id.tip_confirm).performClick();
        TestApp.waitFor(() -> Page.js(page).contains("paycallback"));
        assertTrue(Page.js(page), Page.js(page).contains("paycallback('alipay','{\\u0022resultStatus\\u0022:\\u00226001\\u0022"));
        assertEquals("10001", records("web.payRecords").get(0).getString("userId"));
        assertEquals("支付失败", TestApp.toast());
    }

    @Test
    public void anOrderWhoseSignDiffersFromThePagesIsNotPaid() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, payUrl(0, "{\"MAC\":\"m1\",\"ORDERSEQ\":\"1\"}", "bestpay", "m2"));
        Page.popup().getContentView().findViewById(R.id.tip_confirm).performClick();
        TestApp.waitFor(() -> Page.js(page).contains("paycallback"));
        assertTrue(Page.js(page), Page.js(page).contains("paycallback('bestpay','{\\u0022resultCode\\u0022:\\u002200000\\u0022"));
    }

    @Test
    public void aGuestCannotPay() throws Exception {
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Page.go(page, payUrl(0, "sign=\"s1\"", "alipay", "s1"));
        assertNull(Page.popup());
        assertNull(records("web.payRecords"));
    }

    private Dialog authorize(MoudleWebActivity page, String oemkey, String fields) {
        Page.go(page, "znmh://authory?oemkey=" + oemkey + "&parameter=" + fields);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.authory_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theConsentDialogListsTheFieldsAndAgreeingHandsThemToThePage() {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        Dialog dialog = authorize(page, "LSOEM0001", "userName|telPhone");
        assertEquals("姓名\n手机号码\n", TestApp.text((LinearLayout) dialog.findViewById(R.id.authory_content)));
        dialog.findViewById(R.id.right_btn).performClick();
        assertTrue(Page.js(page), Page.js(page).contains("authorycallback('1','授权信息获取成功','{\\u0022userName\\u0022:\\u0022张伟\\u0022,\\u0022telPhone\\u0022:\\u002213857000001\\u0022}')"));
    }

    @Test
    public void refusingConsentOrAnUnknownAppGivesItsCode() {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        authorize(page, "LSOEM0001", "idNumber").findViewById(R.id.left_btn).performClick();
        assertTrue(Page.js(page).contains("authorycallback('-1','用户拒绝授权','')"));
        MoudleWebActivity other = Page.open(SDJF, "其他", "ls_other");
        Page.go(other, "znmh://authory?oemkey=LSOEM0001&parameter=idNumber");
        TestApp.waitFor(() -> Page.js(other).contains("authorycallback('-2'"));
    }

    @Test
    public void aHomeGridWebModuleAuthorisesAndPaysUnderItsOwnKeys() throws Exception {
        NewMainActivity home = TestApp.home().get();
        TestApp.signIn("zhangwei", "lishui123");
        GridView grid = home.findViewById(R.id.newGridView);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        MoudleWebActivity page = TestApp.start(MoudleWebActivity.class, TestApp.nextStarted(home));
        assertEquals("随手拍", TestApp.text(page.findViewById(R.id.text_title)).trim());
        authorize(page, "LSOEM0002", "idNumber").findViewById(R.id.right_btn).performClick();
        assertTrue(Page.js(page), Page.js(page).contains("authorycallback('1','授权信息获取成功','{\\u0022idNumber\\u0022:\\u002233110219850312001X\\u0022}')"));
        Page.go(page, payUrl(1, "out_trade_no=\"SSP01\"&sign=\"s3\"", "alipay", "s3"));
        Page.popup().getContentView().findViewById(R.id.tip_confirm).performClick();
        TestApp.waitFor(() -> Page.js(page).contains("paycallback"));
        assertTrue(Page.js(page), Page.js(page).contains("paycallback('alipay','{\\u0022resultStatus\\u0022:\\u00226001\\u0022"));
        assertEquals("ls_12319", records("web.payRecords").get(0).getString("key"));
    }

    @Test
    public void theTokenBridgeAnswersEachCallback() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        MoudleWebActivity.AuthInterface auth = Page.bridge(page, "auth");
        auth.getAccessToken("{\"appId\":\"ls_sdjf\"}");
        TestApp.waitFor(() -> Page.js(page).contains("getAccessTokenCallback"));
        String token = Page.js(page).replaceAll("(?s).*accessToken\\\\u0022:\\\\u0022(\\w+).*", "$1");
        String both = "{\"appId\":\"ls_sdjf\",\"accessToken\":\"" + token + "\"}";
        auth.setRenewal(both);
        TestApp.waitFor(() -> Page.js(page).contains("setRenewalCallback('{\\u0022accessToken\\u0022:\\u0022" + token));
        auth.checkAccessToken(both);
        TestApp.waitFor(() -> Page.js(page).contains("checkAccessTokenCallback('{\\u0022valid\\u0022:\\u00221\\u0022"));
        auth.getUserInfoByToken(both);
        TestApp.waitFor(() -> Page.js(page).contains("getUserInfoByTokenCallback"));
        assertTrue(Page.js(page), Page.js(page).contains("\\u0022idNumber\\u0022:\\u002233110219850312001X\\u0022"));
        auth.getUserInfoByToken("{\"appId\":\"ls_sdjf\",\"accessToken\":\"forged\"}");
        TestApp.waitFor(() -> Page.js(page).contains("getUserInfoByTokenCallback('{\\u0022success\\u0022:\\u0022false\\u0022"));
    }

    @Test
    public void aPageOpensAModuleAPayoutPageAndUpdatesUnreadCounts() throws Exception {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF, "水电气缴费", "ls_sdjf");
        IpApplication.moduleMap.put("ls_cssfzcx", new Gson().fromJson("{KEY:'ls_cssfzcx',MOUDLETYPE:'1'}",
                CityModuleEntity.class));
        Page.go(page, "znmh://module/ls_cssfzcx");
        assertEquals(IdQueryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Page.go(page, "znmh://queryUrl?EW2024001");
        TestApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null // the newest start
                && shadowOf(page).peekNextStartedActivity().hasExtra("url"));
        Intent payout = shadowOf(page).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.port() + "/lsh5/ewallet/payout.html?order=EW2024001",
                payout.getStringExtra("url"));
        assertEquals("ls_sdjf", payout.getStringExtra("key"));

        String data = AesUtil.encrypt("{\"userid\":\"10001\",\"count\":\"3\"}", "lsbankmsgkey0001");
        Page.go(page, "znmh://updateUnreadMsgNumber?oemid=ls_bank&data=" + data);
        TestApp.waitFor(() -> Page.js(page).contains("msgUpadateCallback('0',''"));
        assertEquals(3, IpApplication.getInstance().getUnReadCount("ls_bank"));
    }

    @Test
    public void sharingAPageRecordsTheShare() {
        TestApp.signIn("zhangwei", "lishui123");
        MoudleWebActivity page = Page.open(SDJF + "?share_title=%E7%BC%B4%E8%B4%B9&share_url=http%3A%2F%2Fls.example%2Fs",
                "水电气缴费", "ls_sdjf");
        Page.loaded(page);
        page.findViewById(R.id.btn_refresh).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        TestApp.waitFor(() -> records("web.shares") != null && !records("web.shares").isEmpty());
        assertEquals("ls_sdjf", records("web.shares").get(0).optString("shareKey"));
    }
}
