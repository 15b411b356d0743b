package com.talrolia.intelligenceportal.activity.tool.swipe;

import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 刷一刷：提示把市民卡贴近手机。卡片由 BaseActivity 读取，并转到 SwipeDetailActivity 显示。
 */
public class SwipeMainActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("刷一刷");
    }

    @Override
    protected void onResume() {
        super.onResume();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            showText("本机不支持NFC，无法读取市民卡");
        } else if (!adapter.isEnabled()) {
            showText("请先在系统设置中打开NFC，再将市民卡贴近手机背面");
        } else {
            showText("请将市民卡贴近手机背面的NFC感应区");
        }
    }
}
