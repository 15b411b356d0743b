/*
 * Screen with two buttons: one starts a WeChat OAuth login, the other opens a bank SDK screen
 * after signing the app id and user id. The WeChat flow is split in two. toWXLogin sends the auth
 * request through the SDK, and a receiver registered in onCreate waits for a broadcast carrying
 * the returned code, exchanges that code over HTTP and shows the openid from the reply. The
 * receiver lives from onCreate until onDestroy unregisters it.
 */
package cn.com.pelrara.mobileparklibs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.cloudwalk.libproject.util.JSONUtil;
import cn.cloudwalk.libproject.util.LogUtil;
import cn.com.pelrara.util.netutil.NetUtil;

import com.pactera.gateway.Signature;
import com.pds.banksdk.OpenActivity;
import com.pds.banksdk.data.OpenPack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends Activity implements View.OnClickListener {

    private Button btn_weixin;
    private Button btn_pds_bank;
    private BroadcastReceiver receiver = null;

    /**
     * appid and userId are signed together in getSign and passed again to OpenPack.init, so the
     * signature matches only while both stay the same.
     */
    private String appid = "YOUR_BANK_APP_ID";
    private String userId = "12345678";
    private String privateKey ="YOUR_RSA_PRIVATE_KEY";

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        initView();
        registerReceivers();

        // The WeChat app id registered here is sent again as "appid" in the token exchange inside
        // the receiver.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initView() {
        btn_weixin = (Button) findViewById(R.id.btn_weixin);
        btn_pds_bank = (Button) findViewById(R.id.btn_pds_bank);
        btn_weixin.setOnClickListener(this);
        btn_pds_bank.setOnClickListener(this);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.pelrara.mobilepark.BROADCAST_WX_LOGIN");
        // The auth code arrives in the "result" extra; a broadcast without it is dropped silently.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("cn.com.pelrara.mobilepark.BROADCAST_WX_LOGIN")) {
                    Bundle bundle = intent.getExtras();

                    if (bundle != null && bundle.containsKey("result")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("appid", "YOUR_WECHAT_APP_ID");
                        map.put("secret", "YOUR_WECHAT_APP_SECRET");
                        map.put("code", bundle.getString("result"));
                        map.put("grant_type", "authorization_code");
                        // Both callbacks only show a toast; nothing from the reply is stored.
                        NetUtil.wxRequest("https://api.weixin.qq.com/sns/oauth2/access_token", map, new NetUtil.NetListenerS() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getString throws JSONException when the reply has no openid,
                                    // so an error reply from the service ends in the failure toast
                                    // below.
                                    Toast.makeText(SignActivity.this, object.getString("openid"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(SignActivity.this, "获取appid失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new NetUtil.NetListenerError() {
                            @Override
                            public void onErrorResponse(String error) {
                                Toast.makeText(SignActivity.this, "获取appid失败：" + error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };
        // The overload that takes flags exists from API 33, and RECEIVER_NOT_EXPORTED stops other
        // apps from delivering this action; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Clearing the field makes a second call a no-op; the inner call resolves to the platform's
     * single-argument unregisterReceiver.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * 登录微信
     */
    private void toWXLogin() {
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备为安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The current time in milliseconds gives each request its own state value; the
            // receiver here reads only the code.
            req.state = String.valueOf(System.currentTimeMillis());
            iwxapi.sendReq(req);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_weixin) {
            toWXLogin();
        } else if (id == R.id.btn_pds_bank) {
            // getSign returns null on any signing failure, and then nothing is launched.
            String sign = getSign();
            if (sign == null) {
                return;
            }
            OpenPack.init(this, appid, userId, sign, "1");
            Intent intent = new Intent(this, OpenActivity.class);
            startActivity(intent);
        }
    }

    public String getSign() {
        // Signs the JSON {"app_id":…,"userId":…}. A JSONException is only logged, while other
        // exceptions also show a toast; in both cases null is returned.
        String sign = null;
        try {
            JSONObject object = new JSONObject();
            object.put("app_id", appid);
            object.put("userId", userId);

            sign = sign(object.toString(), privateKey, "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "加签失败", Toast.LENGTH_SHORT).show();
        }
        // Concatenating with "" logs the text "null" when signing failed, rather than passing null
        // to the logger.
        LogUtil.d(sign + "");
        return sign;
    }

    /**
     * JSONUtil turns the JSON into a map and then into a content string, which is signed with the
     * given key and charset under the "RSA2" algorithm name; any exception goes back to the
     * caller.
     */
    public static String sign(String json, String privateKey, String charset) throws Exception {
        Map<String, String> map = JSONUtil.getSortedMap(json);
        String content = JSONUtil.getSignContent(map);
        return Signature.sign(content, privateKey, charset, "RSA2");
    }


}
