package com.talrolia.intelligenceportal.activity.tool.swipe;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 刷一刷：提示把市民卡贴近手机。卡片由 BaseActivity 读取，并转到 SwipeDetailActivity 显示。
 */
public class SwipeMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.text_title)).setText("刷一刷");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView hint = (TextView) findViewById(R.id.plain_text);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            hint.setText("本机不支持NFC，无法读取市民卡");
        } else if (!adapter.isEnabled()) {
            hint.setText("请先在系统设置中打开NFC，再将市民卡贴近手机背面");
        } else {
            hint.setText("请将市民卡贴近手机背面的NFC感应区");
        }
    }
}
