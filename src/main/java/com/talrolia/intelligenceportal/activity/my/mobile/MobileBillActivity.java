package com.talrolia.intelligenceportal.activity.my.mobile;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 手机话费。
 */
public class MobileBillActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("话费查询");
    }
}
