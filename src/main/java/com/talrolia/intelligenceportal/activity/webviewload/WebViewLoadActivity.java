package com.talrolia.intelligenceportal.activity.webviewload;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 打开一个网页：extra WEBVIEW_TITLE 是标题，WEBVIEW_URL 是地址（为空时只显示标题）
 */
public class WebViewLoadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview_page);
        ((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("WEBVIEW_TITLE"));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.my_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("WEBVIEW_URL");
        if (url != null && !"".equals(url)) {
            webView.loadUrl(ServerSetting.map(url));
        }
    }
}
