package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.robolectric.shadows.ShadowWebView;

/**
 * Plays a module page's part (under the host no JavaScript runs): the page's links go through the
 * activity's WebViewClient, its bridge calls to the objects the activity added, and what the
 * activity sends back is the last javascript: URL it loaded or evaluated.
 */
final class Page {
    private Page() {
    }

    /** Opens a module page with the extras that IntentActivityUtil passes. */
    static MoudleWebActivity open(String url, String title, String key) {
        Intent intent = new Intent(IpApplication.getInstance(), MoudleWebActivity.class);
        intent.putExtra("url", url).putExtra("title", title).putExtra("key", key)
                .putExtra("znmhFlag", "1").putExtra("publickey", "").putExtra("needAuth", "0");
        return TestApp.start(MoudleWebActivity.class, intent);
    }

    /** The web view on top of the page stack. */
    static android.webkit.WebView view(MoudleWebActivity activity) {
        ViewGroup stack = (ViewGroup) activity.findViewById(R.id.voice_webview).getParent();
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) stack.getChildAt(stack.getChildCount() - 1)).getView();
    }

    static ShadowWebView shadow(MoudleWebActivity activity) {
        return shadowOf(view(activity));
    }

    /** The pop-up window shown last, or null. */
    static android.widget.PopupWindow popup() {
        return shadowOf(IpApplication.getInstance()).getLatestPopupWindow();
    }

    /** The page has loaded. */
    static void loaded(MoudleWebActivity activity) {
        android.webkit.WebView view = view(activity);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
    }

    /** The page navigates to {@code url}. */
    static void go(MoudleWebActivity activity, String url) {
        android.webkit.WebView view = view(activity);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** The bridge object that the page reaches under {@code name}. */
    @SuppressWarnings("unchecked")
    static <T> T bridge(MoudleWebActivity activity, String name) {
        return (T) shadow(activity).getJavascriptInterface(name);
    }

    /** What the activity last sent to the page: javascript: URLs loaded or evaluated. */
    static String js(MoudleWebActivity activity) {
        ShadowWebView shadow = shadow(activity);
        return shadow.getLastLoadedUrl() + "\n" + shadow.getLastEvaluatedJavascript();
    }
}
