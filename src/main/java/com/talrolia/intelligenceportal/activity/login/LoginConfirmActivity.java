package com.talrolia.intelligenceportal.activity.login;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/** The confirm step of a login from another device; nothing in this build starts it. */
public class LoginConfirmActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("登录确认");
    }
}
