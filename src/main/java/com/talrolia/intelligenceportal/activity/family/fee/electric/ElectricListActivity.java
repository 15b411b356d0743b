package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 绑定了多个电费户号时打开。
 */
public class ElectricListActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("电费户号");
    }
}
