package com.talrolia.intelligenceportal.activity.family;

import android.os.Bundle;
import android.view.View;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;
import com.talrolia.intelligenceportal.model.login.LoginUtils;

/**
 * 模块引导页：未实名的用户打开需要引导的模块（"moduleid"，标题 "title"）时先看到这里，可从这里去登录。
 */
public class HelpActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("帮助");
        showText("登录并完成实名认证后即可使用本服务。");
        showButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtils.loginIntent(HelpActivity.this);
                finish();
            }
        });
    }
}
