package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 同名查询。
 */
public class QuerySameNameActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("同名查询");
    }
}
