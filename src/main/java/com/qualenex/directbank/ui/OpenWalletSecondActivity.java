/*
 * Second step of opening a wallet: the user enters a bank card number, the issuing bank is looked
 * up, and the phone, bank name, card number and bank sequence are passed on to
 * OpenWalletThirdActivity. Tapping the bank name field calls requestRedisToken, which gets a token
 * from GetTransRedisToken.do and passes it to queryCardInfo. queryCardInfo calls CarBinQry.do and
 * records clnNo and queriedCardNo, and submit then checks these through validateInput. Session
 * entries ChannelId, Token and DeptId must be present in AppSession before either request is made.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import sdk.common.app.session.AppSession;
import sdk.common.app.util.JsonUtil;
import sdk.common.app.util.ToastUtils;
import sdk.common.app.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenWalletSecondActivity extends BaseFragmentActivity {

    private TextView phoneView;        // 手机号码
    private TextView bankNameView;     // 发行卡
    private EditText cardNoEdit;      // 银行卡号
    private String clnNo;            // 银行编号
    /**
     * Stays null until a CarBinQry.do response arrives, so validateInput rejects every submit
     * before the first lookup, because equals(null) is false.
     */
    private String queriedCardNo;    // card number of the last successful lookup

    private Handler mainHandler = new Handler();

    /**
     * First half of the two-request lookup: the token returned here is the one CarBinQry.do
     * receives as _RdsTokenName.
     */
    private void requestRedisToken() {

        Map<String,String> args=new HashMap();

        args.put("ChannelId", AppSession.getData().get("ChannelId").toString());
        args.put("Token", AppSession.getData().get("Token").toString());
        args.put("DeptId", AppSession.getData().get("DeptId").toString());

        httpClient.request("GetTransRedisToken.do", args, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String redisToken = JsonUtil.getString(response, "_RdsTokenName");
                queryCardInfo(redisToken);
            }
        },true);
    }

    /**
     * The bank name field is not typed into; tapping it starts the lookup. The phone is prefilled
     * only when the session holds a non-empty "phone" value.
     */
    private void initViews() {
        cardNoEdit  = findViewById(R.id.etBankCardno);
        bankNameView = findViewById(R.id.tvBank);
        phoneView = findViewById(R.id.etPhone);
        String phone = (String)AppSession.getData().get("phone");
        if(!TextUtils.isEmpty(phone)) phoneView.setText(phone);

        bankNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card number there is nothing to look up, so only a toast is shown and no
                // request is sent.
                if(TextUtils.isEmpty(cardNoEdit.getText().toString())){
                    ToastUtils.show(activity,"请输入银行卡号");
                }else{
                    requestRedisToken();
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_open_wallet_second);
        initViews();
        setupTitleBar("开通我的钱包", 0);

        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // The entered values are added under the keys GenPhone, BankName, BindCardNo
                    // and ClnNo, which the next step reads back from the session data.
                    Map<String, Object> dataToPass = AppSession.getData();
                    dataToPass.put("GenPhone", phoneView.getText().toString());
                    dataToPass.put("BankName", bankNameView.getText().toString());
                    dataToPass.put("BindCardNo", cardNoEdit.getText().toString());
                    dataToPass.put("ClnNo", clnNo);
                    navigateWithData(OpenWalletThirdActivity.class, dataToPass);
                }
            }
        });

        findViewById(R.id.img_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. For example, if
     * card 1111 was looked up and then edited to 1112, the old bank name is still shown, but 1112
     * differs from queriedCardNo, so "请选择发行卡" is shown and the user must look up the card again.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(cardNoEdit.getText().toString())) {
            ToastUtils.show(activity, "请输银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(bankNameView.getText().toString())
                || !cardNoEdit.getText().toString().equals(queriedCardNo)) {
            ToastUtils.show(activity, "请选择发行卡");
            return false;
        }
        if (TextUtils.isEmpty(phoneView.getText().toString())) {
            ToastUtils.show(activity, "请输入手机号码");
            return false;
        }
        return true;
    }

    /**
     * args is final so the callback can read the card number that was actually sent, not whatever
     * the field holds when the response arrives.
     */
    private void queryCardInfo(String redisToken) {

        final Map<String, String> args = new HashMap();
        args.put("BindCardNo", cardNoEdit.getText().toString());
        args.put("Token", AppSession.getData().get("Token").toString());
        args.put("ChannelId", AppSession.getData().get("ChannelId").toString());
        args.put("DeptId", AppSession.getData().get("DeptId").toString());
        args.put("_RdsTokenName", redisToken);
        args.put("Token", AppSession.getData().get("Token").toString());
        
        httpClient.request("CarBinQry.do", args, new ResponseCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // Only the first entry of Result.CardList is used, for both the bank name and the
                // bank sequence.
                JSONArray cardList = JsonUtil.getJSONArray(JsonUtil.getJSONObject(response, "Result"), "CardList");
                String bankName = JsonUtil.getString(JsonUtil.getObjectAt(cardList, 0), "BankName");
                clnNo = JsonUtil.getString(JsonUtil.getObjectAt(cardList, 0), "BankSeq");
                // This is recorded even when the bank name comes back empty. validateInput still
                // rejects that case through its empty bank name check.
                queriedCardNo = args.get("BindCardNo");

                bankNameView.setText(bankName);
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.show(activity, "请输入正确的银行卡号");
                }
            }
        }, true);
    }
}
