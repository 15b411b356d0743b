package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

/** Tells the user which permissions were refused. */
public class PermissionUtils {

    public static void showPermissionDeniedToast(Context context, List<String> denied) {
        Toast.makeText(context, "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
    }
}
