package com.pds.banksdk.data;

import android.content.Context;

/**
 * Stand-in: the PDS bank SDK's account-opening parameters, kept for its OpenActivity.
 */
public class OpenPack {
    static String appId;
    static String userId;
    static String sign;
    static String type;

    public static void init(Context context, String appId, String userId, String sign, String type) {
        OpenPack.appId = appId;
        OpenPack.userId = userId;
        OpenPack.sign = sign;
        OpenPack.type = type;
    }
}
