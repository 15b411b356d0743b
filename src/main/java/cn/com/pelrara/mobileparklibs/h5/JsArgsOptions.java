package cn.com.pelrara.mobileparklibs.h5;

/**
 * 传给停车页面的 options（以 JSON 附在页面地址上）。
 */
public class JsArgsOptions {
    public String schemeHeader;
    public String sdkVersion = "1.0.0";
    public String token;
}
