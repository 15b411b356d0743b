package cn.sharesdk.tencent.weibo;

/**
 * Stand-in: ShareSDK's Tencent Weibo platform; only its name, which the share dialog is told to hide.
 */
public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
