/*
 * Shows the bundled agree.html page in a WebView and lets that page read the signed-in user's name
 * and department from the session. onCreate finds the WebView, then initWebView configures it,
 * registers JsBridge under the script name JSNX and loads the page. The page's script then calls
 * showName, which calls back into the page's setData function.
 */
package com.qualenex.directbank.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.common.lib.data.AppSession;

public class AgreementWebActivity extends BaseFragmentActivity {

        WebView webView;

        private void initWebView() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Uses a cached copy whenever one exists, even a stale one, and goes to the
                // network only when nothing is cached.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.getSettings().setDomStorageEnabled(true);

            //设置WebViewClient，点击链接时直接显示在WebView中，而不是打开系统的默认浏览器
            webView.setWebViewClient(new WebViewClient());
            // Page scripts reach the bridge as window.JSNX, and only methods marked
            // @JavascriptInterface are visible to them.
            webView.addJavascriptInterface(new JsBridge(activity), "JSNX");
            setupTitleBar("协议", 0);
            //加载网页
            webView.loadUrl("file:///android_asset/agree.html");
            webView.requestFocusFromTouch();

        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.snx_activity_pz_web);
            webView = (WebView) findViewById(R.id.webView);

            // Must come after findViewById, because initWebView dereferences webView.
            initWebView();
        }

        public class JsBridge {
            public JsBridge(Activity activity){
            }
            @JavascriptInterface
            public void showName(){
                // Bridge methods run on a WebView background thread, while loadUrl must run on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both values go into one comma-joined string: userName u1 and deptName d1
                        // give javascript:setData('u1,d1').
                        webView.loadUrl("javascript:setData('"+ AppSession.getValue("userName")+","+
                                AppSession.getValue("deptName") +"')");
                    }
                });
            }
        }


}
