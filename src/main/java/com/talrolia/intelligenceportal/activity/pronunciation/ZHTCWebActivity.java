package com.talrolia.intelligenceportal.activity.pronunciation;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 智慧停车：停车 SDK 初始化成功后打开。
 */
public class ZHTCWebActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("智慧停车");
    }
}
