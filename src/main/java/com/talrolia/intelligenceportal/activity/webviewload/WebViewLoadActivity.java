package com.talrolia.intelligenceportal.activity.webviewload;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 打开一个网页：extra WEBVIEW_TITLE 是标题，WEBVIEW_URL 是地址（为空时只显示标题）
 */
public class WebViewLoadActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getIntent().getStringExtra("WEBVIEW_TITLE"));
        loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
    }
}
