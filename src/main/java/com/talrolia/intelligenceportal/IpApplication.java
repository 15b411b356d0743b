package com.talrolia.intelligenceportal;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The application: the session of the signed-in user (kept in the "spName" preferences), the
 * module list and configuration that the server sends, the open activities and the shared
 * Volley queue.
 */
public class IpApplication extends Application {
    public static final int TokenStatus_NO = 0;
    public static final int TokenStatus_YES = 1;

    public static Map<String, Config> configMap = new HashMap<String, Config>();
    public static List<CityModuleEntity> moduleList = new ArrayList<CityModuleEntity>();
    public static Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
    public static List<Hospital> hospitalList;
    public static String MY_NICKNAME = "";
    public static String left_title = "";
    public static String registerId = "";
    public static boolean menuupdate = false;
    /** Set when the app went to the background; BaseActivity.onResume acts on it and clears it. */
    public static boolean isBack = false;
    /** NewMainActivity checks the version once while this is set. */
    public static boolean isNewMain = true;
    public static BroadcastReceiver broadcastReceiver;
    public static double serverVersionCode;

    private static IpApplication instance;
    private static RequestQueue httpQueue;

    private final List<Activity> activityList = new LinkedList<Activity>();
    private final Map<Integer, Map> tokenMap = new HashMap<Integer, Map>();
    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private boolean refreshToken = false;
    private int curTokenStatus = TokenStatus_YES;
    private boolean unreadCountChanged = false;
    private boolean unreadCountChangedMy = false;
    private boolean verifyBlnShowGrid = false;
    private Handler verifyHandler;
    private Handler wxPayHandler;
    private String wxPayAppId = "";
    private JSONObject newVersionObj;
    private ImageLoader autoFitImageLoader;
    private CityGridAdapter cityGridAdapter;
    private LinearTemplate myTemplate;
    private int locationSpan;
    /** The ID number that the scan and card screens show for a test account. */
    public String idNumberTest = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Universal Image Loader (the appointment screens) fetches through the address setting too.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this).imageDownloader(
                        new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this) {
                            @Override
                            protected java.io.InputStream getStreamFromNetwork(String uri, Object extra) throws java.io.IOException {
                                return super.getStreamFromNetwork(ServerSetting.map(uri), extra);
                            }
                        }).build());
    }

    public static IpApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /** The shared Volley queue; its URLs pass through the address setting. */
    public static synchronized RequestQueue getHttpQueues() {
        if (httpQueue == null) {
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return ServerSetting.map(originalUrl);
                }
            });
            File cacheDir = new File(instance.getCacheDir(), "volley");
            httpQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
            httpQueue.start();
        }
        return httpQueue;
    }

    /** The installed version number, as the version checks compare it with the server's. */
    public static double getVersionCode() {
        try {
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- the session, kept in the "spName" preferences ----

    private SharedPreferences sp() {
        return getSharedPreferences("spName", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return sp().getString(key, def);
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value == null ? "" : value).commit();
    }

    public String getSPData(String key) {
        return get(key, "");
    }

    public void setSPData(String key, String value) {
        put(key, value);
    }

    /** "0" real-name, "1" registered, "2" guest. */
    public String getRealNameState() {
        return get("realNameState", "2");
    }

    public void setRealNameState(String state) {
        put("realNameState", state);
    }

    public String getUserId_2() {
        return get("userId", "");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public String getUserName() {
        return get("userName", "");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public String getTelPhone() {
        return get("telPhone", "");
    }

    public void setTelPhone(String telPhone) {
        put("telPhone", telPhone);
    }

    public String getIdNumber() {
        return get("idNumber", "");
    }

    public void setIdNumber(String idNumber) {
        put("idNumber", idNumber);
    }

    public String getSessionLoginName() {
        return get("loginName", "");
    }

    public String getIsRoleAuth() {
        return get("isRoleAuth", "");
    }

    public void setIsRoleAuth(String isRoleAuth) {
        put("isRoleAuth", isRoleAuth);
    }

    public String getNFCCardNum() {
        return get("nfcCardNum", "");
    }

    public void setNFCCardNum(String cardNum) {
        put("nfcCardNum", cardNum);
    }

    public String getFundBalance() {
        return get("fundBalance", "");
    }

    public void setFundBalance(String fundBalance) {
        put("fundBalance", fundBalance);
    }

    public String getBarcodeUnique() {
        String unique = get("barcodeUnique", "");
        if (TextUtils.isEmpty(unique)) {
            unique = java.util.UUID.randomUUID().toString().replace("-", "");
            put("barcodeUnique", unique);
        }
        return unique;
    }

    public String getFuncId() {
        return get("funcId", "");
    }

    public void setFuncId(String funcId) {
        put("funcId", funcId);
    }

    public String getTabId() {
        return get("tabId", "");
    }

    public void setTabId(String tabId) {
        put("tabId", tabId);
    }

    public String getAdModuleKey() {
        return get("adModuleKey", "");
    }

    public void setAdModuleKey(String key) {
        put("adModuleKey", key);
    }

    public String getSp_url() {
        return get("sp_url", "");
    }

    public void setSp_url(String url) {
        put("sp_url", url);
    }

    public String getTitle() {
        return get("title", "");
    }

    public String getLat() {
        return get("lat", "");
    }

    public void setLat(String lat) {
        put("lat", lat);
    }

    public String getLon() {
        return get("lon", "");
    }

    public void setLon(String lon) {
        put("lon", lon);
    }

    public String getWeather() {
        return get("weather", "");
    }

    public void setWeather(String weather) {
        put("weather", weather);
    }

    public String getWeatherCode() {
        return get("weatherCode", "");
    }

    public String getNowWeather() {
        return get("weatherCode", "");
    }

    public void setNowWeather(String code) {
        put("weatherCode", code);
    }

    public String getNowWeatherNew() {
        return get("nowWeatherNew", "");
    }

    public void setNowWeatherNew(String json) {
        put("nowWeatherNew", json);
    }

    public String getSevenDay() {
        return get("sevenDay", "");
    }

    public void setSevenDay(String json) {
        put("sevenDay", json);
    }

    public void setHour(String json) {
        put("hour", json);
    }

    public void setAQI(String json) {
        put("aqi", json);
    }

    public String getDeviceId_2() {
        String id = get("deviceId", "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = java.util.UUID.randomUUID().toString();
            }
            put("deviceId", id);
        }
        return id;
    }

    public String getAppName() {
        return getString(com.talrolia.intelligenceportal_lishui.R.string.app_name);
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public boolean isGaoChun() {
        return false;
    }

    public boolean isPuKou() {
        return false;
    }

    public boolean isLiShui() {
        return true;
    }

    public boolean isDevelop() {
        return false;
    }

    /** Preferences shared by every user of the device. */
    public String getPublicSharedPreference(Context context, String key) {
        return context.getSharedPreferences("public", Context.MODE_PRIVATE).getString(key, "");
    }

    public void setPublicSharedPreference(Context context, String key, String value) {
        context.getSharedPreferences("public", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Keeps the bound account numbers of a fee kind ("gas_accounts", "water_accounts"). */
    public void setAccounts(List<String> accounts, String key) {
        put(key, TextUtils.join(",", accounts));
    }

    /** The total fee owed on the accounts of a fee kind, or "" when none is known. */
    public String getTotalFee(Context context, String key) {
        return get(key + "_totalfee", "");
    }

    // ---- modules and unread counts ----

    public CityModuleEntity getModule(String key) {
        return moduleMap == null ? null : moduleMap.get(key);
    }

    public int getUnReadCount(String key) {
        Integer count = unreadCounts.get(key);
        return count == null ? 0 : count;
    }

    public void setUnreadCount(String key, String count) {
        try {
            unreadCounts.put(key, Integer.parseInt(count.trim()));
        } catch (Exception e) {
            unreadCounts.put(key, 0);
        }
    }

    public void setUnreadCountChanged(boolean changed) {
        unreadCountChanged = changed;
    }

    public boolean isUnreadCountChangedMy() {
        return unreadCountChangedMy;
    }

    public void setUnreadCountChangedMy(boolean changed) {
        unreadCountChangedMy = changed;
    }

    /** Redraws the home grid after the unread counts changed. */
    public void updateModule() {
        if (cityGridAdapter != null) {
            cityGridAdapter.notifyDataSetChanged();
        }
    }

    public void setCityGridAdapter(CityGridAdapter adapter) {
        cityGridAdapter = adapter;
    }

    public void setMyTemplate(LinearTemplate template) {
        myTemplate = template;
    }

    public void setLocationSpan(int span) {
        locationSpan = span;
    }

    // ---- tokens, verification and version ----

    public Map<Integer, Map> getTokenMap() {
        return tokenMap;
    }

    /** Remembers a request so that it can be sent again after the token is refreshed. */
    public void setTokenMap(int requestType, Map params) {
        tokenMap.put(requestType, params);
    }

    public boolean isRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(boolean refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setCurTokenStatus(int status) {
        curTokenStatus = status;
    }

    public boolean isVERIFY_BLNSHOWGRID() {
        return verifyBlnShowGrid;
    }

    public void setVERIFY_BLNSHOWGRID(boolean show) {
        verifyBlnShowGrid = show;
    }

    /** The handler that ImportVerify messages when a module may open. */
    public Handler getVerifyHandler() {
        return verifyHandler;
    }

    public void setVerifyHandler(Handler handler) {
        verifyHandler = handler;
    }

    public void setWxPayHandler(Handler handler) {
        wxPayHandler = handler;
    }

    public void setWxPayAppId(String appId) {
        wxPayAppId = appId;
    }

    public JSONObject getNewVersionObj() {
        return newVersionObj;
    }

    public void setNewVersionObj(JSONObject obj) {
        newVersionObj = obj;
    }

    public ImageLoader getAutoFitImageLoader() {
        if (autoFitImageLoader == null) {
            autoFitImageLoader = new ImageLoader(getHttpQueues(), CacheManager.getBitmapCacheInstance());
        }
        return autoFitImageLoader;
    }

    /** No push connection is kept in this build, so there is nothing to stop. */
    public void stopXmppService() {
    }

    // ---- open activities ----

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Finishes every open activity but {@code keep}. */
    public void killOtherActivities(Activity keep) {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    /** Closes the module pages opened from a navigation page. */
    public void closeNavigationWeb() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity instanceof MoudleWebActivity) {
                activity.finish();
            }
        }
    }

    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }
}
