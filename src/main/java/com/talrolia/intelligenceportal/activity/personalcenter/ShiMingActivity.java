package com.talrolia.intelligenceportal.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 实名认证：显示当前账户是否已实名（状态 "0" 为已实名）
 */
public class ShiMingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        ((TextView) findViewById(R.id.text_title)).setText("实名认证");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_page_text)).setText(
                "0".equals(IpApplication.getInstance().getRealNameState()) ? "已实名认证" : "未实名认证");
    }
}
