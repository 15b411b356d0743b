package com.talrolia.intelligenceportal.activity.zmxy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.UrlSplit;
import com.talrolia.intelligenceportal_lishui.R;

import java.net.URLDecoder;

/**
 * The Zhima credit authorisation page that a module page opens with its
 * znmh://zmxyAuth?url=<encoded page> command ("ZMXY_H5_CONTENT"). When the credit page returns
 * with its result (result=T or result=F in the address), that address goes to the handler
 * registered in ConstRegister as message 0 and the page closes.
 */
public class ZmxyWebActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout noTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);
        ((TextView) findViewById(R.id.text_title)).setText("芝麻信用授权");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        noTip = (RelativeLayout) findViewById(R.id.no_tip);
        noTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!checkResult(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                noTip.setVisibility(View.GONE);
                checkResult(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                noTip.setVisibility(View.VISIBLE);
            }
        });

        String content = getIntent().getStringExtra("ZMXY_H5_CONTENT");
        String page = UrlSplit.URLRequest(content).get("url");
        if (page == null || page.length() == 0) {
            Toast.makeText(this, "授权地址有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            page = URLDecoder.decode(page, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(page);
    }

    /** Hands the result address on and closes the page; false while there is no result yet. */
    private boolean checkResult(String url) {
        if (isFinishing() || url == null || !(url.contains("result=T") || url.contains("result=F"))) {
            return false;
        }
        Handler handler = ConstRegister.getInstance(this).getZmxyHandler();
        if (handler != null) {
            handler.obtainMessage(0, url).sendToTarget();
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
