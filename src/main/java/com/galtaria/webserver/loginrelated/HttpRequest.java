/*
 * Posts form-encoded parameters to a server and returns the response body as a JSON string, or an
 * error object built in the same ERRORCODE/ERRORMSG shape when no usable body comes back.
 * httpRequest first checks the network state, then builds a fresh client with fixed timeouts,
 * routes through the system proxy when getProxy finds one, and executes the POST. A non-200 status
 * on network state 1 with a proxy is handed to HttpRequest707; any other non-200 status becomes
 * the ERRORCODE. The client's connection manager is shut down in a finally block, and I/O failures
 * propagate as IOException.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Proxy;

import com.galtaria.webserver.client.NetworkState;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
    /**
     * URL appends the endpoint path to this base; httpRequest uses it whenever it receives a null
     * or empty url.
     */
    public static final String BASEURL = "https://client.galtaria.com.cn";//客户端生产环境

    public static final String URL = BASEURL
            + "/MEPF_INF2/httppost";
    public static boolean sessionkey_fail;
    public static List<NameValuePair> oldParams;
    /**
     * 请求成功
     */
    public static final String SUCCESS = "000000";
    /**
     * 会话已失效
     */
    public static final String SESSIONKEY_FAIL = "010040";
    /**
     * 请求超时
     */
    public static final String TIMEOUT = "019999";

    /**
     * 请稍后操作
     */
    public static final String OPERATE_TIMEOUT = "000325";

    /**
     * ANDROID客户端ERRORCODE 联网异常 990001
     */
    public static String ERRORCODE_CTNET = "990001";
    /**
     * ANDROID客户端ERRORCODE 联网异常 990002
     */
    public static String ERRORCODE_NOMATCH = "990002";

    /**
     * ANDROID客户端ERRORCODE 返回值为空 990003
     */
    public static String ERRORCODE_NULL = "990003";
    /**
     * ANDROID客户端ERRORCODE 联通网关联网异常 707
     */
    public static String ERRORCODE_707 = "707";

    /**
     * 服务端访问
     *
     * @param url
     * @param params
     * @param context
     * @return
     * @throws IOException
     */
    public static String httpRequest(String url,List<NameValuePair> params,
                                     Context context) throws IOException {
        String jsonString = "";
        // Only network states 1 and 2 proceed; any other value returns an ERRORCODE_NOMATCH error
        // object before any connection is made. State 1 also selects the proxy and the
        // HttpRequest707 path below.
        if (NetworkState.getState_Bestpay(context) == 2
                || NetworkState.getState_Bestpay(context) == 1) {
            // 网络连接正常
        } else {
            // Built in the same ERRORCODE/ERRORMSG shape as server replies, so callers parse both
            // the same way.
            return jsonString = "{\"ERRORCODE\":\"" + ERRORCODE_NOMATCH // 无网络连接，请设置网络。
                    + "\",\"ERRORMSG\":\"无网络连接，请设置网络。\"}";
        }
        Log.d("bestpay", "bestpay_request:" + params.toString());

        Log.d("sys", "request:" + params.toString());
        // A null or empty url falls back to URL; e.g. httpRequest(null, params, ctx) posts to
        // BASEURL + "/MEPF_INF2/httppost".
        if(url == null || url.equals("")){
            url = URL;
        }
        Log.d("bestpay", "bestpay_url:" + url);
        HttpResponse response = null;
        HttpEntity entity = null;
        HttpPost httpPost = new HttpPost(url);
        PackageInfo info = null;
        String versionName = "";
        try {
            // NameNotFoundException is caught and printed, leaving versionName empty, so a missing
            // package does not stop the request.
            info = context.getPackageManager().getPackageInfo(
                    "com.chinatelecom.bestpayclient",
                    PackageManager.GET_SIGNATURES);
            versionName = info.versionName.toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        // A new client is built on each call and shut down in the finally block, so no connection
        // is reused between calls.
        DefaultHttpClient httpClient = new MyHttpClient_New(context);
        // Allows up to 60 s to connect and 40 s between reads; a timeout throws an IOException
        // subclass that leaves this method to the caller.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));//连接超时
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(40000));//读数据超时
        // Asks the server for an uncompressed body, since EntityUtils.toString below reads the raw
        // entity and does not decode gzip.
        httpPost.setHeader("Accept-Encoding", "identity");
        // Encodes the parameters as UTF-8 form data; the encoding exception this constructor
        // declares is an IOException.
        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
                params, HTTP.UTF_8);
        httpPost.setEntity(urlEncodedFormEntity);
        // 获取当前正使用的代理
        HttpHost httpHost = getProxy(context);
        // When a proxy exists, it is set as the default route.
        try {
        // Both branches execute the same POST; the proxy branch only sets DEFAULT_PROXY first so
        // the request goes through the proxy host.
        if (httpHost != null) {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    httpHost);
            response = httpClient.execute(httpPost);
        } else {
            response = httpClient.execute(httpPost);
        }
        entity = response.getEntity();
        // Only status 200 reads the body, which is returned as is whether or not it is valid JSON.
        if (response.getStatusLine().getStatusCode() == 200) {
            jsonString = EntityUtils.toString(entity);
            Log.d("bestpay", "bestpay_response:" + jsonString);
            httpClient.getConnectionManager().shutdown();
        } else {
            // On state 1, a non-200 reply with a system proxy is handed to
            // HttpRequest707.httpRequest with the same url and params, and its result is returned
            // instead.
            if (NetworkState.getState_Bestpay(context) == 1) {
                // 使用的当前网络为cmwap
                if (getProxy(context) != null) {
                    jsonString = HttpRequest707.httpRequest(url, params, context);
                } else {// 无公共代理
                    // Example: a 502 reply yields {"ERRORCODE":"502",...}, so HTTP status codes
                    // share the ERRORCODE field with server codes such as SUCCESS.
                    jsonString = "{\"ERRORCODE\":\""
                            + response.getStatusLine().getStatusCode()
                            + "\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
                }
            } else {
                jsonString = "{\"ERRORCODE\":\""
                        + response.getStatusLine().getStatusCode() // 返回的数据为空，请重试。
                        + "\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
            }
        }
        } finally {
            // Runs on every exit, including exceptions thrown by execute, so the client's
            // connections are released.
            httpClient.getConnectionManager().shutdown();
        }
        return jsonString;
    }

    /**
     * 在cmwap网络时获取代理IP端口号
     *
     * @param ctx
     * @return
     */
    public static HttpHost getProxy(Context ctx) {
        // Returns a proxy host only on network state 1 when the system reports a default host,
        // otherwise null, which makes httpRequest connect directly; the starting port of 80 is
        // replaced by getDefaultPort before use.
        String proxyHost = "";
        int proxyPort = 80;
        HttpHost target = null;
        if (NetworkState.getState_Bestpay(ctx) == 1) {
            proxyHost = android.net.Proxy.getDefaultHost();
            proxyPort = android.net.Proxy.getDefaultPort();
            if (null != proxyHost) {
                Log.d("lmn_proxy", "lmn_proxy:" + proxyHost + "|" + proxyPort);
                target = new HttpHost(proxyHost, proxyPort);
            }
        }
        return target;
    }
}
