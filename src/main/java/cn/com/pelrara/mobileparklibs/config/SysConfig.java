package cn.com.pelrara.mobileparklibs.config;

import android.content.Context;

/**
 * 停车 SDK 的服务器地址，由宿主在初始化前设置。
 */
public class SysConfig {
    private static String serverURL = "";

    public static String getServerURL() {
        return serverURL;
    }

    public static void setServerURL(Context context, String url) {
        serverURL = url == null ? "" : url;
    }
}
