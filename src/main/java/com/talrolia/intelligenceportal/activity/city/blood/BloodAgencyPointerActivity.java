/*
 * Shows one blood-donation agency as a marker on a Baidu map, using the coordinates, name and
 * phone numbers passed in the launching Intent. onCreate reads the extras into fields, initRes
 * binds the title bar and MapView, and initOverlay centres the map on the point, adds the marker
 * and wires the tap handlers. Tapping the marker builds a fresh info view through getView and
 * shows it as an InfoWindow, and tapping empty map hides it again. The MapView's lifecycle calls
 * are forwarded from onResume, onPause and onDestroy.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 机构
 */
public class BloodAgencyPointerActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;

    private MapView mMapView;// 显示地图
    private BaiduMap mBaiduMap;// 操作地图
    /**
     * Created in initOverlay and recycled in onDestroy; initOverlay always runs from onCreate, so
     * onDestroy can rely on it.
     */
    private BitmapDescriptor markerIcon;// 地图上的标记图标

    private InfoWindow mInfoWindow;// 标记点上出现弹框
    /**
     * Kept so the marker click listener can tell this agency's marker apart by identity.
     */
    private Marker mMarkerA;// 单个标记点

    private double latitude;
    private double longitude;
    private String location;
    /**
     * Space-separated list of numbers; getView splits it into one tappable row per entry.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodagencypointer);

        Intent intent = getIntent();
        // The latitude and longitude extras must be decimal strings such as "28.45";
        // Double.parseDouble throws on a missing or non-numeric value, which ends onCreate.
        latitude = Double.parseDouble(intent.getStringExtra("latitude"));
        longitude = Double.parseDouble(intent.getStringExtra("longitude"));
        location = intent.getStringExtra("location");
        phone = intent.getStringExtra("phone");

        // initRes must run first because initOverlay reads mMapView, which initRes looks up.
        initRes();
        initOverlay();
    }

    private void initRes() {

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("献血");
        text_title.setTextColor(this.getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_city));
        btn_left.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapsview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed before the activity's own teardown, and the marker bitmap is
        // released afterwards because nothing draws it any more.
        mMapView.onDestroy();
        super.onDestroy();
        // 回收 bitmap 资源
        markerIcon.recycle();
    }

    @Override
    public void onPause() {
        // MapView does not follow the activity lifecycle on its own, so pause and resume are
        // forwarded to it here.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 初始化图层
     */
    private void initOverlay() {
        // 地图初始化
        mBaiduMap = mMapView.getMap();

        // 设置缩放级别
        MapStatusUpdate factory = MapStatusUpdateFactory.zoomTo(14);
        // Zoom is applied first; the later newLatLng update only moves the centre, so the map ends
        // at level 14 over the agency.
        mBaiduMap.setMapStatus(factory);

        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_my_loc);

        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(markerIcon).zIndex(9);
        // addOverlay returns the general overlay type; the cast holds because the options passed
        // were MarkerOptions.
        mMarkerA = (Marker) mBaiduMap.addOverlay(option);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);

        // 改变地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);

        // 标注marker 触发点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(final Marker marker) {
                if(marker == mMarkerA){
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {

                        }
                    };

                    LatLng ll = marker.getPosition();

                    // A new view is inflated on every tap, so the window always reflects the
                    // current location and phone fields; -47 is the window's vertical offset from
                    // the marker position.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(getView()), ll, -47, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }

                // Returning true consumes the tap for every marker, including any that is not
                // mMarkerA.
                return true;
            }
        });

        // 空隙 隐藏弹框
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // Any tap on bare map closes the window opened by the marker listener; POI taps do
                // nothing.
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            public void onMapPoiClick(MapPoi poi) {
            }
        });
    }

    // 获取View
    private View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.blood_pointer_info, null);
        TextView text_name = (TextView) view.findViewById(R.id.text_name);
        LinearLayout linear_tel = (LinearLayout) view.findViewById(R.id.linear_tel);

        // 电话信息
        final String[] tels = phone.split(" ");

        // Without a location the name view keeps its layout text.
        if (location != null) {
            text_name.setText(location);
        }

        for (int k = 0; k < tels.length; k++) {
            View view_tel = LayoutInflater.from(this).inflate(R.layout.blood_pointer_tel_item, null);
            TextView text_tel = (TextView) view_tel.findViewById(R.id.text_tel);
            text_tel.setText(tels[k]);

            // Copied into a final local so each row's listener dials its own number.
            final int k1 = k;
            view_tel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ConstRegister.isShowGrid = true;
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels[k1]));
                    startActivity(telIntent);
                }
            });

            linear_tel.addView(view_tel);
        }

        return view;
    }
}
