package com.talrolia.intelligenceportal_extends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The password lock (VerifyType "0"): on a return from the background the user types the login
 * password, which the server checks (request 37), before going on. Back is ignored.
 */
public class PasswordVerifyActivity extends BaseActivity {
    private EditText password;

    private final Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                ParseResponse reply = new BaseParseResponse().parseResponse(msg.obj);
                if (reply.getHeader().getRetStatus() == 0 && ((JSONObject) reply.getBody()).optInt("resultFlag") == 1) {
                    ConstRegister.isShowGrid = false;
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(PasswordVerifyActivity.this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConstRegister.isShowGrid = true;
        setContentView(R.layout.activity_password_verify);
        ((TextView) findViewById(R.id.text_title)).setText("密码验证");
        password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", IpApplication.getInstance().getSPData("loginName"));
                params.put("password", password.getText().toString());
                new HttpManger(PasswordVerifyActivity.this, verifyHandler).httpRequest(37, params);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
