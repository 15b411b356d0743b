package cn.com.pelrara.mobileparklibs.callback;

/**
 * 停车 SDK 回调宿主：页面发来的动作（action, param），以及初始化结果（1 成功，-1 失败）。
 */
public interface JSCallInterface {
    void callJSFunction(String action, String param);

    void callJSFunction(int status);
}
