package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 只绑定了一个电费户号时打开，户号为 "zhh"。
 */
public class ElectricActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("电费查询");
        showText("户号：" + getIntent().getStringExtra("zhh"));
    }
}
