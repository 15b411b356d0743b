package com.talrolia.intelligenceportal.activity.my.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 住房公积金：显示已取得的公积金余额；extra "nodata" 为 "1" 时表示没有公积金数据
 */
public class NewFundMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        ((TextView) findViewById(R.id.text_title)).setText("住房公积金");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = (TextView) findViewById(R.id.my_page_text);
        String balance = IpApplication.getInstance().getFundBalance();
        if ("1".equals(getIntent().getStringExtra("nodata")) || balance == null || "".equals(balance)) {
            text.setText("暂无公积金信息");
        } else {
            text.setText("公积金余额：" + MyStringUtil.getInstance().getBigDecimal(balance, 2) + " 元");
        }
    }
}
