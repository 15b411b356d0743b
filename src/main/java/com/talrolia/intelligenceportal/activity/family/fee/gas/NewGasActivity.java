package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 一个燃气户号的页面（extra "gasitem"）
 */
public class NewGasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.gas_title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GasItem item = (GasItem) getIntent().getSerializableExtra("gasitem");
        if (item != null) {
            ((TextView) findViewById(R.id.my_page_text)).setText("燃气户号：" + item.getBandingAccount());
        }
    }
}
