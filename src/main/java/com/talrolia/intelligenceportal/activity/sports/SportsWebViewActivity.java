/*
 * Shows a web page for the sports screens in a WebView from the com.tencent.smtt SDK, taking the
 * title and address from the title and url intent extras. The address is passed through
 * ServerSetting.map once, and every link followed afterwards loads inside the same view. A load
 * error swaps the page for a panel that reloads when tapped. The back button steps back through
 * page history before closing, and the activity closes itself when a page URL contains result=F or
 * result=T.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 体育模块网页加载展示
 */
public class SportsWebViewActivity extends BaseActivity {
    private String mTitle;
    private String webUrl;
    private WebView webView;
    private TextView text_title;
    private RelativeLayout btn_left;
    private RelativeLayout no_tip;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);
        Intent gintent = getIntent();
        // Either extra may be null; a null or empty url skips loadUrl and leaves the view blank.
        mTitle = gintent.getStringExtra("title");
        webUrl = gintent.getStringExtra("url");
        initRes();
        setListener();
        if(webUrl!=null && !("").equals(webUrl)){
            loadUrl();
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks through the page history first and finishes only when there is no
                // page left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });

    }

    private void initRes() {

        webView = (WebView) findViewById(R.id.webview);

        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        no_tip = (RelativeLayout)findViewById(R.id.no_tip);

        no_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        text_title.setSelected(true);
        text_title.setText(mTitle);

    }

    private void loadUrl() {
        webSettings = webView.getSettings();

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.requestFocus();
        // 加载页面
        webUrl = ServerSetting.map(webUrl);
        webView.loadUrl(webUrl);

        // 设置滚动条隐藏
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same view and returns true, so no outside browser is
                // opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                no_tip.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // 跳转到带授权结果（result=F 或 result=T）的页面时关闭本页
                if(isCreditSesameClose(url)){
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the page behind the no_tip panel; the next onPageStarted, for example
                // after tapping the panel to reload, swaps them back.
                no_tip.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

    }

    public boolean isCreditSesameClose(String url){
        // A plain substring test on the whole URL, so ...?a=1&result=T matches, and so does
        // result=T anywhere in the path or fragment.
        return url.contains("result=F") || url.contains("result=T");
    }
}
