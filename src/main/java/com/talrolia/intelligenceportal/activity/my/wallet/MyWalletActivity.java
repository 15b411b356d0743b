package com.talrolia.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        ((TextView) findViewById(R.id.text_title)).setText("我的钱包");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
