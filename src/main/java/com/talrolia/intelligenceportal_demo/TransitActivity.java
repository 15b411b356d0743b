package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 水、电、燃气费查询的中转页：按 extra "Identifying"（sf 水费、df 电费、rq 燃气费）发出户号查询，
 * 由 IntentActivityUtil 按返回的户号数打开列表、详情或绑定页。回到本页时本页关闭。
 */
public class TransitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_simple_page);
        String identifying = getIntent().getStringExtra("Identifying");
        String title = "";
        if ("rq".equals(identifying)) {
            title = "燃气费查询";
        } else if ("sf".equals(identifying)) {
            title = "水费查询";
        } else if ("df".equals(identifying)) {
            title = "电费查询";
        }
        ((TextView) findViewById(R.id.text_title)).setText(title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_page_text)).setText("正在查询…");
        IntentActivityUtil.getInstance(this).sendFeeRequest(identifying);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
