package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 首页分类的“更多”页。extra "moduelFlag"（"1"～"6"）选出分类，页面显示该分类的标题。
 */
public class NewMoreActivity extends BaseActivity {
    private static final String[] TITLES = {"交通出行", "文化生活", "财富资讯", "健康医疗", "公益服务", "政务服务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        RelativeLayout btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle.setText(titleOf(getIntent().getStringExtra("moduelFlag")));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
