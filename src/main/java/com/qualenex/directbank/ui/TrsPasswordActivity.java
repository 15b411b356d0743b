/*
 * Asks for one six-digit password and returns it to the caller as a JSON string. A text watcher
 * calls updateDots with the input's length after every change, so the six indicator images always
 * match the number of characters entered. Confirm returns result code 200 with a "password" extra
 * holding "pwd" and "Type" "1". Cancel finishes without setting a result, so the caller gets the
 * default cancelled result. onCreate calls initViews before setupInput because setupInput uses
 * confirmEdit and titleView.
 */
package com.qualenex.directbank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.melvitix.powerenter.PEEditText;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import sdk.common.app.util.PasswordInputHelper;
import sdk.common.app.util.JsonUtil;

import org.json.JSONObject;

public class TrsPasswordActivity extends BaseFragmentActivity {

    private PEEditText confirmEdit;

    // 密码状态指示灯
    private ImageView pwdDot1, pwdDot2, pwdDot3, pwdDot4, pwdDot5, pwdDot6;
    private TextView titleView;

    private void initViews() {
        titleView = findViewById(R.id.tv_trs_type);
        confirmEdit = findViewById(R.id.se_trans_pwd_confirm);
        pwdDot1 = findViewById(R.id.iv_transPwd1_done);
        pwdDot2 = findViewById(R.id.iv_transPwd2_done);
        pwdDot3 = findViewById(R.id.iv_transPwd3_done);
        pwdDot4 = findViewById(R.id.iv_transPwd4_done);
        pwdDot5 = findViewById(R.id.iv_transPwd5_done);
        pwdDot6 = findViewById(R.id.iv_transPwd6_done);

        findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only exactly six characters are accepted; any other length shows a toast and
                // keeps the screen open.
                if (confirmEdit.getLength() == 6) {
                    // The launching intent is reused as the result data, so its existing extras
                    // come back together with "password".
                    Intent intent = getIntent();
                    JSONObject data = new JSONObject();
                    JsonUtil.put(data, "pwd", confirmEdit.getValue(String.valueOf(System.currentTimeMillis())));
                    JsonUtil.put(data, "Type", "1");
                    intent.putExtra("password", data.toString());
                    // The caller has to check for 200, since this is not Activity.RESULT_OK.
                    setResult(200, intent);
                    finish();
                } else {
                    Toast.makeText(activity, "密码格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setupInput() {
        PasswordInputHelper.setup(confirmEdit);
        confirmEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is read from the input widget, not from the Editable passed in.
                updateDots(confirmEdit.getLength());
            }
        });
        titleView.setText("请输入密码");
        confirmEdit.openPEKbd();
    }

    // 更新密码指示灯状态
    private void updateDots(int length) {
        // The nested checks show dots 1 through length and hide the rest. For example, length 3
        // shows dots 1 to 3 and hides 4 to 6. A length of 0 or less hides all six, and anything
        // above 6 shows all six.
        if (length > 0) {
            showDot(pwdDot1);
            if (length > 1) {
                showDot(pwdDot2);
                if (length > 2) {
                    showDot(pwdDot3);
                    if (length > 3) {
                        showDot(pwdDot4);
                        if (length > 4) {
                            showDot(pwdDot5);
                            if (length > 5) {
                                showDot(pwdDot6);
                            } else {
                                hideDot(pwdDot6);
                            }
                        } else {
                            hideDot(pwdDot5);
                            hideDot(pwdDot6);
                        }
                    } else {
                        hideDot(pwdDot4);
                        hideDot(pwdDot5);
                        hideDot(pwdDot6);
                    }
                } else {
                    hideDot(pwdDot3);
                    hideDot(pwdDot4);
                    hideDot(pwdDot5);
                    hideDot(pwdDot6);
                }
            } else {
                hideDot(pwdDot2);
                hideDot(pwdDot3);
                hideDot(pwdDot4);
                hideDot(pwdDot5);
                hideDot(pwdDot6);
            }
        } else {
            hideDot(pwdDot1);
            hideDot(pwdDot2);
            hideDot(pwdDot3);
            hideDot(pwdDot4);
            hideDot(pwdDot5);
            hideDot(pwdDot6);
        }
    }

    // 辅助方法：显示点
    private void showDot(ImageView dot) {
        dot.setVisibility(View.VISIBLE);
    }

    // 辅助方法：隐藏点
    private void hideDot(ImageView dot) {
        // GONE also removes the dot's layout space, not just its image.
        dot.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_trs_password);
        initViews();
        setupInput();
    }

    @Override
    protected void onDestroy() {
        confirmEdit.onDestroy();
        super.onDestroy();
    }

    /**
     * All keys, including back, are left to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
