package com.talrolia.intelligenceportal.utils.tool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.view.CustomDialog;

/**
 * 处理扫一扫的结果：网址在网页中打开，其他内容以对话框显示。
 */
public class ToolUtil {
    private final Context context;

    public ToolUtil(Context context) {
        this.context = context;
    }

    public void openDialog(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.startsWith("http")) {
            Intent intent = new Intent(context, MoudleWebActivity.class);
            intent.putExtra("url", result);
            intent.putExtra("title", "扫一扫");
            intent.putExtra("key", "gjshao");
            context.startActivity(intent);
            return;
        }
        final CustomDialog dialog = new CustomDialog(context, "扫描结果", result, "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }
}
