package cn.sharesdk.sina.weibo;

/**
 * Stand-in: ShareSDK's Sina Weibo platform; only its name, which the share dialog is told to hide.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
