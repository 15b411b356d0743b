package com.talrolia.intelligenceportal.activity.pronunciation;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/** A plain web page (extras "url" and "title"), such as the user agreement. */
public class MyWebViewActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("");
        loadUrl(getIntent().getStringExtra("url"));
    }
}
