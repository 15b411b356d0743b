package com.talrolia.intelligenceportal.activity.sharebottom;

import android.content.Intent;
import android.view.View;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 页面底部的"分享应用"入口：点击后用系统分享把应用推荐给别人。
 */
public class ShareBottom {
    private final BaseActivity activity;

    private ShareBottom(BaseActivity activity) {
        this.activity = activity;
    }

    public static ShareBottom getInstance(BaseActivity activity) {
        return new ShareBottom(activity);
    }

    /**
     * @param root      页面根视图
     * @param type      分享来源（"cs" 城市频道）
     * @param shareView 点击后分享的视图，为空时不处理
     */
    public void ShareApp(View root, final String type, View shareView) {
        if (root == null || shareView == null) {
            return;
        }
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = activity.getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT, "推荐你使用“" + appName + "”");
                intent.putExtra("from", type);
                activity.startActivity(Intent.createChooser(intent, "分享"));
            }
        });
    }
}
