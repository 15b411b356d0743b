package com.talrolia.intelligenceportal.activity.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;
import com.talrolia.intelligenceportal_lishui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The simple web page: its URL and title, links kept inside, closing on an authorisation result. */
@RunWith(RobolectricTestRunner.class)
public class SportsWebViewActivityTest {

    @Test
    public void thePageOpensWithItsTitleKeepsLinksAndClosesOnAResult() {
        String url = "http://203.0.113.10:8000/myls-third-party/static/parkingNotice.html";
        SportsWebViewActivity screen = TestApp.start(SportsWebViewActivity.class,
                new Intent(IpApplication.getInstance(), SportsWebViewActivity.class)
                        .putExtra("title", "停车须知").putExtra("url", url));
        assertEquals("停车须知", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview)).getView();
        ShadowWebView page = shadowOf(view);
        assertEquals(url, page.getLastLoadedUrl());

        page.getWebViewClient().onReceivedError(view, -2, "net", url);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_tip).getVisibility());
        screen.findViewById(R.id.no_tip).performClick();
        assertEquals(1, page.getReloadInvocations());

        page.getWebViewClient().shouldOverrideUrlLoading(view, "http://203.0.113.10:8000/sports/club.html");
        assertEquals("http://203.0.113.10:8000/sports/club.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageStarted(view, page.getLastLoadedUrl(), null);
        assertFalse(screen.isFinishing());
        page.getWebViewClient().onPageStarted(view, "http://203.0.113.10:8000/sports/back?result=T", null);
        assertTrue(screen.isFinishing());
    }
}
