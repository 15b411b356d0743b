package cn.com.pelrara.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统相关工具。
 */
public class SystemUtils {
    private static SystemUtils instance;

    public static synchronized SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    /** 给定包名的应用已安装时返回 true。 */
    public boolean appIsInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
