package com.talrolia.intelligenceportal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 只有标题栏的简单页面：返回按钮、标题，按需显示一段文字、一个按钮或一个网页。
 */
public abstract class PlainPageActivity extends BaseActivity {
    private TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_page);
        textTitle = (TextView) findViewById(R.id.text_title);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 标题取 "title" 参数，没有时用 defaultTitle。 */
    protected void showTitle(String defaultTitle) {
        String title = getIntent().getStringExtra("title");
        textTitle.setText(TextUtils.isEmpty(title) ? defaultTitle : title);
    }

    protected void showText(String text) {
        TextView textView = (TextView) findViewById(R.id.home_plain_text);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    protected void showButton(String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(R.id.home_plain_button);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** 在页面中打开 url；空地址只提示。 */
    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            showText("暂无内容");
            return;
        }
        WebView webView = (WebView) findViewById(R.id.home_plain_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(ServerSetting.map(url));
    }
}
