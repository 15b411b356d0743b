package com.talrolia.intelligenceportal.activity.my.social;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 社保查询：已绑定的社保账号 "accountId"（绑定状态 "socialBind"）。
 */
public class SocialMain extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("社保查询");
        showText("社保账号：" + getIntent().getStringExtra("accountId"));
    }
}
