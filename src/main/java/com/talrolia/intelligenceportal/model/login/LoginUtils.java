package com.talrolia.intelligenceportal.model.login;

import android.app.Activity;
import android.content.Intent;

import com.talrolia.intelligenceportal.activity.login.LoginActivity;

/**
 * 游客点击需要登录的入口时打开登录页；登录后回到原来的页面。
 */
public class LoginUtils {

    public static void loginIntent(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
