package com.talrolia.intelligenceportal.activity.park;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 导航选择框：用手机上的百度地图或高德地图规划从起点到终点的驾车路线。
 */
public class NativeDialog extends Dialog implements View.OnClickListener {

    private static final String PKG_BAIDU = "com.baidu.BaiduMap";
    private static final String PKG_GAODE = "com.autonavi.minimap";

    private Context context;
    private Location from;
    private Location to;

    public NativeDialog(Context context, Location from, Location to) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_native);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        ((TextView) findViewById(R.id.tv_navi_target)).setText(to.getName());
        findViewById(R.id.tv_baidu_map).setOnClickListener(this);
        findViewById(R.id.tv_gaode_map).setOnClickListener(this);
        findViewById(R.id.tv_navi_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_baidu_map) {
            String uri = "baidumap://map/direction?origin=latlng:" + from.getLatitude() + "," + from.getLongitude()
                    + "|name:" + name(from) + "&destination=latlng:" + to.getLatitude() + "," + to.getLongitude()
                    + "|name:" + name(to) + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
            open(PKG_BAIDU, uri, "您尚未安装百度地图");
        } else if (id == R.id.tv_gaode_map) {
            double[] start = bd09ToGcj02(from.getLatitude(), from.getLongitude());
            double[] end = bd09ToGcj02(to.getLatitude(), to.getLongitude());
            String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                    + "&slat=" + start[0] + "&slon=" + start[1] + "&sname=" + name(from)
                    + "&dlat=" + end[0] + "&dlon=" + end[1] + "&dname=" + name(to) + "&dev=0&t=0";
            open(PKG_GAODE, uri, "您尚未安装高德地图");
        } else {
            dismiss();
        }
    }

    private void open(String pkg, String uri, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
        dismiss();
    }

    private static String name(Location location) {
        return location.getName() == null ? "" : Uri.encode(location.getName());
    }

    /** 百度 BD-09 坐标转国测局 GCJ-02 坐标（高德使用），返回 {纬度, 经度} */
    private static double[] bd09ToGcj02(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
