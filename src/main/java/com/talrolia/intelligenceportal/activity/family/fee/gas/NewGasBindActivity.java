package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;

/**
 * 绑定燃气户号：输入户号和密码后发 65（绑定业务）。extra "familyid" 是家庭，"gasitem" 给出时是重新绑定该户
 */
public class NewGasBindActivity extends BaseActivity {
    private EditText editAccount, editPassword;
    private String familyId;
    private GasItem gasItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gas_bind);
        ((TextView) findViewById(R.id.text_title)).setText("绑定燃气户号");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        familyId = getIntent().getStringExtra("familyid");
        gasItem = (GasItem) getIntent().getSerializableExtra("gasitem");
        editAccount = (EditText) findViewById(R.id.gas_bind_account);
        editPassword = (EditText) findViewById(R.id.gas_bind_password);
        if (gasItem != null) {
            editAccount.setText(gasItem.getBandingAccount());
        }
        ((Button) findViewById(R.id.gas_bind_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBind();
            }
        });
    }

    private void sendBind() {
        String account = editAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入燃气户号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("familyId", familyId == null ? "" : familyId);
        params.put("bizType", "gas");
        params.put("bandingAccount", account);
        params.put("bandingPassword", editPassword.getText().toString());
        if (gasItem != null) {
            params.put("id", gasItem.getId());
        }
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        new HttpManger(this, mHandler, this).httpRequest(65, params);
    }

    @Override
    protected void onPostHandle(int id, Object bean, boolean rst, int status, String msg) {
        super.onPostHandle(id, bean, rst, status, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (id != 65) {
            return;
        }
        if (rst) {
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            FamilyUtil.setFamilyInfoChanged(true);
            finish();
        } else {
            Toast.makeText(this, msg == null || "".equals(msg) ? "绑定失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }
}
