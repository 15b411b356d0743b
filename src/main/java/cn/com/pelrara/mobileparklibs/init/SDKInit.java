package cn.com.pelrara.mobileparklibs.init;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;

/**
 * 停车 SDK 的全局状态：初始化时登记的宿主回调。
 */
public class SDKInit {
    public static JSCallInterface call;
}
