/*
 * Routes requests from an H5 page to native screens or HTTP calls, chosen by the JSON "Type"
 * field, and reports results to SDKResultBack as JSON text with the same Type stamped in. A login
 * (Type "4") chains into initSDK, which may run a UkeyBridge token exchange and a
 * CreateAppLoginKey.do request before reporting. pwd installs request and response encryption
 * hooks on the shared NetWorkUtil instance. Every method reads and writes static state in
 * ApiClient and Constant (loggedIn, idNo, firstRun, Ip, useDefaultIp), so each call overwrites
 * values an earlier call left behind.
 */
package com.qualenex.directbank;

import android.app.Activity;
import android.content.Intent;

import com.melvitix.aesencryption.PEJniLib;
import com.melvitix.core.interf.CryptoInterface;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.NetWorkUtil;
import com.google.gson.Gson;
import com.qualenex.directbank.ui.FaceActivity;
import com.qualenex.directbank.ui.OpenAccountIDAuthActivity;
import com.qualenex.directbank.ui.TrsPasswordActivity;

import sdk.core.base.app.common.config.ApiClient;
import sdk.core.support.util.CryptoHelper;
import sdk.core.support.util.JsonUtil;
import sdk.core.support.util.LogUtil;
import sdk.core.support.net.HttpClient;
import sdk.core.support.net.HttpClientImpl;
import sdk.core.support.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKUtil {
    /**
     * Type is compared as a string. Types "1", "2" and "6" open an activity and never call
     * callback here; their results come back through the calling activity's onActivityResult under
     * request codes 100, 300 and 400. Types "3", "4" and "5" send an HTTP request to the
     * caller-supplied url, using the body fields as parameters. Any other or missing Type does
     * nothing, and callback is never called.
     */
    public static void h5ToAndroid(final Activity activity, final boolean isTest, final JSONObject json, final SDKResultBack callback) {
        final String type = JsonUtil.getString(json, "Type");
        //找回电子银行交易密码
        if ("1".equals(type)) {
            // Types "1", "2", "3" and "6" set loggedIn before acting, while "4" and "5" clear it,
            // so a login or registration starts from a logged-out state.
            ApiClient.loggedIn = true;
            activity.startActivityForResult(new Intent(activity, TrsPasswordActivity.class), 100);
        } else if ("2".equals(type)) {
            //调用面签人脸识别
            ApiClient.loggedIn = true;
            JSONObject body = JsonUtil.getJsonObject(json, "body");
            Intent intent = new Intent(activity, FaceActivity.class);
            intent.putExtra("Token", JsonUtil.getString(body, "Token"));
            intent.putExtra("DeptId", JsonUtil.getString(body, "DeptId"));
            intent.putExtra("ChannelId", JsonUtil.getString(body, "ChannelId"));
            // Request code 300 tells the calling activity that this result came from the face
            // screen.
            activity.startActivityForResult(intent, 300);

        } else if ("3".equals(type)) {
            //直接使用请求
            ApiClient.loggedIn = true;
            String url = JsonUtil.getString(json, "url");
            JSONObject obj = JsonUtil.getJsonObject(json, "body");
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(obj.toString(), Map.class);

            // The host is chosen per call: when isTest is true, Constant.Ip gets testIp and
            // useDefaultIp is cleared; otherwise defaultIp is used. Both statics are set before
            // the client is built and the request sent, and they stay set after this call. The
            // same block repeats for types "4" and "5" and in initSDK.
            if (isTest) {
                Constant.Ip = ApiClient.testIp;
                ApiClient.useDefaultIp = false;
            } else {
                Constant.Ip = ApiClient.defaultIp;
                ApiClient.useDefaultIp = true;
            }
            HttpClient httpClient = new HttpClientImpl(activity);
            LogUtil.log("tag", Constant.Ip);

            // Success and error both reach callback as JSON text tagged with Type "3", so the H5
            // side receives one shape either way.
            httpClient.request(url, params, new ResponseCallback() {

                @Override
                public void onSuccess(Object response) {
                    returnResult((JSONObject) response);

                }

                // This is a plain helper on the anonymous callback, not an override; it tags the
                // server JSON before serialising it.
                public void returnResult(JSONObject response) {
                    JsonUtil.putString(response, "Type", "3");
                    callback.onBack(response.toString());
                }

                @Override
                public void onError(Activity activity, String message) {
                    // The error message is parsed as JSON and tagged, so it can be returned in the
                    // same form as a success.
                    JSONObject json = JsonUtil.parseObject(message);
                    JsonUtil.putString(json, "Type", "3");
                    callback.onBack(json.toString());
                }
            }, true);

        } else if ("4".equals(type)) {
            //登录
            ApiClient.loggedIn = false;
            String url = JsonUtil.getString(json, "url");
            JSONObject obj = JsonUtil.getJsonObject(json, "body");
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(obj.toString(), Map.class);
            //判断是否是test模式
            if (isTest) {
                Constant.Ip = ApiClient.testIp;
                ApiClient.useDefaultIp = false;
            } else {
                Constant.Ip = ApiClient.defaultIp;
                ApiClient.useDefaultIp = true;
            }
            HttpClient httpClient = new HttpClientImpl(activity);
            LogUtil.log("tag", Constant.Ip);
            // On a successful login, the response does not go straight to callback. It is enriched
            // and handed to initSDK, which decides what callback receives.
            httpClient.request(url, params, new ResponseCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject response) {
                    //部门和渠道取自原请求的body
                    JSONObject oldJson = JsonUtil.getJsonObject(json, "body");
                    JsonUtil.putValue(response, "DeptId", JsonUtil.getString(oldJson, "DeptId"));
                    JsonUtil.putValue(response, "ChannelId", JsonUtil.getString(oldJson, "ChannelId"));
                    JsonUtil.putString(response, "Type", "4");
                    // isTest is passed on so that initSDK repeats the same host choice.
                    initSDK(activity, response, callback, isTest);
                }

                @Override
                public void onError(Activity activity, String message) {
                    // This local json shadows the outer request. Only the parsed error is tagged
                    // and returned.
                    JSONObject json = JsonUtil.parseObject(message);
                    JsonUtil.putString(json, "Type", "4");
                    callback.onBack(json.toString());
                }
            }, true);


        } else if ("5".equals(type)) {
            //注册
            ApiClient.loggedIn = false;
            String url = JsonUtil.getString(json, "url");
            JSONObject obj = JsonUtil.getJsonObject(json, "body");
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(obj.toString(), Map.class);

            if (isTest) {
                Constant.Ip = ApiClient.testIp;
                ApiClient.useDefaultIp = false;
            } else {
                Constant.Ip = ApiClient.defaultIp;
                ApiClient.useDefaultIp = true;
            }

            HttpClient httpClient = new HttpClientImpl(activity);
            LogUtil.log("tag", Constant.Ip);

            // A registration result goes straight back tagged "5". Unlike login, no ukey step
            // follows.
            httpClient.request(url, params, new ResponseCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject json) {
                    //注册成功
                   JsonUtil.putString(json, "Type", "5");
                    callback.onBack(json.toString());
                }

                @Override
                public void onError(Activity activity, String message) {
                    JSONObject json = JsonUtil.parseObject(message);
                    JsonUtil.putString(json, "Type", "5");
                    callback.onBack(json.toString());
                }
            }, true);


        } else if ("6".equals(type)) {
            //开户
            ApiClient.loggedIn = true;
            Intent intent = new Intent(activity, OpenAccountIDAuthActivity.class);
            JSONObject body = JsonUtil.getJsonObject(json, "body");
            intent.putExtra("RealName", JsonUtil.getString(body, "RealName"));
            intent.putExtra("IdNo", JsonUtil.getString(body, "IdNo"));
            intent.putExtra("Token", JsonUtil.getString(body, "Token"));
            intent.putExtra("DeptId", JsonUtil.getString(body, "DeptId"));
            intent.putExtra("ChannelId", JsonUtil.getString(body, "ChannelId"));
            // The body key "PhoneNo" is sent under the extra key "phone". The other extras keep
            // their body key names, and request code 400 marks this result.
            intent.putExtra("phone", JsonUtil.getString(body, "PhoneNo"));
            intent.putExtra("DeptName", JsonUtil.getString(body, "DeptName"));
            activity.startActivityForResult(intent, 400);
        }
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param json     带有UserId和Token的成功信息
     * @param callback
     * @param isTest   是否测试模式
     */
    public static void initSDK(final Activity activity, final JSONObject json, final SDKResultBack callback, boolean isTest) {
        // IdNo from the login response is stored in ApiClient.idNo and used as UserId. verifyUkey
        // later reads ApiClient.idNo rather than this local, so it gets whatever value that static
        // holds when the response arrives.
        String idNo = JsonUtil.getString(json, "IdNo");
        ApiClient.idNo = idNo;

        // The app is launched only on the first initSDK call. firstRun is cleared right after, so
        // later logins skip the launch unless something sets firstRun back.
        if (ApiClient.firstRun) {
            //首次调用时先拉起ukey应用
            UkeyBridge.launchApp(activity, "com.zjbank.mobile");
            ApiClient.firstRun = false;
        }

        // When isRegistered returns false, the code runs prepareSession and then fetchToken, sends
        // the returned tokena as Sid to CreateAppLoginKey.do, and finally calls verifyUkey with
        // the server's ukeyAuthToken. When it returns true, all of this is skipped.
        if (!UkeyBridge.isRegistered(activity, idNo)) {
            //有用户信息，执行ukey登陆
            //先执行ukey准备
            UkeyBridge.prepareSession(activity, idNo);
            //进行第一次请求，返回tokena
            Map<String, String> result = UkeyBridge.fetchToken(activity, idNo);
            // A status of "0" continues the chain. Any other status returns fetchToken's own map,
            // with Type "4" added, serialised by Gson, so the caller sees that map's status and
            // any other keys it held.
            if ("0".equals(result.get("status"))) {
                String sid = result.get("tokena");
                if (isTest) {
                    Constant.Ip = ApiClient.testIp;
                    ApiClient.useDefaultIp = false;
                } else {
                    Constant.Ip = ApiClient.defaultIp;
                    ApiClient.useDefaultIp = true;
                }
                HttpClient httpClient = new HttpClientImpl(activity);

                Map<String, String> params = new HashMap<>();
                params.put("UserId", idNo);
                params.put("Sid", sid);
                params.put("DeptId", JsonUtil.getString(json, "DeptId"));
                params.put("ChannelId", JsonUtil.getString(json, "ChannelId"));

                httpClient.request("CreateAppLoginKey.do", params, new ResponseCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        String ukeyAuthToken = JsonUtil.getString(response, "ukeyAuthToken");
                        //ukey验证
                        Map<String, String> map = UkeyBridge.verifyUkey(activity, ApiClient.idNo, ukeyAuthToken);
                        // On success, callback receives the enriched login response, already
                        // tagged "4", rather than the verification map. loggedIn becomes true only
                        // here and in the registered branch.
                        if ("0".equals(map.get("status"))) {
                            //验证成功
                            ApiClient.loggedIn = true;
                            callback.onBack(json.toString());
                        } else {
                            // The verification map is returned as the failure result with Type "4"
                            // added, so the caller sees its status alongside it.
                            map.put("Type", "4");
                            String s = new Gson().toJson(map);
                            callback.onBack(s);
                        }
                    }

                    @Override
                    public void onError(Activity activity, String message) {
                        JSONObject json = JsonUtil.parseObject(message);
                        JsonUtil.putString(json, "Type", "4");
                        callback.onBack(json.toString());
                    }
                }, true);

            } else {
                result.put("Type", "4");
                String s = new Gson().toJson(result);
                callback.onBack(s);
            }
        } else {
            //没有用户信息，直接返回原来的数据
            ApiClient.loggedIn = true;
            // An already-registered user gets the login response back unchanged, already tagged
            // "4".
            callback.onBack(json.toString());
        }
    }

    //加解密密钥
    static void pwd(Activity activity) {
        // pwd replaces the CryptoInterface on the NetWorkUtil singleton obtained for this
        // activity. The do__6 call runs each time pwd is called, before the hooks are set.
        PEJniLib.do__6(1, false);
        NetWorkUtil netWorkUtil = NetWorkUtil.getInstance(activity);
        // The one-element array lets the anonymous class swap in a new PEJniLib, because a
        // captured local must be effectively final.
        final PEJniLib[] pe = new PEJniLib[]{new PEJniLib()};
        netWorkUtil.setCryptoInterface(new CryptoInterface() {
            @Override
            public String decryptResponse(String url, String response) {
                //解密
                if (ApiClient.nativeCrypto && response != null && !response.contains("jsonError") && pe[0] != null) {
                    // The first and last characters are dropped, so a 12-character response hands
                    // 10 characters to do__5. A response shorter than two characters makes
                    // substring throw.
                    response = pe[0].do__5(response.substring(1, response.length() - 1));
                    LogUtil.log("=======返回报文=======", response);
                }
                // With both flags on, CryptoHelper.decrypt receives the output of the native step.
                if (ApiClient.jsonCrypto && response != null && !response.contains("jsonError")) {
                    response = CryptoHelper.decrypt(response);
                }
                return response;
            }

            @Override
            public JSONObject encryptRequest(String url, JSONObject request) {
                //非对称加密
                if (ApiClient.nativeCrypto && request != null) {
                    if (pe[0] == null) {
                        pe[0] = new PEJniLib();
                    }
                    String ss = pe[0].do__4(request.toString(), "9D4F049E87C114AED42BB12FD669359E360293177831E93366E209269C1231044F2D1A1AFBB2D359E09B478E3BC320BB832CFA04BD6E3CBE100897D67C0597E20BD7B7785582B8ECC7E7A856143EC811EC245730A6C5A1FAB33852EECEFBD4B96C2CE2F83252AD1A066F5020AE7E2A5790272C554710A55BD6B4FE31CED3BE27");
                    request = new JSONObject();
                    JsonUtil.putValue(request, "data", ss);
                    JsonUtil.putValue(request, "ChannelId", "M");
                    JsonUtil.putValue(request, "PhoneType", "A");
                }
                // This layer runs after the native one, so with both flags on it encrypts the
                // native envelope and wraps it again, this time with ChannelId "123". With neither
                // flag, the request is returned unchanged.
                if (ApiClient.jsonCrypto && request != null) {
                    JSONObject json = new JSONObject();
                    JsonUtil.putValue(json, "data", CryptoHelper.encrypt(request.toString()));
                    JsonUtil.putValue(json, "ChannelId", "123");
                    JsonUtil.putValue(json, "PhoneType", "A");
                    return json;
                }
                return request;
            }
        });
    }
}
