/*
 * Turns a module identifier chosen in the UI into the screen, web page, plugin or external app it
 * opens, and for the fee and social-insurance modules first runs an HTTP query whose reply decides
 * which screen appears. intentToActivity is the main entry: it tries the local scan and wallet
 * modules, checks authority, logs use, offers the guard help screen, opens web-type modules, and
 * then walks a long chain of identifier comparisons. Query replies come back as messages to
 * mHandler, which parses them and calls onPostHandle; that method dispatches by request code to
 * the parse methods, which start activities on baseActivity. Each getInstance call builds a new
 * object bound to the given activity, so every launch, toast and dialog uses that activity.
 * Verification results arrive separately through verifyHandler, which looks up the module stored
 * in verifyMap under the message code.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.init.ThirdInit;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.hoperun.zxing.client.android.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.talrolia.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.QuerySameNameActivity;
import com.talrolia.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.elderlycare.ElderlyCareNewActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthHomeActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthRecordActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.activity.my.mobile.MobileBillActivity;
import com.talrolia.intelligenceportal.activity.my.social.SocialMain;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletNewActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.park.NewParkActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.WebActivity;
import cn.com.pelrara.mobileparklibs.WebBankActivity;
import com.talrolia.intelligenceportal.activity.reservation.ReservationListActivity;
import com.talrolia.intelligenceportal.activity.scientific.MoreScientificActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsAssociationActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.activity.weather.LiShuiWeatherActivity;
import com.talrolia.intelligenceportal.components.UnCompletedDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMain;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.model.my.main.GasListMain;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.model.my.main.NewParseMyMain;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.elecsocialcard.SocialCard;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.TransitActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类名称：IntentActivityUtil
 * 类描述：点击进入具体業務界面
 */

public class IntentActivityUtil {
    /**
     * Reassigned by every getInstance call, so it refers to the most recently built helper and its
     * activity, not to a shared singleton.
     */
    private static IntentActivityUtil instance;
    /**
     * Context for every Intent, Toast, dialog and startActivity call in this class; set only in
     * the constructor.
     */
    BaseActivity baseActivity;
    /**
     * Subject text handed to intentToActivity; it is stored only once the early checks (local
     * module, authority, help guard, web module) have let the call through.
     */
    String stringContent;
    private final HttpManger http;
    /**
     * Module id of the latest intentToActivity call; parseMyRequest acts only when this equals
     * "wogjj".
     */
    private String subType;
    private final boolean isBuilding = true;
    /**
     * Handler the caller passed to intentToActivity, kept for the lifetime of this helper.
     */
    private Handler myHandler;
    /**
     * Listener the caller passed to intentToActivity; stored but only its reference is kept.
     */
    private onPronunciationFragmentListener mListener;

    /**
     * Empty marker type; its constructor is package-private, so code outside this package can pass
     * an existing instance or null but cannot create one.
     */
    public static class onPronunciationFragmentListener{
        onPronunciationFragmentListener() {}
    }


    /**
     * Private, so instances come only from getInstance, one per call.
     */
    private IntentActivityUtil(BaseActivity activity) {
        baseActivity = activity;
        // Field initializers run before the constructor body, so mHandler is already built when it
        // is handed to the HTTP client here; replies to every request sent through http reach
        // mHandler.
        http = new HttpManger(baseActivity.getApplicationContext(), mHandler,
                baseActivity);
    }

    /**
     * Registers verifyHandler with the application, remembers moduleId under MsgWhat, then asks
     * ImportVerify to show verification; when a message with that code later reaches verifyHandler
     * the stored module is opened. Example: MsgWhat 7 with moduleId "abc" gives verifyMap {7:
     * "abc"}, and a message with what 7 calls switchFunction(baseActivity, "abc").
     */
    public void intentActivityWithVerify(BaseActivity mActivity, boolean needAuth, String moduleId, int MsgWhat) {
        // The handler must be registered before isShowVerify runs so the verification result can
        // be delivered back to this helper.
        IpApplication.getInstance().setVerifyHandler(verifyHandler);
        // A second call with the same MsgWhat replaces the earlier module id, so only the latest
        // one is opened.
        verifyMap.put(MsgWhat, moduleId);
        ImportVerify  impl = ImportVerify.getInstance(mActivity);
        impl.isShowVerify(needAuth,
                moduleId, MsgWhat);
    }

