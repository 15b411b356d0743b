package com.galtaria.webserver.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtaria.webserver.R;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal.activity.bestpay.BestPayTool;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The BestPay H5 page (DroidHtml5) as the tests drive it; the host plays its WebView. */
public final class PayPage {
    public final DroidHtml5 activity;
    public final WebView web;
    private final ShadowWebView shadow;

    private PayPage(DroidHtml5 activity) {
        this.activity = activity;
        web = activity.findViewById(R.id.html5_webview);
        shadow = shadowOf(web);
    }

    /** A screen of the app that calls BestPayTool.pay. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Pays a bill of {@code businessType} for the signed-in user and opens the page that it starts. */
    public static PayPage pay(String businessType) {
        Activity host = host();
        BestPayTool.getInstance().pay(host, IpApplication.getInstance().getTelPhone(), "丽水市自来水公司",
                "3311020001", businessType, "0578201912001", "ORDER-1", 7);
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /** Starts the page with {@code intent} and finishes loading its main page, as the WebView would. */
    public static PayPage open(Intent intent) {
        PayPage page = new PayPage(TestApp.start(DroidHtml5.class, intent));
        page.shadow.getWebViewClient().onPageFinished(page.web, page.lastUrl());
        return page;
    }

    /** The page's prompt() call {service, action} with its args: what the page gets back. */
    public String call(String service, String action, String args) {
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(r -> { }) {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }
        };
        shadow.getWebChromeClient().onJsPrompt(web, lastUrl(), command(service, action), args, result);
        return answer[0];
    }

    /** The page's asynchronous call: nintf.setCmd, then the bestpayhtml navigation. */
    public void callAsync(String id, String service, String action, String args) {
        ((AppJavaInterface) shadow.getJavascriptInterface("nintf")).setCmd(id, command(service, action), args);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "bestpayhtml://exec?id=" + id);
    }

    private static String command(String service, String action) {
        return "{\"service\":\"" + service + "\",\"action\":\"" + action + "\"}";
    }

    public String lastUrl() {
        return shadow.getLastLoadedUrl();
    }

    public String title() {
        return ((TextView) activity.findViewById(R.id.reward_title_txt)).getText().toString();
    }
}
