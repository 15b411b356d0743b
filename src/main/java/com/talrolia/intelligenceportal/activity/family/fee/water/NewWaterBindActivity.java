package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 还没有绑定水费户号时打开（家庭 "familyid"）。
 */
public class NewWaterBindActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("绑定水费户号");
    }
}
