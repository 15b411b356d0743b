/*
 * Last step of opening a wallet: the user sets a six-digit transaction password twice, enters an
 * SMS code, ticks three consents and then submits. The send-code button and the submit button both
 * go through handleVerifyAction. It gets a token from GetTransRedisToken.do and then, for "sms",
 * calls sendVerifyCode, and for any other value calls submitOpenAccount. genMessage is saved from
 * the SMS response and sent back as GenMessage at submit, so the code step comes first. Identity
 * and card data placed in AppSession by earlier steps, such as GenPhone and BindCardNo, are read
 * at send and submit time. countdownSeconds is shared by the timer tick and resetVerifyButton.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvitix.powerenter.PEEditText;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import sdk.common.app.session.AppSession;
import sdk.common.app.util.PasswordInputHelper;
import sdk.common.app.util.TimerManager;
import sdk.common.app.util.JsonUtil;
import sdk.common.app.util.ToastUtils;
import sdk.common.app.util.LogUtil;
import sdk.common.app.net.ResponseCallback;
import sdk.common.ui.widget.text.format.TextHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenWalletThirdActivity extends BaseFragmentActivity {

    private PEEditText passwordEdit;               // 交易密码
    private PEEditText confirmPasswordEdit;        // 确认密码
    private TextView verifyCodeView;          // 动态验证码

    private TextView sendSmsButton;

    private CheckBox knowCheckBox;             // 知悉同意checkbox
    private CheckBox agreementCheckBox1; // 结算账户管理协议checkbox
    private CheckBox agreementCheckBox2; // 账户法律责任承诺checkbox

    /**
     * Created in the constructor with this activity. Timers are keyed by view id, so each button
     * has its own schedule and cancel.
     */
    TimerManager countdownTimer;

    String genMessage;
    String genPhone;

    /**
     * Set when the activity is constructed, so a tap on the first agreement within one second of
     * creation does not open the agreement page.
     */
    long lastClickTime = System.currentTimeMillis();

    /**
     * Decremented before it is shown, so the first tick shows 59 and the button resets when the
     * count reaches 0.
     */
    int countdownSeconds = 60;

    public OpenWalletThirdActivity() {
        countdownTimer = new TimerManager(this);
    }

    /**
     * Each check stops at the first failure with one toast, in this order: password, confirm
     * password, code, then the three checkboxes. The first consent's toast reuses the checkbox's
     * own text, which is built from DeptName.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.show(activity, "请输入支付密码");
            return false;
        } else if (passwordEdit.getText().toString().length() != 6) {
            ToastUtils.show(activity, "请输入6位密码");
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
            ToastUtils.show(activity, "请输入确认密码");
            return false;
        } else if (confirmPasswordEdit.getText().toString().length() != 6) {
            ToastUtils.show(activity, "请输入6位密码");
            return false;
        } else if (TextUtils.isEmpty(verifyCodeView.getText().toString())) {
            ToastUtils.show(activity, "请输入验证码");
            return false;
        } else if (!knowCheckBox.isChecked()) {
            ToastUtils.show(activity, knowCheckBox.getText().toString());
            return false;
        } else if (!agreementCheckBox1.isChecked()) {
            ToastUtils.show(activity, "请同意《示例银行个人人名币银行结算账户管理协议》");
            return false;
        } else if (!agreementCheckBox2.isChecked()) {
            ToastUtils.show(activity, "请同意本人已充分了解并知晓出租、出借、出售、购买账户的法律责任和惩罚措施，承诺依法依规开立和使用本人账户");
            return false;
        }
        return true;
    }

    private void initViews() {
        passwordEdit = findViewById(R.id.etPassword);
        confirmPasswordEdit = findViewById(R.id.etConfirm);
        verifyCodeView = findViewById(R.id.tvcode);
        sendSmsButton = findViewById(R.id.send_tv);
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVerifyAction("sms");
            }
        });

        knowCheckBox = findViewById(R.id.cb1);
        PasswordInputHelper.setup(passwordEdit, confirmPasswordEdit);
        String deptName = (String) AppSession.getData().get("DeptName");
        knowCheckBox.setText("本人知悉并同意" + deptName + "获取本人在运营商的手机号码、证件号码与姓名信息。");

        agreementCheckBox1 = findViewById(R.id.cb3);
        // The mapping is crossed: agreementCheckBox1 is view cb3 and agreementCheckBox2 is view
        // cb2.
        agreementCheckBox2 = findViewById(R.id.cb2);
        agreementCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cusTime = System.currentTimeMillis();
                // Debounce of 1000 ms. For example, taps at 0 ms and 600 ms open the page once; a
                // tap at 1000 ms opens it again.
                if (cusTime - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();

                    Map<String, Object> dataToPass = new HashMap<>();
                    dataToPass.put("userName", AppSession.getData().get("RealName"));
                    dataToPass.put("deptName", AppSession.getData().get("DeptName"));
                    navigateWithData(AgreementWebActivity.class, dataToPass);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_open_wallet_third);
        initViews();

        setupTitleBar("开通我的钱包", 0);

        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    handleVerifyAction("open");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both inputs are cleared first and then released, and only after that does the base class
        // tear down.
        passwordEdit.clear();
        confirmPasswordEdit.clear();
        passwordEdit.onDestroy();
        confirmPasswordEdit.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the account-opening request from session fields, the SMS code and both passwords. On
     * success it opens OpenResultActivity.
     */
    private void submitOpenAccount(String redisToken) {

        Map<String, String> params = new HashMap();

        params.put("ChannelId", AppSession.getData().get("ChannelId").toString());
        params.put("DeptId", AppSession.getData().get("DeptId").toString());
        params.put("_RdsTokenName", redisToken);
        params.put("GenMessage", genMessage);
        params.put("Token", AppSession.getData().get("Token").toString());

        params.put("Address", AppSession.getData().get("Address").toString());
        params.put("RealName", AppSession.getData().get("RealName").toString());
        params.put("IdNo", AppSession.getData().get("IdNo").toString());
        // The session value "长期" is sent as 99991231; any other IdTime value is sent unchanged.
        if ("长期".equals(AppSession.getData().get("IdTime").toString())) {
            params.put("IdTime", "99991231");
        } else {
            params.put("IdTime", AppSession.getData().get("IdTime").toString());
        }
        params.put("GenPhone", AppSession.getData().get("GenPhone").toString());
        params.put("_pTokenName", verifyCodeView.getText().toString());
        params.put("WorkCode", AppSession.getData().get("WorkCode").toString());
        params.put("OccupaType", AppSession.getData().get("OccupaType").toString());
        // BindCardPhone reuses GenPhone, so the card phone is the same number the SMS code went
        // to.
        params.put("BindCardPhone", AppSession.getData().get("GenPhone").toString());
        params.put("BindCardNo", AppSession.getData().get("BindCardNo").toString());
        params.put("IdentEffectiveDate", AppSession.getData().get("IdentEffectiveDate").toString());
        params.put("NationOrRegion", AppSession.getData().get("NationOrRegion").toString());

        // Each getValue call builds its own millisecond timestamp string, so the two arguments can
        // differ by the time between the calls.
        params.put("TrsPassWord", passwordEdit.getValue(String.valueOf(System.currentTimeMillis())));
        params.put("ConfirmTrsPassword", confirmPasswordEdit.getValue(String.valueOf(System.currentTimeMillis())));

        // only the parameter names are logged; the values hold passwords, tokens and identity data
        LogUtil.debug("tag",params.keySet().toString());

        httpClient.request("OpenAccountForTd.do", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtil.debug("tag",response);
                navigateTo(OpenResultActivity.class);

            }
        }, true);
    }

    /**
     * tokenType chooses what runs after the token arrives. Every value other than "sms" goes to
     * submission.
     */
    private void handleVerifyAction(String tokenType) {

        Map<String, String> requestParams = new HashMap();
        requestParams.put("ChannelId", AppSession.getData().get("ChannelId").toString());
        requestParams.put("Token", AppSession.getData().get("Token").toString());
        requestParams.put("DeptId", AppSession.getData().get("DeptId").toString());

        httpClient.request("GetTransRedisToken.do", requestParams, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String redisToken = JsonUtil.getString(response, "_RdsTokenName");

                if (tokenType.equals("sms")) {

                    Map<String, String> args = new HashMap();
                    args.put("Token", AppSession.getData().get("Token").toString());
                    args.put("TokenMessage", "000039");
                    args.put("MobileNo", AppSession.getData().get("GenPhone").toString());
                    args.put("ChannelId", AppSession.getData().get("ChannelId").toString());
                    args.put("DeptId", AppSession.getData().get("DeptId").toString());
                    args.put("_RdsTokenName", redisToken);

                    sendVerifyCode("GenPhoneTokenForPublic.do", sendSmsButton, args);
                } else {
                    submitOpenAccount(redisToken);
                }
            }
        }, true);
    }

    /**
     * On success, the returned GenMessage and GenPhone are stored and the button is disabled. A
     * tick is then scheduled with no delay and every 1000 ms under the button's id, so 60 ticks
     * take the count from 59 down to 0.
     */
    private void sendVerifyCode(String mobileToken, TextView view, Map<String, String> productParams) {

        httpClient.request(mobileToken, productParams, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                genMessage = JsonUtil.getString(response, "GenMessage");
                genPhone = JsonUtil.getString(response, "GenPhone");

                view.setEnabled(false);
                countdownTimer.schedule(view.getId(), 0, 1000, new TimerManager.Tick() {
                    @Override
                    public void onTick() {
                        countdownSeconds--;
                        TextHelper.setJoinedText(view, String.valueOf(countdownSeconds), "秒");
                        // At zero the timer for this button is cancelled, which ends the ticks and
                        // lets the user request a new code.
                        if (countdownSeconds <= 0) {
                            resetVerifyButton(view);
                        }
                    }
                });
            }
        }, true);
    }
    
    /**
     * Cancels the tick for this button, restores its label and puts the count back to 60 so the
     * next send starts a full countdown.
     */
    public void resetVerifyButton(TextView button) {
        countdownTimer.cancel(button.getId());
        button.setEnabled(true);
        button.setText("获取验证码");
        countdownSeconds = 60;
    }
}
