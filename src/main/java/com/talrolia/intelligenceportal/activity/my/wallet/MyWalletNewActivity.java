package com.talrolia.intelligenceportal.activity.my.wallet;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 钱包（实名用户）。
 */
public class MyWalletNewActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("我的钱包");
    }
}
