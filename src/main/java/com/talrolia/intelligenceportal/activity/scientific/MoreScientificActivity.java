package com.talrolia.intelligenceportal.activity.scientific;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 科普知识，标题取 "title" 参数。
 */
public class MoreScientificActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("科普知识");
    }
}
