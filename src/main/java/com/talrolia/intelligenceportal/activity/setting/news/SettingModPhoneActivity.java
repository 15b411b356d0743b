package com.talrolia.intelligenceportal.activity.setting.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 修改手机号：显示当前绑定的手机号
 */
public class SettingModPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        ((TextView) findViewById(R.id.text_title)).setText("修改手机号");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_page_text)).setText("当前手机号：" + IpApplication.getInstance().getTelPhone());
    }
}
