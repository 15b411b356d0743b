/*
 * Shows an order's amount, merchant name and order sequence from a JSON "data" extra, lets the
 * user pick a pay channel, and drives the payment through server calls, returning the outcome to
 * the caller with result code 200 and a "result" extra. On creation it logs in through
 * SDKUtil.h5ToAndroid to get the token, mobile number and id number that later requests reuse.
 * Every payment request first fetches a _RdsTokenName from GetTransRedisToken.do, and a step
 * number picks what follows: 1 pays from the wallet with a password, 2 creates an app pay request,
 * 4 queries that request's result. awaitingQuery makes onResume run the query when the user comes
 * back, and the query only goes ahead once appPayRequest holds a stored response.
 */
package com.qualenex.directbank.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;
import com.qualenex.directbank.SDKResultBack;
import com.qualenex.directbank.SDKUtil;

import sdk.base.core.util.JsonUtil;
import sdk.base.core.util.LogUtil;
import sdk.base.core.http.ResponseCallback;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseFragmentActivity {

    private ImageView bankImage;
    private ImageView aliImage;
    private ImageView wxImage;
    /**
     * Parsed from the "data" extra in onCreate; nearly every request field is read from here.
     */
    private JSONObject orderParams;
    /**
     * True only when ProFlag is the exact string "true"; passed to every SDKUtil.h5ToAndroid call.
     */
    private boolean proFlag;
    /**
     * Channel key, one of "bank", "ali" or "wx", set by selectPayType; it is copied as "Flag" into
     * the results this class returns.
     */
    private String payType = "bank";
    /**
     * Stays null until the login callback sees ReturnCode "000000"; it is sent as "Token" in every
     * later request.
     */
    private String token;
    private String mobileNo,idNo;
    /**
     * Set to true when "ali" is confirmed and to false when "bank" is confirmed.
     */
    private boolean awaitingQuery = false;//是否等待支付宝/微信支付结果回调
    /**
     * Holds the whole MidAliAndWechatPay.do response as a string; while it is empty,
     * queryPayResult sends nothing.
     */
    private String appPayRequest = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code pair is ignored; the "password" extra is a JSON string
        // whose "pwd" goes into step 1 of requestRedisToken.
        if (requestCode == 100 && resultCode == 200) {      //获取交易密码成功后，发起钱包支付
            Intent intent = data;
            String r = intent.getStringExtra("password");
            JSONObject orderParams = JsonUtil.toJsonObject(r);
            requestRedisToken(JsonUtil.getString(orderParams, "pwd"), 1);
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_pay);
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        setupTitleBar("支付", 0);
        orderParams = JsonUtil.toJsonObject(data);
        if (JsonUtil.getString(orderParams, "ProFlag").equals("true")){
            proFlag = true;
        }else {
            proFlag = false;
        }

        findViewById(R.id.bank);
        findViewById(R.id.bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType("bank");
            }
        });
        findViewById(R.id.ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType("ali");
            }
        });
        findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType("wx");
            }
        });
        bankImage = (ImageView) findViewById(R.id.iv1);
        aliImage = (ImageView) findViewById(R.id.iv2);
        wxImage = (ImageView) findViewById(R.id.iv3);
        // Runs asynchronously: the callback fills token, mobileNo and idNo, or closes the screen
        // with the raw login response.
        loginLishui();
        findViewById(R.id.myback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "bank" case hands off to the SDK bank flow with no callback; the "ali" case
                // sets the flag before fetching a token with step 2, so the next onResume queries
                // the result.
                switch (payType) {
                    case "bank":
                        awaitingQuery = false;
                        startBankPay();
                        break;
                    case "ali":
                        awaitingQuery = true;
                        requestRedisToken("", 2);//支付请求
                        break;
                }
            }
        });
        TextView money = (TextView) findViewById(R.id.money);
        TextView content = (TextView) findViewById(R.id.content);
        // The amount is shown as received, with no formatting, after the yuan sign.
        money.setText("￥" + JsonUtil.getString(orderParams, "Amount"));
        // Merchant name and order sequence are separated by two tab characters.
        content.setText(JsonUtil.getString(orderParams, "MidNam") + "\t\t" + JsonUtil.getString(orderParams, "OrderSeq"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag starts false, so a query only
        // happens after "ali" has been confirmed; each later resume fetches a fresh token and
        // queries again.
        if (awaitingQuery) {
            requestRedisToken("", 4);//等待微信/支付宝支付结果回调，回来之后查询支付结果
        }
    }

    /**
     * 发起银行支付
     */
    private void startBankPay() {
        // Type "1" asks the SDK to start the bank payment; with a null callback this screen gets
        // no result from it.
        JSONObject json1 = new JSONObject();
        JsonUtil.put(json1, "Type", "1");
        SDKUtil.h5ToAndroid(activity,proFlag, json1, null);
    }


    /***
     * 登录，获取Token、手机号与证件号
     */
    private void loginLishui(){
        // Builds a Type "4" request for LishuiLogin.do whose body is the map below, turned into
        // JSON through gson.
        JSONObject json1 = new JSONObject();
        Map<String,String> map = new HashMap<String,String>();
        map.put("ChannelId", JsonUtil.getString(orderParams, "ChannelId"));
        map.put("DeptId", JsonUtil.getString(orderParams, "DeptId"));
        // The single-argument URLDecoder.decode uses the platform default charset.
        map.put("znmh_idNumber", URLDecoder.decode(JsonUtil.getString(orderParams, "znmh_idNumber")));
        map.put("znmh_userName", URLDecoder.decode(JsonUtil.getString(orderParams, "znmh_userName")));
        map.put("znmh_mobile", URLDecoder.decode(JsonUtil.getString(orderParams, "znmh_mobile")));
        map.put("znmh_isLogin", URLDecoder.decode(JsonUtil.getString(orderParams, "znmh_isLogin")));
        JsonUtil.put(json1,"Type", "4");
        JsonUtil.putObject(json1,"body",JsonUtil.toJsonObject(gson.toJson(map)));
        JsonUtil.put(json1,"url","LishuiLogin.do");
        SDKUtil.h5ToAndroid(activity, proFlag, json1, new SDKResultBack() {
            @Override
            public void onBack(String result) {
                JSONObject data = JsonUtil.toJsonObject(result);
                // Only "000000" keeps the credentials; any other code sends the raw login response
                // back to the caller and closes the screen.
                if ("000000".equals(JsonUtil.getString(data, "ReturnCode"))) {
                    token = JsonUtil.getString(data, "Token");
                    mobileNo = JsonUtil.getString(data, "MobileNo");
                    idNo = JsonUtil.getString(data,"IdNo");
                } else {
                    finishWithResult(result);
                }
                LogUtil.log("tag", JsonUtil.getString(data, "ReturnCode"));
            }
        });
    }

    /**
     * 返回上一个界面
     */
    private void finishWithResult(String result) {
        // Every exit path in this class uses result code 200, so the caller has to read "result"
        // to tell success from failure.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(200, intent);
        finish();
    }

    /**
     * Stores the type and swaps the icons so that only the chosen channel shows the selected
     * drawable; any other string is stored but changes no icon.
     */
    private void selectPayType(String type) {
        payType = type;
        switch (type) {
            case "bank":
                bankImage.setImageDrawable(getResources().getDrawable(R.mipmap.sekect));
                aliImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                wxImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                break;
            case "ali":
                bankImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                aliImage.setImageDrawable(getResources().getDrawable(R.mipmap.sekect));
                wxImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                break;
            case "wx":
                bankImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                aliImage.setImageDrawable(getResources().getDrawable(R.mipmap.no_select));
                wxImage.setImageDrawable(getResources().getDrawable(R.mipmap.sekect));
                break;
        }
    }

    private void queryPayResult(String RdsTokenName) {
        JSONObject payRequest = null;
        try {
            // Returns without a request when no pay request response has been stored yet.
            if (!TextUtils.isEmpty(appPayRequest)) {
                payRequest = new JSONObject(appPayRequest);
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("DeptId", JsonUtil.getString(orderParams, "DeptId"));
        params.put("ChannelId", JsonUtil.getString(orderParams, "ChannelId"));
        params.put("mid", JsonUtil.getString(orderParams, "mid"));
        params.put("tid", JsonUtil.getString(orderParams, "tid"));
        // merOrderId comes from the stored pay request response, not from orderParams.
        params.put("merOrderId",  JsonUtil.getString(payRequest, "merOrderId"));
        params.put("sha256SecretKey", JsonUtil.getString(orderParams, "sha256SecretKey"));
        params.put("_RdsTokenName", RdsTokenName);
        params.put("msgSrc",JsonUtil.getString(orderParams, "msgSrc"));
        activity.httpClient.post("PayResultQry.do", params, new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject rep) {
                // Only status "TRADE_SUCCESS" maps to "000000"; any other or missing status maps
                // to "999999", and either way the screen closes after the first reply.
                String status = JsonUtil.getString(rep, "status");
                JSONObject object = new JSONObject();
                JsonUtil.put(object, "Flag", payType);//表明是哪个通道
                if ("TRADE_SUCCESS".equals(status)) {
                    JsonUtil.put(object, "ReturnCode", "000000");
                    //支付成功
                    JsonUtil.put(object, "ReturnMsg", "交易成功");
                } else {
                    JsonUtil.put(object, "ReturnCode", "999999");
                    JsonUtil.put(object, "ReturnMsg", "支付失败");
                }
                finishWithResult(object.toString());
            }
        });
    }

    /**
     * Sends a trade.precreate request with PayType "A"; the reply is kept for queryPayResult.
     */
    private void requestAliWxPay(String RdsTokenName) {
        LogUtil.track(activity, "支付宝");
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("ChannelId", JsonUtil.getString(orderParams, "ChannelId"));
        params.put("DeptId", JsonUtil.getString(orderParams, "DeptId"));
        params.put("MchId", JsonUtil.getString(orderParams, "MchId"));
        params.put("OrderSeq", JsonUtil.getString(orderParams, "OrderSeq"));
        params.put("MidNam", JsonUtil.getString(orderParams, "MidNam"));
        params.put("msgSrc", JsonUtil.getString(orderParams, "msgSrc"));
        params.put("msgSrcId", JsonUtil.getString(orderParams, "msgSrcId"));
        params.put("msgType", "trade.precreate");
        params.put("mid", JsonUtil.getString(orderParams, "mid"));
        params.put("tid", JsonUtil.getString(orderParams, "tid"));
        params.put("instMid", JsonUtil.getString(orderParams, "instMid"));
        params.put("IdNo", JsonUtil.getString(orderParams, "idNo"));
        params.put("PayType", "A");
        params.put("merOrderId", JsonUtil.getString(orderParams, "merOrderId"));
        params.put("notifyUrl", JsonUtil.getString(orderParams, "notifyUrl"));
        try {
            // Converts the yuan string to whole cents: "12.34" becomes 1234, and intValue drops
            // any fraction, so "0.015" becomes 1. If parsing throws NumberFormatException,
            // totalAmount is left out of the request.
            params.put("totalAmount", "" + new BigDecimal(JsonUtil.getString(orderParams, "Amount").trim()).multiply(new BigDecimal(100)).intValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        params.put("sha256SecretKey", JsonUtil.getString(orderParams, "sha256SecretKey"));
        params.put("_RdsTokenName", RdsTokenName);
        // MobileNo here is read from orderParams znmh_mobile, not from the login reply.
        params.put("MobileNo", JsonUtil.getString(orderParams,"znmh_mobile"));
        activity.httpClient.post("MidAliAndWechatPay.do", params, new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject rep) {
                // isNull is true both for an absent key and for a JSON null; in either case the
                // raw response ends the flow, otherwise the whole response is kept for the later
                // query.
                if (rep.isNull("appPayRequest")) {
                    finishWithResult(rep.toString());
                    return;
                } else {
                    LogUtil.log("tag", JsonUtil.getString(rep, "appPayRequest"));
                }
                appPayRequest = rep.toString();
            }
        });
    }

    private void requestWalletPay(String pwd, String RdsTokenName) {
        // Type "3" request to MidWalletPay.do carrying the transaction password plus the mobile
        // and id number from the login reply.
        final JSONObject jsonNew = new JSONObject();

        Map<String,String> map = new HashMap<String,String>();
        map.put("Token",token);
        map.put("ChannelId", JsonUtil.getString(orderParams, "ChannelId"));
        map.put("DeptId", JsonUtil.getString(orderParams, "DeptId"));
        map.put("MchId", JsonUtil.getString(orderParams, "MchId"));
        map.put("MidId", JsonUtil.getString(orderParams, "MidId"));
        map.put("MidNam", JsonUtil.getString(orderParams, "MidNam"));
        map.put("OrderSeq", JsonUtil.getString(orderParams, "OrderSeq"));
        map.put("TransPwd", pwd);
        map.put("_RdsTokenName",RdsTokenName);
        map.put("Amount", JsonUtil.getString(orderParams, "Amount"));
        map.put("MobileNo", mobileNo);
        map.put("IdNo", idNo);
        map.put("walletNotifyUrl", JsonUtil.getString(orderParams, "walletNotifyUrl"));

        JsonUtil.put(jsonNew,"Type","3");
        JsonUtil.putObject(jsonNew,"body",JsonUtil.toJsonObject(gson.toJson(map)));
        JsonUtil.put(jsonNew,"url","MidWalletPay.do");
        SDKUtil.h5ToAndroid(activity, proFlag, jsonNew, new SDKResultBack() {
            @Override
            public void onBack(String result) {
                JSONObject data = JsonUtil.toJsonObject(result);
                // Adds the channel Flag to whatever result comes back, then closes the screen with
                // it.
                JsonUtil.put(data, "Flag", payType);//表明是哪个通道
                finishWithResult(data.toString());
            }
        });
    }

    /**
     * Fetches a transaction token silently and then routes by step: 1 wallet pay, 2 app pay
     * creation, 4 result query; any other step does nothing. pwd is used only for step 1.
     */
    private void requestRedisToken(final String pwd, final int step) {
        Map<String, String> params = new HashMap<>();
        params.put("ChannelId", JsonUtil.getString(orderParams, "ChannelId"));
        params.put("Token", token);
        params.put("DeptId", JsonUtil.getString(orderParams, "DeptId"));
        httpClient.postSilently("GetTransRedisToken.do", params, new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject rep) {
                // The token name is read from the reply and passed unchanged as _RdsTokenName to
                // the next request.
                String RdsTokenName = JsonUtil.getString(rep, "_RdsTokenName");
                if (step == 1) {//交易申请
                    requestWalletPay(pwd, RdsTokenName);//api为MidWalletPay.do
                } else if (step == 2) {
                    requestAliWxPay(RdsTokenName);
                } else if (step != 3 && step == 4) {
                    queryPayResult(RdsTokenName);
                }
            }
        }, true);
    }

}
