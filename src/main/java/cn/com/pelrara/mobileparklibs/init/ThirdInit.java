package cn.com.pelrara.mobileparklibs.init;

import android.app.Activity;
import android.content.Context;

import cn.com.pelrara.mobileparklibs.callback.JSCallInterface;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.config.UserConfig;
import cn.com.pelrara.util.netutil.NetUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车 SDK 的初始化：以应用号、应用密钥和用户手机号向 SysConfig 的服务器登记
 * （POST {serverURL}/sdk/init），保存应答中的页面地址、页面版本、令牌和用户号，
 * 然后以 callJSFunction(1) 通知宿主；失败时 callJSFunction(-1)。
 */
public class ThirdInit {

    public static void thirdInit(Activity activity, String phone, final String appID, Map<String, String> params,
                                 String page, String appKey, final JSCallInterface call) {
        SDKInit.call = call;
        final Context context = activity.getApplicationContext();
        JSONObject body = new JSONObject();
        try {
            body.put("appID", appID);
            body.put("appKey", appKey);
            body.put("phone", phone);
            body.put("page", page);
            body.put("params", params == null ? new JSONObject() : new JSONObject(params));
        } catch (JSONException e) {
            notifyStatus(call, -1);
            return;
        }
        NetUtil.post(SysConfig.getServerURL() + "/sdk/init", body, new NetUtil.NetListenerS() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    String pageURL = reply.optString("pageURL");
                    if (!reply.optBoolean("success") || pageURL.length() == 0) {
                        notifyStatus(call, -1);
                        return;
                    }
                    UserConfig.setAppID(context, appID);
                    UserConfig.setPageURL(context, pageURL);
                    UserConfig.setPageVersionNew(context, reply.optString("pageVersion"));
                    UserConfig.setToken(context, reply.optString("token"));
                    UserConfig.setAppUserID(context, reply.optString("appUserID"));
                    notifyStatus(call, 1);
                } catch (JSONException e) {
                    notifyStatus(call, -1);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                notifyStatus(call, -1);
            }
        });
    }

    /** 页面访问统计（POST {serverURL}/sdk/pageAccess），不关心结果。 */
    public static void setPageAccessTotal(Context context, int count, String pageName, String appUserID) {
        JSONObject body = new JSONObject();
        try {
            body.put("appID", UserConfig.getAppID(context));
            body.put("page", pageName);
            body.put("count", count);
            body.put("userID", appUserID);
        } catch (JSONException e) {
            return;
        }
        NetUtil.post(SysConfig.getServerURL() + "/sdk/pageAccess", body, null, null);
    }

    private static void notifyStatus(JSCallInterface call, int status) {
        if (call != null) {
            call.callJSFunction(status);
        }
    }
}
