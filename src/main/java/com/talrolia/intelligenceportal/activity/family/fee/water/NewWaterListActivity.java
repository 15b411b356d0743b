package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 绑定了多个水费户号时打开（家庭 "familyid"）。
 */
public class NewWaterListActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("水费户号");
    }
}
