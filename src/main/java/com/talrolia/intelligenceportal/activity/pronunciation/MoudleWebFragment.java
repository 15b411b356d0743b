package com.talrolia.intelligenceportal.activity.pronunciation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 作为首页一页的网页模块：在页内打开模块地址。
 */
public class MoudleWebFragment extends Fragment {

    /**
     * @param showTitle 是否显示标题栏
     * @param showBack  标题栏是否带返回按钮（返回上一网页）
     */
    public static MoudleWebFragment newInstance(String url, String title, String key, boolean showTitle, boolean showBack) {
        MoudleWebFragment fragment = new MoudleWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("key", key);
        args.putBoolean("showTitle", showTitle);
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.home_web_fragment, container, false);
        final WebView webView = (WebView) view.findViewById(R.id.web_fragment_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        View titleBar = view.findViewById(R.id.web_fragment_title);
        titleBar.setVisibility(args.getBoolean("showTitle") ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.text_title)).setText(args.getString("title"));
        View back = view.findViewById(R.id.btn_left);
        back.setVisibility(args.getBoolean("showBack") ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        String url = args.getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ServerSetting.map(url));
        }
        return view;
    }
}
