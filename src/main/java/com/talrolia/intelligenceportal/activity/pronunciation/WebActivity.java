package com.talrolia.intelligenceportal.activity.pronunciation;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 以标题 "title" 打开网页 "url"。
 */
public class WebActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("");
        loadUrl(getIntent().getStringExtra("url"));
    }
}
