package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/** Helpers of the family fee screens and the maps: the chosen fee account, text checks, coordinates. */
public class FamilyUtil {
    private static final FamilyUtil instance = new FamilyUtil();
    private static boolean familyInfoChanged;
    private static String accountId = "";
    private static String account = "";
    private static String password = "";

    public static FamilyUtil getInstance() {
        return instance;
    }

    public static boolean isFamilyInfoChanged() {
        return familyInfoChanged;
    }

    public static void setFamilyInfoChanged(boolean changed) {
        familyInfoChanged = changed;
    }

    /** The fee account that the detail screen shows: its id, number and password. */
    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setAccount(String number) {
        account = number;
    }

    public static void setPassword(String pwd) {
        password = pwd;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getAccount() {
        return account;
    }

    public static String getPassword() {
        return password;
    }

    public static boolean isStrNull(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text.trim());
    }

    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The tip text of a service row; the server marks emphasis with HTML. */
    public static CharSequence parseNewTipInfo(Context context, String tip) {
        return TextUtils.isEmpty(tip) ? "" : Html.fromHtml(tip);
    }

    /** The qrid parameter of a scanned URL, or "" when it has none. */
    public static String getQrid(String url) {
        try {
            String qrid = Uri.parse(url).getQueryParameter("qrid");
            return qrid == null ? "" : qrid;
        } catch (Exception e) {
            return "";
        }
    }

    public static LatLng getLocation(BDLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** Converts a Baidu (BD-09) coordinate to the national GCJ-02 one that the report wants. */
    public LatLng convertCoord(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
