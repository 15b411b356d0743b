package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 还没有绑定电费户号时打开。
 */
public class ElectricBindActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("绑定电费户号");
    }
}
