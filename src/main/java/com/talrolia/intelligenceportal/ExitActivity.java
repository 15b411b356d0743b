package com.talrolia.intelligenceportal;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 刷了别的帐户的市民卡：询问是否退出当前帐户。退出则清除登录并带着卡片（extra "tag"）去绑卡，
 * 与 BaseActivity 的退出对话框相同。
 */
public class ExitActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_exit);
        TextView ok = (TextView) findViewById(R.id.exit_confirm);
        ok.setText(R.string.exit_ok);
        ok.setOnClickListener(this);
        findViewById(R.id.exit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_confirm) {
            Tag nfctag = getIntent().getParcelableExtra("tag");
            IpApplication.getInstance().setUserId("");
            ConstRegister.isLogin = false;
            Intent i0 = new Intent(this, RegisterNfcActivity.class);
            i0.putExtra("tag", nfctag);
            startActivity(i0);
        }
        finish();
    }
}
