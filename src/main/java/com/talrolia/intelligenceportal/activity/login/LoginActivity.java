package com.talrolia.intelligenceportal.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a user in: the user name and password go to request 37, whose reply gives the user's id,
 * access token and real-name state; they are kept in IpApplication and the home screen shows the
 * user. A reply whose resultFlag is not 1 (2 no such user, 3 a wrong password) or a refused login
 * shows its message and the user stays a guest.
 */
public class LoginActivity extends BaseActivity {
    private static Activity instance;
    private EditText userName;
    private EditText password;

    private final Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            try {
                ParseResponse reply = new BaseParseResponse().parseResponse(msg.obj);
                if (reply.getHeader().getRetStatus() != 0) {
                    String message = reply.getHeader().getRetMessage();
                    Toast.makeText(LoginActivity.this, TextUtils.isEmpty(message) ? "登录失败" : message,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                int resultFlag = ((JSONObject) reply.getBody()).optInt("resultFlag");
                if (resultFlag == 1) {
                    signIn((JSONObject) reply.getBody());
                } else {
                    Toast.makeText(LoginActivity.this, resultFlag == 2 ? R.string.login_user_not
                            : R.string.login_register_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.text_title)).setText("登录");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userName = (EditText) findViewById(R.id.et_username);
        password = (EditText) findViewById(R.id.et_password);
        ((Button) findViewById(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String name = userName.getText().toString().trim();
        String pwd = password.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", name);
        params.put("password", pwd);
        new HttpManger(this, loginHandler, this).httpRequest(37, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void signIn(JSONObject user) {
        IpApplication app = IpApplication.getInstance();
        app.setUserId(user.optString("userId"));
        app.setSPData("verifyToken", user.optString("token"));
        app.setSPData("loginName", user.optString("loginName"));
        // the settings' password check (SettingMainActivity) reads the login name under "username"
        app.setSPData("username", user.optString("loginName"));
        app.setRealNameState(user.optString("realNameState", "1"));
        app.setUserName(user.optString("userName"));
        app.setTelPhone(user.optString("telPhone"));
        app.setIdNumber(user.optString("idNumber"));
        String cardNum = user.optString("cardNum");
        // kept as the home screens keep it: the last 12 digits, which the card reader gives
        app.setNFCCardNum(cardNum.length() >= 12 ? cardNum.substring(cardNum.length() - 12) : "");
        IpApplication.MY_NICKNAME = user.optString("userName");
        ConstRegister.isLogin = true;
        boolean homeOpen = false;
        for (Activity activity : app.getActivityList()) {
            homeOpen |= activity instanceof NewMainActivity;
        }
        if (!homeOpen) {
            startActivity(new Intent(this, NewMainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
