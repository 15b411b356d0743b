package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 主干道监控插件未发布时的说明页（"moduleid"，标题 "title"）。
 */
public class SiteMonitorHelpActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("主干道监控");
        showText("主干道监控暂未开放，敬请期待。");
    }
}
