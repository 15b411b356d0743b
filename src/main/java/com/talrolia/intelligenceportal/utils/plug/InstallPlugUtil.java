package com.talrolia.intelligenceportal.utils.plug;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.talrolia.intelligenceportal.IpApplication;

/**
 * 打开以独立应用形式安装的插件。已安装就带上当前用户启动它，未安装则提示先安装。
 */
public class InstallPlugUtil {
    /** 主干道监控插件的包名 */
    public static final String SITE_MONITOR_PACKAGE = "com.cstor.test";
    /** 溧水新闻 */
    static final String ZLS_PACKAGE = "com.talrolia.zls";
    /** 溧水手机台 */
    static final String SJT_PACKAGE = "com.talrolia.sjt";
    /** 儿童医院 */
    static final String CHILD_HOSPITAL_PACKAGE = "com.talrolia.childhospital";
    /** 工作圈 */
    static final String GZQ_PACKAGE = "com.talrolia.gzq";

    private final Context context;

    public InstallPlugUtil(Context context) {
        this.context = context;
    }

    /**
     * 打开插件应用 packageName。
     *
     * @param plugName  插件名（与 PlugUtil.versionMap 的键相同）
     * @param plugShort 插件简称
     * @param className 插件的入口页面
     */
    public void setPlug(InstallPlugUtil util, Context ctx, FragmentManager fm, String plugName,
                        String plugShort, String className, String packageName) {
        if (!launch(ctx, packageName, null)) {
            Toast.makeText(ctx, "请先安装插件", Toast.LENGTH_SHORT).show();
        }
    }

    /** 打开插件应用中指定的页面 className。 */
    public void setPlugForFakePlug(InstallPlugUtil util, Context ctx, FragmentManager fm, String plugName,
                                   String plugShort, String className, String packageName) {
        if (!launch(ctx, packageName, className)) {
            Toast.makeText(ctx, "请先安装插件", Toast.LENGTH_SHORT).show();
        }
    }

    /** 服务器是否发布了这个插件。 */
    public boolean hasPlugVersion(InstallPlugUtil util, Context ctx, FragmentManager fm, String plugName,
                                  String plugShort, String className, String packageName) {
        return PlugUtil.versionMap.containsKey(plugName);
    }

    public static void openZLS(Activity activity) {
        open(activity, ZLS_PACKAGE, "溧水新闻");
    }

    public static void openSJT(Activity activity) {
        open(activity, SJT_PACKAGE, "溧水手机台");
    }

    public static void openChildHospital(Context context) {
        open(context, CHILD_HOSPITAL_PACKAGE, "儿童医院");
    }

    public static void openGZQ(Context context) {
        open(context, GZQ_PACKAGE, "工作圈");
    }

    private static void open(Context context, String packageName, String name) {
        if (!launch(context, packageName, null)) {
            Toast.makeText(context, "请先安装“" + name + "”", Toast.LENGTH_SHORT).show();
        }
    }

    /** 以包名（及页面类名）启动已安装的应用，并带上当前用户；未安装时返回 false。 */
    private static boolean launch(Context context, String packageName, String className) {
        Intent intent;
        if (className == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
        }
        intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
        intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
