package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 资讯网页：以标题 "title" 打开网页 "url"。
 */
public class NJZXWebActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("");
        loadUrl(getIntent().getStringExtra("url"));
    }
}
