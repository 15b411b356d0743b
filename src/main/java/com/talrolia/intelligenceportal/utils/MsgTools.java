package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public class MsgTools {

    /**
     * 在屏幕中央显示一条 Toast，duration 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToastInCenter(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
