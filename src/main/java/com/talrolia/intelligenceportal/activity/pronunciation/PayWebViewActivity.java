package com.talrolia.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The WeChat H5 payment page that a module page opens: it loads "url" with the module page's
 * address as the Referer ("REFERER_KEY"), which the WeChat cashier requires, and hands the
 * weixin:// link that the cashier ends with to the WeChat app.
 */
public class PayWebViewActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout noTip;
    private final Map<String, String> headers = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_load);
        Intent intent = getIntent();
        final String url = intent.getStringExtra("url");
        String referer = intent.getStringExtra("REFERER_KEY");
        if (referer != null) {
            headers.put("Referer", referer);
        }
        ((TextView) findViewById(R.id.text_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    view.loadUrl(link, headers);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    Toast.makeText(PayWebViewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                finish();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                noTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String link, android.graphics.Bitmap favicon) {
                noTip.setVisibility(View.GONE);
            }
        });
        if (url != null && url.length() > 0) {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