    private final Handler mHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the request code given to http.httpRequest, and it picks how
            // msg.obj is parsed.
            int requestCode = msg.what;
            switch (requestCode) {
                // For these five codes msg.obj is expected to be an already parsed ParseResponse1
                // and is cast directly, with no try block around the cast.
                case 509:
                case 1024:
                case 1500:
                case 2927:
                case 2943:
                    // A missing reply object counts as a failed request with status -1 and an
                    // empty body.
                    if (msg.obj == null) {
                        onPostHandle(msg.what, "", false, -1);
                    } else {
                        ParseResponse1 ret = (ParseResponse1) msg.obj;
                        int status = ret.getHeader().getRetStatus();
                        // Only status 0 counts as success; any other status is passed on with the
                        // body so onPostHandle can report the failure.
                        if (status == 0) {
                            onPostHandle(msg.what, ret.getBody(), true, 0);
                        } else {
                            onPostHandle(msg.what, ret.getBody(), false, status);
                        }
                    }
                    break;
                // Social insurance replies (sent by sendQuerySocialNewPay) are parsed from the raw
                // object; any exception while parsing or reading the header becomes a failure with
                // status -1.
                case 2904:
                    BaseParseResponse responseSocial = new BaseParseResponse();
                    try {
                        LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                        ParseResponse socialRet = responseSocial.parseResponse(msg.obj);
                        int status = socialRet.getHeader().getRetStatus();
                        if (status == 0) {
                            onPostHandle(msg.what, socialRet.getBody(), true, 0);
                        } else {
                            onPostHandle(msg.what, socialRet.getBody(), false, status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPostHandle(msg.what, "", false, -1);
                    }
                    break;
                // Uses the five-argument overload, which also passes the header message; that
                // overload has an empty body in this class, so 504 replies start no screen and
                // show no error here.
                case 504:
                    BaseParseResponse response = new BaseParseResponse();
                    try {
                        LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                        ParseResponse ret = response.parseResponse(msg.obj);
                        int status = ret.getHeader().getRetStatus();
                        String message = ret.getHeader().getRetMessage();
                        if (status == 0) {
                            onPostHandle(msg.what, ret.getBody(), true, 0,message);
                        } else {
                            onPostHandle(msg.what, ret.getBody(), false, status,message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPostHandle(msg.what, "", false, -1,"");
                    }
                    break;
                // Every other code is parsed from the raw reply the same way as 2904, with parse
                // errors reported as status -1.
                default:
                    BaseParseResponse baseParseResponse = new BaseParseResponse();
                    try {
                        LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                        ParseResponse ret = baseParseResponse.parseResponse(msg.obj);
                        int status = ret.getHeader().getRetStatus();
                        if (status == 0) {
                            onPostHandle(msg.what, ret.getBody(), true, 0);
                        } else {
                            onPostHandle(msg.what, ret.getBody(), false, status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPostHandle(msg.what, "", false, -1);
                    }
                    break;
            }
        }

    };

    /**
     * Maps a verification message code to the module id to open once verification finishes; filled
     * by intentActivityWithVerify.
     */
    private Map<Integer, String> verifyMap = new HashMap<>();
    /**
     * Receives verification results that the application forwards after intentActivityWithVerify
     * registered this handler.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The grid flag is set for every message, even when no module is stored for its code.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            int requestCode = msg.what;
            String moduleIdCode = verifyMap.get(requestCode);
            // A code with no stored id, or an empty id, opens nothing.
            if (moduleIdCode != null && !moduleIdCode.equals("")) {
                SwitchFunctionManager.getInstance().switchFunction(baseActivity, moduleIdCode);
            }
        }
    };

    /**
     * Hook for replies that carry a header message; it does nothing in this class and is reached
     * only for request code 504.
     */
    protected void onPostHandle(int what, Object body, boolean isRequestOk, int statusCode, String retMessage) {
        // 重写该方法处理 Http 请求后Handler结果处理
    }

    /**
     * On success dispatches by request code to the matching parse method; successful replies for
     * any other code (for example 1024 or 1500) do nothing. Any failure, for any code, shows the
     * network error. Example: status 3 on code 509 gives isRequestOk false, so the error is shown
     * and parseWaterData is not called.
     */
    protected void onPostHandle(int requestCode, Object entity, boolean isRequestOk, int statusCode) {
        if (isRequestOk) {
            switch (requestCode) {
                case 2943:
                    parseGasData(entity);
                    break;
                case 509:
                    parseWaterData(entity);
                    break;
                case 2927:
                    parseElectric(entity);
                    break;
                case 2904:
                    parseSocialNew(entity);
                    break;
                default:
                    break;
            }
        } else {
            NetworkUtils.showNetWorkError(baseActivity);

        }

    }

    /**
     * Queries social insurance by the user's id number; the reply comes back as code 2904 and, on
     * success, reaches parseSocialNew.
     */
    private void sendQuerySocialNewPay() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("idNumber", IpApplication.getInstance().getIdNumber());
        http.httpRequest(2904, map, false);
    }

    /**
     * Water account list from the latest successful 509 reply.
     */
    private WaterAccountList waterAccountList;

    /**
     * Sends the electricity query with no parameters; its 2927 reply is routed to parseElectric.
     */
    private void sendPower() {
        HashMap<String, String> map = new HashMap<String, String>();
        http.httpRequest(2927, map, false);
    }


    /**
     * Gas list from the latest successful 2943 reply.
     */
    private GasListMain gasListMain;

    /**
     * Sends the gas query with no parameters; its 2943 reply is routed to parseGasData.
     */
    private void sendGas() {
        HashMap<String, String> map = new HashMap<String, String>();

        http.httpRequest(2943, map, false);
    }

    /**
     * Sends the water query with no parameters; its 509 reply is routed to parseWaterData.
     */
    private void sendWater() {
        HashMap<String, String> map = new HashMap<String, String>();
        http.httpRequest(509, map, false);
    }

    /** Sends the fee query that TransitActivity names: "rq" gas, "sf" water, "df" power. */
    public void sendFeeRequest(String identifying) {
        // Comparing from the literal side means a null or unknown identifier sends no request
        // rather than throwing.
        if ("rq".equals(identifying)) {
            sendGas();
        } else if ("sf".equals(identifying)) {
            sendWater();
        } else if ("df".equals(identifying)) {
            sendPower();
        }
    }

    /**
     * Reads the first home of the entity; a null or empty home list throws inside the try and is
     * only printed, so callers see no error.
     */
    private void parseMeNew(Object entity) {
        if (entity == null) {
            return;
        }
        MeNewEntity meNewEntity = (MeNewEntity) entity;
        try {
            HomeEntity homeEntity = meNewEntity.getHomes().get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the water screen by the number of account details: more than one opens the list,
     * exactly one opens the detail screen for that account, none opens the bind screen. Example: 3
     * details open NewWaterListActivity, 1 opens NewWaterActivity with that WaterInfo, 0 opens
     * NewWaterBindActivity. A null detail list opens nothing.
     */
    private void parseWaterData(Object entity) {
        if (entity == null) {
            return;
        }
        // The parsed list is kept in a field as well as used for the choice below.
        waterAccountList = (WaterAccountList) entity;
        if (waterAccountList != null && waterAccountList.getDetails() != null) {
            if (waterAccountList.getDetails().size() > 1) {
                Intent intent = new Intent(baseActivity, NewWaterListActivity.class);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                baseActivity.startActivity(intent);
            } else if (waterAccountList.getDetails().size() == 1) {
                // With a single account its WaterInfo is passed as the "info" extra so the detail
                // screen can show it directly.
                WaterInfo waterListInfo = waterAccountList.getDetails().get(0);
                Intent intent = new Intent(baseActivity, NewWaterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                intent.putExtra("info", waterListInfo);
                baseActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(baseActivity, NewWaterBindActivity.class);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                baseActivity.startActivity(intent);
            }
        }

    }

    /**
     * Gas has two outcomes only: any entries open the list screen, an empty list opens the bind
     * screen; a null list opens nothing. Unlike water, a single entry still goes to the list.
     */
    private void parseGasData(Object entity) {
        if (entity == null) {
            return;
        }
        gasListMain = (GasListMain) entity;
        if (gasListMain != null && gasListMain.getGasFeeList() != null) {
            if (gasListMain.getGasFeeList().size() > 0) {
                Intent intent = new Intent(baseActivity, NewGasListActivity.class);
                intent.putExtra("familyid", gasListMain.getFamilyId());
                baseActivity.startActivity(intent);
            } else {//0户号直接绑定
                Intent intent = new Intent(baseActivity, NewGasBindActivity.class);
                intent.putExtra("familyid", gasListMain.getFamilyId());
                baseActivity.startActivity(intent);
            }
        }

    }

    /**
     * Ignores its argument and opens the mobile bill screen; intentToActivity calls it with null
     * for "wosmyx".
     */
    private void parseLiantong(Object entity) {
        Intent intent = new Intent(baseActivity, MobileBillActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * Chooses the electricity screen from the reported total count rather than from a list size: 0
     * opens binding, 1 opens the account screen with its zhh value, anything else opens the list.
     * Example: a count of 2 opens ElectricListActivity.
     */
    private void parseElectric(Object entity) {
        PowerMain powerMain = (PowerMain) entity;

        // A null body casts to null without error, so this check still protects the getTotalCount
        // call below.
        if (powerMain == null) {
            return;
        }
        int size = powerMain.getTotalCount();
        if (size == 0) {// 0条直接去绑定界面
            Intent intent = new Intent(baseActivity, ElectricBindActivity.class);
            baseActivity.startActivity(intent);
        } else if (size == 1) {
            Intent intent = new Intent(baseActivity, ElectricActivity.class);
            intent.putExtra("zhh", powerMain.getZhh());
            baseActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(baseActivity, ElectricListActivity.class);
            baseActivity.startActivity(intent);
        }

    }

    /**
     * Expects the reply body to be a JSONObject. optString returns an empty string for a missing
     * key, so a reply without "isBind" is treated as bound and opens SocialMain with empty extras.
     */
    private void parseSocialNew(Object entity) {
        JSONObject resultJson = (JSONObject) entity;
        String socialBind = resultJson.optString("isBind");
        String accountId = resultJson.optString("accountId");

        //2表示未绑定
        if (!"2".equals(socialBind)) {
            Intent intent = new Intent(baseActivity, SocialMain.class);
            intent.putExtra("accountId", accountId);
            intent.putExtra("socialBind", socialBind);
            baseActivity.startActivity(intent);
        } else {
            // Shown only when isBind is exactly "2"; no screen opens in that case.
            Toast.makeText(baseActivity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Null entity shows a failure toast; otherwise it acts only when the last module was "wogjj".
     * Both branches open NewFundMainActivity, and only an empty fund balance adds the "nodata"
     * extra set to "1".
     */
    private void parseMyRequest(Object entity) {
        NewParseMyMain main = (NewParseMyMain) entity;
        if (main == null) {
            Toast.makeText(baseActivity, "获取个人信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("wogjj".equals(subType)) {
            if (!main.getFund().getFundBalance().equals("")) {
                Intent intent = new Intent(baseActivity, NewFundMainActivity.class);
                baseActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(baseActivity, NewFundMainActivity.class);
                intent.putExtra("nodata", "1");
                baseActivity.startActivity(intent);
            }
        }
    }

    /**
     * Builds a new helper on every call, so the HTTP client, handlers and verify map are per call;
     * keep the returned object if a query reply must reach the same instance that sent it.
     */
    public static IntentActivityUtil getInstance(BaseActivity activity) {
        instance = new IntentActivityUtil(activity);
        return instance;
    }

    /**
     * Returns false at once when the real-name state is "0", so those users skip the guard screen.
     * Otherwise, if the module is known and needs a guard, it opens HelpActivity with the module's
     * id and value as title and returns true. Example: state "2" and a module with needGuard true
     * open HelpActivity and return true.
     */
    public boolean intentHelp(String moduleId) {
        if (IpApplication.getInstance().getRealNameState().equals("0")) {
            return false;
        }
        CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
        if (module != null && module.isNeedGuard()) {
            String moudleID = module.getMODULEID();
            String moudleValue = module.getVALUE();
            Intent intent = new Intent(baseActivity, HelpActivity.class);
            intent.putExtra("moduleid", moudleID);
            intent.putExtra("title", moudleValue);
            baseActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Looks the id up in DataManager's module map and handles it only when its type is "2",
     * opening MoudleWebActivity with the module's url, title, key, RSA flag, public key and
     * authorize flag. Unknown ids and other types return false so the caller keeps looking.
     */
    public boolean openHtmlModule(String moduleId) {
        System.out.println("----opemHtmlModule------" + moduleId);
        if (DataManager.getInstance().getModuleListData().getModuleMap().containsKey(moduleId)) {
            CityModuleEntity cityModuleEntity = DataManager.getInstance().getModuleListData().getModuleMap()
                    .get(moduleId);
            // Appending an empty string turns any type value into text, for example 2 into "2"; a
            // null type becomes "null" and does not match.
            String moudleType = cityModuleEntity.getMOUDLETYPE() + "";
            if ("2".equals(moudleType)) {
                String StatisticsUrl = cityModuleEntity.getMOUDLEURL();
                String keyString = cityModuleEntity.getKEY();
                String keyStringName = cityModuleEntity.getVALUE();
                String znmhFlag = cityModuleEntity.getRSA_FLAG();
                String publickey = cityModuleEntity.getPUBLIC_KEY();
                String needAuth = cityModuleEntity.getAUTHORIZE_FLAG();
                Intent intent = new Intent(baseActivity,
                        MoudleWebActivity.class);
                intent.putExtra("url", StatisticsUrl);
                intent.putExtra("title", keyStringName);
                intent.putExtra("key", keyString);
                intent.putExtra("znmhFlag", znmhFlag);
                intent.putExtra("publickey", publickey);
                intent.putExtra("needAuth", needAuth);
                baseActivity.startActivity(intent);
                return true;
            }

        }
        return false;
    }

    /**
     * 直接打开本地的扫码及钱包模块
     *
     * @param moduleId 模块ID
     * @return 是否已处理
     */
    public boolean openLocalModule(String moduleId) {
        // The three scan ids share one CaptureActivity setup and differ only in the tab index
        // chosen further down.
        if ("scan_index".equals(moduleId) || "scan_payCode".equals(moduleId) || "scan_socialCard".equals(moduleId)) {
            Intent intent = new Intent(baseActivity, CaptureActivity.class);
            intent.putExtra("title", "扫一扫");
            intent.putExtra("description", "将二维码放框内，即可自动扫描");
            intent.putExtra("textcolor", baseActivity.getResources().getColor(R.color.color_new_tool));

            // The city card entry is read from the user data dictionary as JSON; a null or
            // malformed value throws inside the try, so the scanner still opens, just without the
            // "hascitycard" extra.
            String citycardStr = DataDictionary.newInstance(baseActivity).getDataDictionaryUser("cityzencard");
            intent.putExtra("realnamestate", IpApplication.getInstance().getRealNameState());
            try {
                JSONObject cityCardJSON = new JSONObject(citycardStr);
                String cityCardCode = cityCardJSON.optString("cardcode");
                String cityCardPhoto = cityCardJSON.optString("citycardPhoto");
                String bankImage = cityCardJSON.optString("bankImage");
                // Card and bank images are fetched ahead of time only when their URLs are present
                // and non-empty.
                if (bankImage != null && !bankImage.equals("")) {
                    SocialCard.preDownLoadBitmap(bankImage);
                }

                if (cityCardPhoto != null && !cityCardPhoto.equals("")) {
                    SocialCard.preDownLoadBitmap(cityCardPhoto);
                }

                // The "hascitycard" flag is set only when the card code is exactly "0"; later the
                // social card tab depends on it.
                if ("0".equals(cityCardCode)) {
                    intent.putExtra("hascitycard", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("scan_index".equals(moduleId)) {
                intent.putExtra("tabindex", 0);
                // Request code 1111 returns the scan result to baseActivity's onActivityResult;
                // the payment code tab uses the same code.
                baseActivity.startActivityForResult(intent, 1111);
                return true;
            } else if ("scan_payCode".equals(moduleId)) {
                intent.putExtra("tabindex", 1);
                baseActivity.startActivityForResult(intent, 1111);
                return true;

            } else if ("scan_socialCard".equals(moduleId)) {
                // Reads back the flag set above; without a city card nothing opens, yet true is
                // still returned so intentToActivity stops processing this id.
                boolean hascitycard = intent.getBooleanExtra("hascitycard", false);
                if (hascitycard) {
                    intent.putExtra("tabindex", 2);
                    baseActivity.startActivityForResult(intent, 1111);
                }
                return true;
            }
        } else if ("yzfwallet".equals(moduleId)) {
            // The wallet opens only for real-name state "0"; any other state falls through to
            // return false, so intentToActivity goes on to its authority check.
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                baseActivity.startActivity(new Intent(baseActivity , MyWalletNewActivity.class));
                baseActivity.logUse("yzfwallet");
                return true;
            }
        }

        return false;
    }


    /**
     * Handles one module id in a fixed order: local scan or wallet modules first (these skip the
     * authority check), then authority, usage logging, the guard help screen, web-type modules,
     * and finally the id chain below. Returns false for unknown ids and for "yogqacxx" and
     * "yogwhhd" so the caller may handle them; every other id returns true, even when its branch
     * does nothing.
     */
    public boolean intentToActivity(final String MoudleId, JSONObject object, final Handler mHandler, String subjectString, onPronunciationFragmentListener mListener) {
        // The listener, module id and handler are stored before any check so they reflect this
        // call even when it returns early.
        this.mListener = mListener;
        subType = MoudleId;
        myHandler = mHandler;

        if (this.openLocalModule(MoudleId)) {
            return true;
        }

        // Without authority the call still returns true, telling the caller the id was handled
        // although nothing opens.
        if (!SwitchFunctionManager.getInstance().hasAuthority(MoudleId)) {
            System.out.println("----没有模块访问权限-----" + MoudleId);
            return true;
        }
        // Use is logged here once for every id that passes authority; some branches log again
        // under their own id.
        baseActivity.logUse(MoudleId);

        if (intentHelp(MoudleId)) {
            return true;
        }
        if (openHtmlModule(MoudleId)) {
            return true;
        }

        stringContent = subjectString;
        // Logout clears the verify token, finishes the current activity, marks the logout in
        // preferences, stops the XMPP service, closes other activities, blanks every stored
        // password key, opens LoginActivity and resets the user fields. The commit calls write
        // synchronously, so the cleared values are stored before the login screen starts.
        if ("login".equals(MoudleId) || "logout".equals(MoudleId)) { // 登陆注销
            IpApplication.getInstance().setSPData("verifyToken", "");
            ConstRegister.isLogin = false;
            SharedPreferences sharedPreferences = baseActivity.getSharedPreferences(
                    "spName", Context.MODE_PRIVATE);
            baseActivity.logUse("logout");
            // finish only schedules the activity to close; the remaining steps still run in this
            // call.
            baseActivity.finish();
            sharedPreferences.edit().putInt("loginout", 1).commit();
            IpApplication.getInstance().stopXmppService();
            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Constants.PASSWORD, "");
            editor.putString("password", "");
            editor.putString(Constants.PASSWORD2, "");
            editor.putString(Constants.PASSWORD3, "");
            editor.putString(Constants.PASSWORD4, "");
            editor.commit();
            Intent intent = new Intent(baseActivity, LoginActivity.class);
            baseActivity.startActivity(intent);
            IpApplication.getInstance().setUserId("");
            // Resets the real-name state to "2", the value the "yogqasx" branch answers with a
            // login prompt.
            IpApplication.getInstance().setRealNameState("2");
            IpApplication.getInstance().setIsRoleAuth("");
        } else if ("regist".equals(MoudleId)
                || "regist".equals(MoudleId)) {// 注册
            // Marks the registration as not coming from the authority flow before the registration
            // type screen opens.
            ConstRegister.getInstance(baseActivity).setFromAuthority(false);
            Intent intent = new Intent(baseActivity, RegisterTypeNewActivity.class);
            baseActivity.startActivity(intent);
        } else if ("setting".equals(MoudleId)) {

            Intent intent = new Intent(baseActivity, SettingMainActivity.class);
            baseActivity.startActivity(intent);

        } else if ("myfamily".equals(MoudleId)) {
            // Records the target type in VoiceUtil before bringing NewMainActivity forward;
            // "citychannel" does the same with its own type.
            VoiceUtil.getInstance().setIntentType("myfamily");
            Intent intent = new Intent(baseActivity, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            baseActivity.startActivity(intent);
        } else if ("citychannel".equals(MoudleId)) {// 我的城市
            VoiceUtil.getInstance().setIntentType("citychannel");
            Intent intent = new Intent(baseActivity, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            baseActivity.startActivity(intent);
        } else if ("wogjj".equals(MoudleId)) {// 住房公积金

            if (intentHelp(MoudleId)) {
                return true;
            }

            // The choice uses the balance cached in IpApplication, not a fresh query; an empty
            // balance adds the "nodata" extra set to "1".
            if (!IpApplication.getInstance().getFundBalance().equals("")) {
                Intent intent = new Intent(baseActivity, NewFundMainActivity.class);
                baseActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(baseActivity, NewFundMainActivity.class);
                intent.putExtra("nodata", "1");
                baseActivity.startActivity(intent);
            }

        } else if ("wosbcx".equals(MoudleId)) {// 社保查询
            if (intentHelp(MoudleId)) {
                return true;
            }
            // The screen opens later, when the 2904 reply reaches mHandler and then
            // parseSocialNew; a failed query shows the network error instead.
            sendQuerySocialNewPay();
        } else if ("wosmrl".equals(MoudleId)) {// 智能日历
            if (intentHelp(MoudleId)) {
                return true;
            }
            Intent intent = new Intent(baseActivity, CalendarActivity.class);
            baseActivity.startActivity(intent);
        } else if ("ls_cs_jkda".equals(MoudleId)) {// 健康档案
            if (intentHelp(MoudleId)) {
                return true;
            }
            Intent intent = new Intent(baseActivity, HealthRecordActivity.class);
            baseActivity.startActivity(intent);
        } else if ("wosmyx".equals(MoudleId)) {// 手机充值
            if (intentHelp(MoudleId)) {
                return true;
            }
            // Passes null because parseLiantong ignores its argument.
            parseLiantong(null);
        } else if ("jiasfcx".equals(MoudleId)) {// 水费查询
            if (intentHelp(MoudleId)) {
                return true;
            }
            // Water, power and gas all go through TransitActivity, told which fee to query by the
            // same codes sendFeeRequest accepts: "sf", "df" and "rq".
            Intent intent = new Intent(baseActivity,TransitActivity.class);
            intent.putExtra("Identifying","sf");
            baseActivity.startActivity(intent);
        } else if ("jiadfcx".equals(MoudleId)) {// 电费查询
            // Power needs real-name state "0"; in any other state nothing opens, yet true is still
            // returned.
            if (IpApplication.getInstance().getRealNameState().equals("0")) {
                Intent intent = new Intent(baseActivity,TransitActivity.class);
                intent.putExtra("Identifying","df");
                baseActivity.startActivity(intent);
            }
        } else if ("jiarqfcx".equals(MoudleId)) {// 燃气费查询
            if (intentHelp(MoudleId)) {
                return true;
            }
            Intent intent = new Intent(baseActivity,TransitActivity.class);
            intent.putExtra("Identifying","rq");
            baseActivity.startActivity(intent);
        }else if ("jiasqfw".equals(MoudleId)) {
            // 暂无处理
        } else if ("cstq".equals(MoudleId)) {
            // 暂无处理
        } else if ("cs3ddh".equals(MoudleId)) {// 三维地图导航
            // Installs or launches a plugin through InstallPlugUtil, passing the plugin name,
            // short code and package strings; "cs_rbh" passes the same arguments.
            InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
            installplug.setPlug(installplug, baseActivity,
                    baseActivity.getSupportFragmentManager(),
                    "Portal3dNav_Apkplug", "pd",
                    "com.softwareexpo3d", "com.softwareexpo3d");
        }
        else if ("cshbcx".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, FlightMainActivity.class);
            baseActivity.startActivity(intent);
        } else if ("cshc".equals(MoudleId) || "csxqcx".equals(MoudleId)) {
            // 暂无处理
        } else if ("cszxc".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, CityPublicBikeActivity.class);
            baseActivity.startActivity(intent);
        } else if ("csbmrx".equals(MoudleId) || "csbmts".equals(MoudleId) || "csrdgz".equals(MoudleId)) {// 信息公布板，暂无处理

        } else if ("ls_cs_tyhd".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, SportsActivity.class);
            baseActivity.startActivity(intent);
        } else if ("ls_cs_tyxh".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, SportsAssociationActivity.class);
            baseActivity.startActivity(intent);
        } else if ("ls_cs_lstq".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, LiShuiWeatherActivity.class);
            baseActivity.startActivity(intent);
        } else if ("ls_cs_jkda".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, HealthRecordActivity.class);
            baseActivity.startActivity(intent);
        } else if ("ls_jkdn_cs".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, HealthHomeActivity.class);
            intent.putExtra("title", "健康档案");
            baseActivity.startActivity(intent);
        } else if ("ls_cs_tcc".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, NewParkActivity.class);
            intent.putExtra("title", "停车场");
            baseActivity.startActivity(intent);
        } else if ("ls_cs_kpzs".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, MoreScientificActivity.class);
            intent.putExtra("title", "科普知识");
            baseActivity.startActivity(intent);
        } else if ("ls_jk_yygh".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, ReservationListActivity.class);
            intent.putExtra("title", "乡镇预约挂号");
            baseActivity.startActivity(intent);
        }else if ("ls_bsgj".equals(MoudleId)){
            // 这里填appId
            IWXAPI api = WXAPIFactory.createWXAPI(baseActivity, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // 可选打开开发版、体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }else if ("ls_cs_lsxw".equals(MoudleId)) {
            InstallPlugUtil.openZLS(baseActivity);
        } else if ("ls_cs_dst".equals(MoudleId)) {
            InstallPlugUtil.openSJT(baseActivity);
        }else if ("ls_cstmcx".equals(MoudleId)){
            Intent intent = new Intent(baseActivity, QuerySameNameActivity.class);
            baseActivity.startActivity(intent);
        }else if ("csxxue".equals(MoudleId)){//血压血糖血脂
            Intent intent = new Intent(baseActivity, BloodRecordMainActivity.class);
            baseActivity.startActivity(intent);
        } else if ("cssslk".equals(MoudleId)){ // 水事热线
            Intent intent1 = new Intent();
            // ComponentName built from a context and a class name uses this app's package, so the
            // class must be an activity registered in this app or startActivity throws
            // ActivityNotFoundException.
            intent1.setComponent(new ComponentName(baseActivity,"com.tuhui.fangxun.MainActivity"));
            // The user id and stored verify token are passed so the opened screen can identify the
            // user.
            intent1.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent1.putExtra("token",IpApplication.getInstance().getSPData("verifyToken"));
            baseActivity.startActivity(intent1);
        } else if ("cs_gjcx".equals(MoudleId)) {// 公交
            Intent intent1 = new Intent();
            intent1.setComponent(new ComponentName(baseActivity,"com.morantech.traffic.app.activity.TrafficSearchActivity"));
            intent1.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent1.putExtra("userName", IpApplication.getInstance().getUserName());
            intent1.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
            intent1.putExtra("token",IpApplication.getInstance().getSPData("verifyToken"));
            baseActivity.startActivity(intent1);
            // Verification is requested after the traffic search screen has been started, with
            // auth not required.
            ImportVerify.getInstance(baseActivity).isShowVerify(false,"cs_gjcx");
        } else if("cs_rbh".equals(MoudleId)){
            InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
            installplug.setPlug(installplug, baseActivity,
                    baseActivity.getSupportFragmentManager(),
                    "Portal3dNav_Apkplug", "pd",
                    "com.softwareexpo3d", "com.softwareexpo3d");
        }else if ("cs120".equals(MoudleId)) { // 120
            Intent intent=new Intent(baseActivity, EmergencyTreatmentActivity.class);
            baseActivity.startActivity(intent);
        } else if ("csxjbg".equals(MoudleId)){// 突发事件网格信息
            // The flag is empty on first use, so the tip screen opens and "0" is saved; "0" keeps
            // showing the tip. This branch never writes any other value, so DocReportMainActivity
            // opens only once isNext holds something other than empty or "0".
            String isNext = (String) SettingSharedPreferUtil.getParam(baseActivity, "String", "isNext");
            if(TextUtils.isEmpty(isNext)){
                SettingSharedPreferUtil.setParam(baseActivity, "isNext", "0");
                Intent intent = new Intent(baseActivity , DocReportTipActivity.class);
                baseActivity.startActivity(intent);
            }else if("0".equals(isNext)){//未进行下一步
               Intent intent = new Intent(baseActivity , DocReportTipActivity.class);
                baseActivity.startActivity(intent);
            }else{//已进行下一步
               Intent intent = new Intent(baseActivity , DocReportMainActivity.class);
                baseActivity.startActivity(intent);
            }

        }else if ("csyxgh".equals(MoudleId) || "yyghnew".equals(MoudleId)){
            // Real-name state "0" leads to the confirm screen only when "is_yygh_ok" is "1" and an
            // alert text is configured; otherwise the waiting screen opens. Any other state opens
            // HelpActivity for module id "28".
            if (IpApplication.getInstance().getRealNameState().equals("0")) {
                if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())){
                    if (IpApplication.configMap.containsKey("yygh_alert_content")){
                        String alertMessage = IpApplication.configMap.get("yygh_alert_content").getValue();
                        Intent intent = new Intent(baseActivity ,ReservationConfirmActivity.class);
                        intent.putExtra("alertmsg",alertMessage);
                        baseActivity.startActivity(intent);  //预约挂号确认页提示
                    }else{
                        Intent intent = new Intent(baseActivity ,ReservationWaitingActivity.class);
                        baseActivity.startActivity(intent); // 预约挂号等待页
                    }
                }else{
                    Intent intent = new Intent(baseActivity ,ReservationWaitingActivity.class);
                    baseActivity.startActivity(intent); // 预约挂号等待页
                }
            } else {

                Intent intent = new Intent(baseActivity, HelpActivity.class);
                String moudleValue;
                // The help title comes from the module map when "yyghnew" is known, otherwise from
                // the fixed default text.
                if (IpApplication.moduleMap.containsKey("yyghnew")) {
                    moudleValue = IpApplication.moduleMap.get("yyghnew").getVALUE();
                } else {
                    moudleValue = "预约挂号";
                }
                intent.putExtra("moduleid", "28");
                intent.putExtra("title", moudleValue);
                baseActivity.startActivity(intent);
            }
        } else if("csnysty".equals(MoudleId)){
            // 暂无处理
        }else if("ls_cs_ybyp".equals(MoudleId)){//药品说明书
            Intent intent = new Intent(baseActivity, MedicineMainActivity.class);
            baseActivity.startActivity(intent);
        }else if("gjshao".equals(MoudleId)) {
            // The grid flag is set before the scanner opens; request code 0 keeps this scan apart
            // from the 1111 code used by the scan modules.
            ConstRegister.isShowGrid = true;//设置点击事件应该返回主页
            Intent intent = new Intent(baseActivity, CaptureActivity.class);
            // The bottom bar is hidden here, unlike the scanner opened by openLocalModule.
            intent.putExtra("realnamestate",IpApplication.getInstance().getRealNameState());
            intent.putExtra("showbottom", false);
            intent.putExtra("title", "扫一扫");
            intent.putExtra("description", "将二维码放框内，即可自动扫描");
            intent.putExtra("textcolor", baseActivity.getResources().getColor(R.color.color_new_tool));
            baseActivity.startActivityForResult(intent,0);
            baseActivity.logUse("gjshao");
        }else if("gjpai".equals(MoudleId)){
            // Shows the not-finished dialog titled with the given text, using "UnCompletedDialog"
            // as the fragment tag.
            UnCompletedDialog f = UnCompletedDialog.newInstance("拍一拍");
            f.show(baseActivity.getSupportFragmentManager(), "UnCompletedDialog");
        }else if("gjsha".equals(MoudleId)){//添加摇一摇
            Intent intent = new Intent(baseActivity, SwipeMainActivity.class);
            baseActivity.startActivity(intent);
            baseActivity.logUse("gjsha");
        } else if ("ls_cssfzcx".equals(MoudleId)) {
            Intent intent = new Intent(baseActivity, IdQueryActivity.class);
            baseActivity.startActivity(intent);
        }else if ("csiytx".equals(MoudleId)){
            InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
            installplug.setPlug(installplug, baseActivity,
                    baseActivity.getSupportFragmentManager(),
                    "NJL", "njl",
                    "com.jshx.mynj", "com.jshx.mynj");
        }else if("yoggtjz".equals(MoudleId)){
            // 暂无处理
        } else if("yogjpb".equals(MoudleId)){//奖牌
            // The page URL comes from the static config map; when "jpburl" is missing an empty URL
            // is passed to WebActivity.
            Intent intent = new Intent(baseActivity, WebActivity.class);
            String jpburl_ = "";
            IpApplication.getInstance();
            if (IpApplication.configMap.containsKey("jpburl")) {
                IpApplication.getInstance();
                jpburl_ = IpApplication.configMap.get("jpburl").getValue();
            }
            intent.putExtra("url", jpburl_);
            intent.putExtra("title", "奖牌榜");
            baseActivity.startActivity(intent);
        }else if("yogjsrc".equals(MoudleId)){ //schedule calendar
            // Same pattern as the medal page, reading "jsrcurl" and falling back to an empty URL.
            Intent intent = new Intent(baseActivity, WebActivity.class);
            String url_js_ = "";
            IpApplication.getInstance();
            if (IpApplication.configMap.containsKey("jsrcurl")) {
                IpApplication.getInstance();
                url_js_ = IpApplication.configMap.get("jsrcurl").getValue();
            }
            intent.putExtra("url", url_js_);
            intent.putExtra("title", "竞赛日程");
            baseActivity.startActivity(intent);
        }else if("yogmocxx".equals(MoudleId)){ //medical information
            // Same pattern again with "mocxxurl"; the titles are fixed text, not taken from
            // configuration.
            Intent intent = new Intent(baseActivity, WebActivity.class);
            String url_js_ = "";
            IpApplication.getInstance();
            if (IpApplication.configMap.containsKey("mocxxurl")) {
                IpApplication.getInstance();
                url_js_ = IpApplication.configMap.get("mocxxurl").getValue();
            }
            intent.putExtra("url", url_js_);
            intent.putExtra("title", "保障信息");
            baseActivity.startActivity(intent);
        }else if("yogqacxx".equals(MoudleId)){
            // Returns false so the caller handles this id itself.
            return false;
        }else if("yogqagw".equals(MoudleId)){
            InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
            // Uses setPlugForFakePlug rather than setPlug, passing a launch class name and package
            // instead of a plugin package pair.
            installplug.setPlugForFakePlug(installplug, baseActivity,
                    baseActivity.getSupportFragmentManager(),
                    "YOGProj", "qagw",
                    "com.gfound.oyplatform.app.ProjOnline", "com.gfound.oyplatform.app");
        }else if("yogqasx".equals(MoudleId)){
            // Real-name state "2" gets a login prompt toast; every other state launches the
            // plugin.
            if("2".equals(IpApplication.getInstance().getRealNameState())){
                Toast.makeText(baseActivity, "请先登录或者注册", Toast.LENGTH_SHORT).show();
            }else {
                InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
                installplug.setPlugForFakePlug(installplug, baseActivity,
                        baseActivity.getSupportFragmentManager(),
                        "Bodybuilding", "qasx",
                        "com.talrolia.bodybuilding.activity.login.IntentActivity", "com.talrolia.bodybuilding");
            }
        }else if("yogwhhd".equals(MoudleId)){
            // Like "yogqacxx", left to the caller by returning false.
            return false;
        }else if("yogcgjk".equals(MoudleId)){
            InstallPlugUtil installplug = new InstallPlugUtil(baseActivity);
            // State "2" opens HelpActivity with module id "48" and a title from the module map or
            // a fixed default; other states launch the site monitor plugin.
            if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                Intent intent = new Intent(baseActivity, HelpActivity.class);
                String moduleValue = "主干道监控";
                if (IpApplication.moduleMap.containsKey("yogcgjk")) {
                    moduleValue = IpApplication.moduleMap.get("yogcgjk").getVALUE();
                }
                intent.putExtra("moduleid", "48"+"");
                intent.putExtra("title", moduleValue);
                baseActivity.startActivity(intent);
            } else {
                installplug.setPlug(installplug, baseActivity,
                        baseActivity.getSupportFragmentManager(),
                        "SiteMonitor", "sm",
                        "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE);
            }
        }else if("csgynj".equals(MoudleId)){
            Intent intent = new Intent(baseActivity, GynjTabActivity.class);
            baseActivity.startActivity(intent);
        }else if("csbmtsweb".equals(MoudleId)){
            Intent intent1 = new Intent(baseActivity, NJZXWebActivity.class);
            IpApplication.getInstance();
            String bmts_url = "";
            // The URL is read from the "bmts_url" config entry; if absent the web screen is opened
            // with an empty URL.
            if (IpApplication.configMap.containsKey("bmts_url")) {
                IpApplication.getInstance();
                bmts_url = IpApplication.configMap.get("bmts_url")
                        .getValue();
            }
            intent1.putExtra("url", bmts_url);
            intent1.putExtra("title", "南京资讯");
            baseActivity.startActivity(intent1);
        }else if("cs_flood".equals(MoudleId)){//防汛救灾
            Intent intent1 = new Intent();
            // Same as the "cssslk" branch but targets a different class name and also logs use
            // under "cs_flood".
            intent1.setComponent(new ComponentName(baseActivity,"com.tuhui.fangxun.FangxunLoginActivity"));
            intent1.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent1.putExtra("token",IpApplication.getInstance().getSPData("verifyToken"));
            baseActivity.startActivity(intent1);
            baseActivity.logUse("cs_flood");
        }else if("cs_etyy".equals(MoudleId)){//儿童医院
            // Delegates to InstallPlugUtil and then logs use under the same id; "cs_gzq" follows
            // the same pattern.
            InstallPlugUtil.openChildHospital(baseActivity);
            baseActivity.logUse("cs_etyy");
        }else if("cs_gzq".equals(MoudleId)){
            InstallPlugUtil.openGZQ(baseActivity);
            baseActivity.logUse("cs_gzq");
        }else if("wowallet".equals(MoudleId)) {
            // Unlike "yzfwallet" in openLocalModule, this wallet opens without any real-name
            // check.
            baseActivity.startActivity(new Intent(baseActivity , MyWalletActivity.class));
            baseActivity.logUse("wowallet");
        }else if ("ls_cs_xnyly".equals(MoudleId)) {//虚拟敬老院
            Intent intent = new Intent(baseActivity, ElderlyCareNewActivity.class);
            intent.putExtra("title", "虚拟养老院");
            baseActivity.startActivity(intent);
        } else if ("ls_park".equals(MoudleId)) {//停车
            // Asks for the location permission group. Only a full grant sets the server URL and
            // then initializes the third-party parking SDK with the user's phone number; a partial
            // grant does nothing.
            XXPermissions.with(baseActivity)
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                SysConfig.setServerURL(baseActivity,"https://parking.example/MobileServer");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("thirdUserID", "0");
                                // The SDK reports back through this callback: 1 opens
                                // WebBankActivity, -1 shows an init failure toast, and other
                                // values are ignored.
                                ThirdInit.thirdInit(baseActivity, IpApplication.getInstance().getTelPhone(), "770", map, "u_index", "YOUR_PARKING_SDK_KEY", new JSCallInterface() {
                                    @Override
                                    public void callJSFunction(String ljsonresult, String rjsonresult) {
                                        // Action and parameter results from the SDK are only
                                        // logged.
                                        Log.e("zhtc----","action:"+ljsonresult+" "+"params:"+rjsonresult);
                                    }
                                    @Override
                                    public void callJSFunction(int arg0) {
                                        if (arg0 == 1) {
                                            Intent intent = new Intent();
                                            intent.setClass(baseActivity, WebBankActivity.class);
                                            baseActivity.startActivity(intent);
                                        }
                                        else if (arg0 == -1) {
                                            Toast.makeText(baseActivity, "初始化失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // A permanent denial asks the user to grant the permission by hand;
                            // other denials list the denied permissions through PermissionUtils.
                            if (never) {
                                Toast.makeText(baseActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            } else {
                                PermissionUtils.showPermissionDeniedToast(baseActivity, denied);
                            }
                        }
                    });
        }else{
            //未处理的moduleid
            System.out.println("-unsupported-moduleid-->>-" + MoudleId);
            // Unknown ids return false so the caller can fall back to its own handling.
            return false;
        }

        // Every matched branch reaches here, including branches that do nothing, so true means the
        // id was recognized, not that a screen opened.
        return true;
    }


    /**
     * Opens the web screen for a module configured in IpApplication; an unknown id does nothing.
     * Unlike openHtmlModule it does not check the module type or pass the authorize flag, and it
     * logs use under the module key rather than the id.
     */
    public void intenWebView(String moduleId){
        CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
        if(module == null){
            return;
        }
        String keyString = module.getKEY();
        String StatisticsUrl = module.getMOUDLEURL();
        String titleString = module.getVALUE();
        String znmhFlag = module.getRSA_FLAG();
        String publickey = module.getPUBLIC_KEY();

        Intent intent = new Intent(baseActivity,
                MoudleWebActivity.class);
        intent.putExtra("url", StatisticsUrl);
        intent.putExtra("title", titleString);
        intent.putExtra("key", keyString);
        intent.putExtra("znmhFlag", znmhFlag);
        intent.putExtra("publickey", publickey);
        baseActivity.startActivity(intent);
        baseActivity.logUse(keyString);
    }
    /**
     * Opens the web module with the fixed id "ls_wd_yjfk"; if that module is not configured
     * nothing happens.
     */
    public void intentFeekback(){
        intenWebView("ls_wd_yjfk");
    }
    /**
     * Same as intentFeekback with the fixed id "ls_sz_tjhy".
     */
    public void recommendFriend(){
        intenWebView("ls_sz_tjhy");
    }

    private void parseFundBalance(Object obj){}

}
