package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talrolia.intelligenceportal.view.CustomDialog;

/**
 * 申请权限前先说明用途：权限都已授予时直接继续，否则先弹出说明，用户同意后才继续
 */
public class PermissionUtil {

    public interface ConfirmInterface {
        void confirm();
    }

    public static void hasPermission(Activity activity, String explanation, final ConfirmInterface confirmInterface, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            confirmInterface.confirm();
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity, "权限说明", explanation, "同意", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                confirmInterface.confirm();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }
}
