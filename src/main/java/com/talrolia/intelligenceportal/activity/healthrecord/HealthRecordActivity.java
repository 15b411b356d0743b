package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 健康档案。
 */
public class HealthRecordActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("健康档案");
    }
}
