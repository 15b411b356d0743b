package com.talrolia.intelligenceportal.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolia.intelligenceportal.utils.FileOperator;

/** The app's addresses, keys and preference names. HttpManger.initUrl sets the addresses again on every request. */
public class Constants {
    public static String URLPRE = "https://portal.example:13002/znmh_FEP/";
    public static String URLPRE_New = "http://203.0.113.10:8000/";
    public static String URLPRE_Hospital = "http://203.0.113.10:8000/";
    public static String UPLOAD_PIC_URL = "https://portal.example:13002/znmh_FEP/commons/upload.action";
    public static String UPLOAD_PIC_URL_UNDERLINE = "https://portal.example:13002/znmh_FEP/commons/uploadPicXianXia.action";
    /** The blood-donation notes page; BloodInfoFragment sets it from the server's reply. */
    public static String BLOOD_MATTERS_URL = "";

    /** The request body's AES key, shared with the server. */
    public static final String NET_KEY = "lsznmh2017netkey";
    /** The AES key of the single-sign-on password fields. */
    public static final String AES_KEY = "lsznmh2017ssokey";

    /** SharedPreferences keys of the stored login password in its several forms. */
    public static final String PASSWORD = "password";
    public static final String PASSWORD2 = "password2";
    public static final String PASSWORD3 = "password3";
    public static final String PASSWORD4 = "password4";

    /** The last known position, for the reverse-geocoding request. */
    public static String addrLat = "28.4517";
    public static String addrLon = "119.9229";

    private static final String AD_PREFS = "adpic";

    /** The path of a downloaded ad picture. */
    public static String getAdPicPath(String picName) {
        return FileOperator.AD_IMAGEPATH + picName;
    }

    /** Remembers the name of the ad picture to show at the next start. */
    public static void setAdDownloadPic(Context context, String picName) {
        SharedPreferences sp = context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
        sp.edit().putString("downloadPic", picName).apply();
    }
}
