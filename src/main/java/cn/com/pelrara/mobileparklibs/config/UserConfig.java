package cn.com.pelrara.mobileparklibs.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 停车 SDK 初始化得到的用户配置（页面地址与版本、应用号、令牌、用户号、scheme 头），存于 SharedPreferences；
 * 未设置的项为空串。
 */
public class UserConfig {
    private static final String PREFS = "mobileparklibs_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).commit();
    }

    /** 服务器最新的页面版本。 */
    public static String getPageVersionNew(Context context) {
        return get(context, "pageVersionNew");
    }

    public static void setPageVersionNew(Context context, String version) {
        set(context, "pageVersionNew", version);
    }

    /** 已加载（已清过缓存）的页面版本。 */
    public static String getPageVersion(Context context) {
        return get(context, "pageVersion");
    }

    public static void setPageVersion(Context context, String version) {
        set(context, "pageVersion", version);
    }

    public static String getPageURL(Context context) {
        return get(context, "pageURL");
    }

    public static void setPageURL(Context context, String url) {
        set(context, "pageURL", url);
    }

    public static String getAppID(Context context) {
        return get(context, "appID");
    }

    public static void setAppID(Context context, String appID) {
        set(context, "appID", appID);
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static void setToken(Context context, String token) {
        set(context, "token", token);
    }

    public static String getSchemeHeader(Context context) {
        return get(context, "schemeHeader");
    }

    public static void setSchemeHeader(Context context, String schemeHeader) {
        set(context, "schemeHeader", schemeHeader);
    }

    public static String getAppUserID(Context context) {
        return get(context, "appUserID");
    }

    public static void setAppUserID(Context context, String appUserID) {
        set(context, "appUserID", appUserID);
    }
}
