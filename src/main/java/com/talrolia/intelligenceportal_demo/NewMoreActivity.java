package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 首页分类的“更多”页。extra "moduelFlag"（"1"～"6"）选出分类，页面显示该分类的标题。
 */
public class NewMoreActivity extends PlainPageActivity {
    private static final String[] TITLES = {"交通出行", "文化生活", "财富资讯", "健康医疗", "公益服务", "政务服务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(titleOf(getIntent().getStringExtra("moduelFlag")));
    }

    private static String titleOf(String flag) {
        try {
            int index = Integer.parseInt(flag) - 1;
            if (index >= 0 && index < TITLES.length) {
                return TITLES[index];
            }
        } catch (NumberFormatException e) {
            // falls back below
        }
        return "更多服务";
    }
}
