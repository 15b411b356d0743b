/*
 * Shows the user's position on a Baidu map and lists nearby parking lots fetched from a server,
 * with the nearest one highlighted on a card. onCreate builds the views and starts the location
 * client, then posts the park query. Parsed parks are converted to bd09 coordinates, marked on the
 * map and kept in the shared parkInfoList. Later location fixes feed that list through GetInstence
 * to fill in distances. Once every park has reported back, the list is sorted and the card,
 * counters and click handlers are switched to the nearest park. Clicks on the card, markers,
 * bottom list and buttons move the map, open info windows, or open the navigation dialog with
 * loc_now and loc_end.
 */
package com.talrolia.intelligenceportal.activity.park;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.sports.SportsWebViewActivity;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for orientation sensor events, view clicks, marker clicks and map
 * clicks, so each of these callbacks below runs against the same activity fields.
 */
public class NewParkActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    MapView mMapView;
    BaiduMap mBaiduMap;
    //百度地图请求定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in setLocation; it receives the periodic fixes that drive
     * distance calculation and the nearest-park card.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private SensorManager mSensorManager;
    private int mCurrentDirection = 0;
    private MyLocationData locData;
    /**
     * Last orientation reading seen, whether or not it changed the map; onSensorChanged compares
     * each new reading only with this value.
     */
    private Double lastX = 0.0;
    private String sLocation;
    /**
     * Target of the nearest-park card click: the first park after loading, then the nearest park
     * after sorting, or the row last picked in the bottom list.
     */
    private double lat_n, lon_n;

    //百度地图marks
    private BitmapDescriptor myMarks;
    private View markLayout;

    private ImageView img_refresh_loc, img_details;
    private BitmapDescriptor myBitmapLocation;
    private MapStatus mapStatus;
    //百度地图本身默认控件
    private View defaultBaiduMapScaleButton;
    private View defaultBaiduMapLogo;
    private View defaultBaiduMapScaleUnit;
    private LinearLayout lin_refresh, lin_add_map, lin_low_map, lin_navigation;
    private TextView tv_location, tv_distance, tv_map_name, tv_map_detail, tv_lv_location, tv_more_park, tv_number,text_title;
    private RelativeLayout rel_n_park;
    private View.OnClickListener clickListener;
    private DecimalFormat df;
    private RelativeLayout btn_left;

    private BottomView bottomView;
    private ListView lv_list;
    private ParkAdapter parkAdapter;

    /**
     * Stays true until a fix arrives while park data is present, so the per-park distance pass
     * runs exactly once per successful attempt.
     */
    boolean isFirstLoc = true;
    private boolean isMapCentred = false;
    /**
     * Class name plus the current time in milliseconds, used to tag this instance's Volley
     * requests so onDestroy can cancel only them.
     */
    private String requestTag;

    private LatLng latLng_start = null;
    private LatLng latlng_end = null;
    /**
     * loc_now and loc_end are both needed before the navigation dialog opens; loc_now exists only
     * after the first location fix.
     */
    private Location loc_now = null;
    private Location loc_end = null;
    RoutePlanSearch mSearch = null;
    private ParkInfo parrkInfo;
    private List<ParkInfo> parkInfoList;
    private List<SportActivityBean.ActivityBean> listData;
    /**
     * Counts GetInstence callbacks; the nearest-park display waits until it equals the park count,
     * e.g. three parks need three callbacks (0 to 3).
     */
    private int mark_position;
    /**
     * One-shot flag: once the sorted nearest park has been shown, later fixes leave the card and
     * listeners alone.
     */
    private boolean status = true;

    /**
     * Logs module entry (paired with the "moduleOut" record on back and the back button), then
     * builds views and starts the park query. initView must run before setListener, because
     * setListener uses mBaiduMap, which setLocation inside initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_park);
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "ls_cs_tcc");
        requestTag = getClass().getSimpleName() + System.currentTimeMillis();
        initView();
        setListener();
        queryParkLocation();
    }

    private void initView() {
        df = new DecimalFormat("0.00");
        listData = new ArrayList<>();
        parkInfoList = new ArrayList<>();
        parrkInfo = new ParkInfo();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        text_title=(TextView) findViewById(R.id.text_title);
        // The page title is taken from the "title" extra of the starting Intent.
        text_title.setText(getIntent().getStringExtra("title"));
        tv_more_park = (TextView) findViewById(R.id.tv_more_park);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_map_name = (TextView) findViewById(R.id.tv_map_name);
        tv_map_detail = (TextView) findViewById(R.id.tv_map_detail);
        tv_number = (TextView) findViewById(R.id.tv_number);

        lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
        img_refresh_loc = (ImageView) findViewById(R.id.img_refresh_loc);
        img_details = (ImageView) findViewById(R.id.img_details);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);

        rel_n_park = (RelativeLayout) findViewById(R.id.rel_n_park);
        lin_add_map = (LinearLayout) findViewById(R.id.lin_add_map);
        lin_low_map = (LinearLayout) findViewById(R.id.lin_low_map);
        lin_navigation = (LinearLayout) findViewById(R.id.lin_navigation);
        //初始化地图相关
        mMapView = (MapView) findViewById(R.id.mapView);
        // Must run before setLocation hands the map to other code, since it removes children from
        // mMapView by fixed index.
        changeDefaultBaiduMapView();
        setLocation();
    }

    /**
     * Registers the static buttons. The nearest-park card, navigation button and "more parks" text
     * get their listeners later, only after distances are ready.
     */
    private void setListener() {
        clickListener = this;
        //刷新位置
        lin_refresh.setOnClickListener(this);
        //返回
        btn_left.setOnClickListener(this);
        //图标更新
        img_refresh_loc.setOnClickListener(this);
        //放大控制
        lin_add_map.setOnClickListener(this);
        //缩小控制
        lin_low_map.setOnClickListener(this);
        //查看停车须知
        img_details.setOnClickListener(this);
        //点击空白地方关闭infowindow
        mBaiduMap.setOnMarkerClickListener(this);
        // A marker click opens an info window and a plain map click hides it again.
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * Obtains the BaiduMap from the view, turns on its location layer and starts a LocationClient
     * that keeps delivering fixes to myListener until onDestroy stops it.
     */
    private void setLocation() {
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is the coordinate system the Baidu map draws in, which is why the server's park
        // coordinates are converted to bd09 before use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix about every 1000 ms, so onReceiveLocation runs repeatedly rather than
        // once.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);//获取当前位置详细地址信息

        mLocClient.setLocOption(option);
        mLocClient.start();
        changeLocationIcon();//定位图标样式改变
    }

    /**
     * ## 定位SDK监听函数 ##
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Updates the blue-dot data and address text on every fix, then drives the one-time
         * distance pass and the one-time nearest-park display. A null location returns early, and
         * so does any fix after onDestroy has set mMapView to null.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            sLocation = location.getAddrStr();
            tv_location.setText(sLocation);
            // loc_now feeds the navigation dialog, and latLng_start is the origin passed to every
            // GetInstence below.
            loc_now = new Location(mCurrentLat, mCurrentLon, sLocation);
            latLng_start = new LatLng(mCurrentLat, mCurrentLon);
            if (isFirstLoc) {
                //地图突然放大
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 is applied only on the first centring; isMapCentred keeps later passes
                // through this branch from snapping the map back to the user.
                builder.target(latLng).zoom(18.0f);
                if (!isMapCentred) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                    isMapCentred = true;
                }

                if (parkInfoList != null && parkInfoList.size() > 0) {
                    for (int i = 0; i < parkInfoList.size(); i++) {
                        // Park coordinates are stored as strings; queryParkLocation keeps only
                        // parks whose latitude and longitude parse as numbers, so these parses
                        // succeed.
                        latlng_end = new LatLng(Double.parseDouble(parkInfoList.get(i).getLatitude()), Double.parseDouble(parkInfoList.get(i).getLongitude()));
                        // Each GetInstence gets the start point, this park's point, the whole list
                        // and the index i, and its callback returns a list that replaces
                        // parkInfoList.
                        GetInstence getInstence = new GetInstence(latLng_start, latlng_end, NewParkActivity.this, parkInfoList, i);
                        getInstence.distance(new GetInstence.DistanceImp() {
                            @Override
                            public void setDistance(List<ParkInfo> load, int planNumber) {
                                parkInfoList = load;
                                // One increment per finished park; the display block below
                                // compares this count with the list size.
                                mark_position++;//每执行一次加一
                            }
                        });
                        getInstence.cal();
                    }
                    // Set false only after a distance request has been issued for every park, so
                    // the pass is not repeated on later fixes.
                    isFirstLoc = false;
                } else {
                    // With no park data yet, isFirstLoc stays true. The distance pass then
                    // retries on each later fix, which comes about every 1000 ms
                    // per setScanSpan, until the park list has arrived.
                    isFirstLoc = true;
                }
            }
            //当位置信息与数据拿到后进行计算比对
            if (parkInfoList != null && parkInfoList.size() > 0) {
                // Runs on every fix, but shows results only once every park has reported its
                // distance, e.g. with 5 parks and 4 callbacks so far, the else branch keeps the
                // card inert.
                if (mark_position == parkInfoList.size()) {
                    // The list is sorted by its distance field so that index 0 is treated as the
                    // nearest park, then the card, counters, navigation target and lat_n/lon_n all
                    // switch to it.
                    if (status) {
                        //离我最近
                        ListUtils.sort(parkInfoList, true, "distance");
                        tv_distance.setText(df.format((parkInfoList.get(0).getDistance()))+"km");
                        tv_number.setText(parkInfoList.size() + "个");
                        tv_more_park.setText("查看附近" + parkInfoList.size() + "个停车场");
                        tv_map_name.setText(parkInfoList.get(0).getName());
                        tv_map_detail.setText(parkInfoList.get(0).getFeeLevel() + "·" + parkInfoList.get(0).getOpen() + "泊位");
                        loc_end = new Location(Double.parseDouble(parkInfoList.get(0).getLatitude()), Double.parseDouble(parkInfoList.get(0).getLongitude()), parkInfoList.get(0).getName());
                        lat_n = Double.parseDouble(parkInfoList.get(0).getLatitude());
                        lon_n = Double.parseDouble(parkInfoList.get(0).getLongitude());

                        // The three listeners are attached only here, so the card, "more parks"
                        // text and navigation button do nothing until distances exist.
                        tv_more_park.setOnClickListener(clickListener);
                        lin_navigation.setOnClickListener(clickListener);
                        rel_n_park.setOnClickListener(clickListener);

                        // Prevents later fixes from re-sorting and overwriting a park the user
                        // picked from the bottom list.
                        status = false;
                    }
                } else {
                    // Clears the listeners while distances are incomplete, e.g. after a new park
                    // query has changed the list size.
                    tv_more_park.setOnClickListener(null);
                    lin_navigation.setOnClickListener(null);
                    rel_n_park.setOnClickListener(null);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Reads the first orientation value as the heading for the location arrow and pushes it with
     * the last known coordinates.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        // Only changes of more than one unit from the previous event are applied. Since lastX is
        // updated on every event, readings of 10.0, 10.8 and 11.6 never trigger an update.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 更改百度地图的scalebutton的位置
     */
    private void changeDefaultBaiduMapView() {
        // Looks for the built-in ZoomControls child; the map's own zoom buttons are then hidden
        // because lin_add_map and lin_low_map replace them.
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                defaultBaiduMapScaleButton = child;
                break;
            }
        }
        mMapView.showZoomControls(false);
        // Children are addressed by position, so this depends on the map view's child order.
        defaultBaiduMapLogo=mMapView.getChildAt(1);
        //设置左右上下的padding
        defaultBaiduMapLogo.setPadding(300, -10, 100, 100);
        //删除百度logo
        mMapView.removeViewAt(1);

        //获取百度地图默认的比例尺的view
        defaultBaiduMapScaleUnit=mMapView.getChildAt(2);
        // removeViewAt(1) above shifts later children down by one, so index 2 here is the child
        // that was at index 3 before the first removal.
        defaultBaiduMapScaleUnit.setPadding(100, 0, 115, 200);
        //删除百度默认的比例尺
        mMapView.removeViewAt(2);
    }

    /**
     * 改变定位图标样式
     */
    private void changeLocationIcon() {
        // NORMAL mode keeps the map from following the user; the true flag lets the direction from
        // onSensorChanged rotate the custom icon.
        myBitmapLocation = BitmapDescriptorFactory.fromResource(R.drawable.mylocation_icon);
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, myBitmapLocation);
        mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);
    }

    /**
     * 每点击一下显示最新位置
     */
    private void getMyLatestLocation(double latitude, double longitude) {
        // Only recentres the map and keeps the current zoom. It is used for the refresh buttons,
        // the nearest-park card and bottom-list picks.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 控制地图的放大缩小按钮是否失效
     */
    private void controlZoomShow() {
        // Relies on mapStatus having been set by a zoom click; it disables a button once the zoom
        // reaches that end of the map's range.
        float currentZoom = mapStatus.zoom;
        if (currentZoom >= mBaiduMap.getMaxZoomLevel()) {
            lin_add_map.setEnabled(false);
        } else {
            lin_add_map.setEnabled(true);
        }
        if (currentZoom <= mBaiduMap.getMinZoomLevel()) {
            lin_low_map.setEnabled(false);
        } else {
            lin_low_map.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle, and the orientation listener is registered
        // here and removed in onStop.
        mMapView.onResume();
        super.onResume();
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops fixes, turns off the location layer and cancels pending park requests by tag, so
        // no response callback updates views after the screen is gone.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        IpApplication.getHttpQueues().cancelAll(requestTag);
        mMapView.onDestroy();
        // Nulling the view makes any late location callback return at its null check instead of
        // touching the map.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Routes all registered clicks by view id; the card, navigation and "more parks" cases are
     * reachable only after onReceiveLocation attached their listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tcc");
                finish();
                break;
            case R.id.lin_add_map://放大
                // The local status is advanced to the target zoom before the animation ends, so
                // controlZoomShow judges the new level. For example, at 20 with a maximum of 21
                // the zoom-in button is disabled at once.
                mapStatus = mBaiduMap.getMapStatus();
                MapStatusUpdate update1 = MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1);
                mBaiduMap.animateMapStatus(update1);
                mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1).build();
                controlZoomShow();
                break;
            case R.id.lin_low_map://缩小
                mapStatus = mBaiduMap.getMapStatus();
                MapStatusUpdate update2 = MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1);
                mBaiduMap.animateMapStatus(update2);
                mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1).build();
                controlZoomShow();
                break;
            case R.id.lin_navigation://导航
                // Does nothing until both a location fix and a target park exist.
                if (loc_now != null && loc_end != null) {
                    NativeDialog dialog = new NativeDialog(this, loc_now, loc_end);
                    dialog.show();
                }
                break;
            case R.id.lin_refresh://刷新位置
                getMyLatestLocation(mCurrentLat, mCurrentLon);
                break;
            case R.id.img_refresh_loc://刷新位置
                getMyLatestLocation(mCurrentLat, mCurrentLon);
                break;
            case R.id.tv_more_park://查看附近停车场
                // Builds a new bottom sheet on every click and shows the current address above the
                // park list.
                bottomView = new BottomView(this, R.style.BottomViewTheme_Transparent, R.layout.bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_lv_location = (TextView) bottomView.getView().findViewById(R.id.tv_lv_location);
                tv_lv_location.setText(tv_location.getText() + "");
                // The adapter shares the activity's current list, so row order matches the sorted
                // distances.
                parkAdapter = new ParkAdapter(NewParkActivity.this, parkInfoList);
                lv_list.setAdapter(parkAdapter);
                lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        bottomView.dismissBottomView();
                        // A picked row becomes the new card content, map centre, nearest-park
                        // click target and navigation destination.
                        double lat = Double.parseDouble(parkInfoList.get(position).getLatitude());
                        double lon = Double.parseDouble(parkInfoList.get(position).getLongitude());
                        lat_n = lat;
                        lon_n = lon;

                        getMyLatestLocation(lat, lon);
                        tv_distance.setText(df.format((parkInfoList.get(position).getDistance()))+"km");
                        tv_map_name.setText(parkInfoList.get(position).getName());
                        tv_map_detail.setText(parkInfoList.get(position).getFeeLevel() + "·" + parkInfoList.get(position).getOpen() + "泊位");

                        loc_end = new Location(lat, lon, parkInfoList.get(position).getName());
                    }
                });
                break;
            case R.id.rel_n_park://最近停车场
                getMyLatestLocation(lat_n, lon_n);
                break;
            case R.id.img_details://停车须知
                // A true result from OnClickUtil.isMostPosts() ends the click without opening the
                // page.
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                // Opens the parking notice page in the shared web view activity, passing the title
                // and the page address as extras.
                Intent intent = new Intent(this, SportsWebViewActivity.class);
                intent.putExtra("title", "停车须知");
                intent.putExtra("url", "http://203.0.113.10:8000/myls-third-party/static/parkingNotice.html ");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * 点击集合标签
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A fresh window layout is inflated on each click; markLayout keeps the latest one so
        // onMapClick can hide it.
        markLayout = getLayoutInflater().inflate(R.layout.view_marklayout, null);
        //所有属性
        ParkInfo mark = (ParkInfo) marker.getExtraInfo().getSerializable("mark");
        // Every marker added by addMapMarks carries its ParkInfo under the "mark" key of its extra
        // bundle.
        initInfoWindow(mark, marker);
        markLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the click so the map does not process it further.
        return true;
    }

    private void initInfoWindow(ParkInfo mark, Marker marker) {
        TextView tv_address = (TextView) markLayout.findViewById(R.id.tv_address);
        TextView tv_name = (TextView) markLayout.findViewById(R.id.name);
        TextView tv_num = (TextView) markLayout.findViewById(R.id.tv_num);

        tv_address.setText(mark.getAddress());
        tv_name.setText(mark.getName());
        tv_num.setText(mark.getFeeLevel() + "·" + mark.getOpen() + "泊位");

        // Fills the window from the park, then anchors it 47 pixels above the marker on screen
        // before converting back to map coordinates.
        LatLng mark_latLng = marker.getPosition();
        // For example, a marker drawn at screen point (300, 800) gets its window anchored at (300,
        // 753), plus the 10-pixel y offset given to InfoWindow.
        Point p = mBaiduMap.getProjection().toScreenLocation(mark_latLng);
        //  设置Y轴坐标偏移
        p.y -= 47;

        LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);
        InfoWindow infoWindow = new InfoWindow(markLayout, ll, 10);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Does nothing until a marker has been clicked at least once.
        if (markLayout != null) {
            markLayout.setVisibility(View.GONE);
            mBaiduMap.hideInfoWindow();
        }
    }

    /**
     * 添加marks
     */
    private void addMapMarks() {
        // Clearing first stops a repeated park query from stacking duplicate markers; it uses the
        // bd09 coordinates written by queryParkLocation.
        mBaiduMap.clear();
        myMarks = BitmapDescriptorFactory.fromResource(R.drawable.map_mark_icon);
        for (int i = 0; i < parkInfoList.size(); i++) {
            double lat = Double.parseDouble(parkInfoList.get(i).getLatitude());
            double lon = Double.parseDouble(parkInfoList.get(i).getLongitude());
            LatLng latLng = new LatLng(lat, lon);
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(myMarks)
                    .zIndex(1);
            if (mBaiduMap != null) {
                Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
                // Each marker carries its ParkInfo, which is read back in onMarkerClick; ParkInfo
                // must therefore be Serializable.
                Bundle bundle = new Bundle();
                //所有信息
                bundle.putSerializable("mark", parkInfoList.get(i));
                if (marker != null) {
                    marker.setExtraInfo(bundle);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logs module exit as the back button does, so both ways of leaving record the same event.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tcc");
        super.onBackPressed();
    }

    /**
     * 获得停车场数据
     */
    private void queryParkLocation() {
        // Posts a JSON body asking for the first page of up to 100 entries of catalog 135 and
        // turns the reply into ParkInfo objects. The response listener does all further work on
        // the shared list and the views.
        Gson gson = new Gson();
        String park_url = "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do";
        Map<String, String> params = new HashMap<String, String>();

        params.put("catalogId", "135");
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        params.put("sourceType", "01");
        JSONObject jsonObject = new JSONObject(params);
        // Volley delivers both callbacks on the main thread, which is why they update views
        // directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, park_url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("result");
                    // Only a result of "1" counts as success; any other value shows a "no data"
                    // toast and leaves the list as it was.
                    if ("1".equals(result)) {
                        parkInfoList.clear();
                        JSONArray dataArray = response.getJSONArray("data");
                        listData = gson.fromJson(dataArray.toString(), new TypeToken<List<SportActivityBean.ActivityBean>>() {
                        }.getType());
                        int length = listData.size();
                        if (length != 0) {
                            for (int i = 0; i < length; i++) {
                                parrkInfo = new ParkInfo();
                                // Each entry is a list of key/value properties; only the seven
                                // known keys are copied, and unknown keys are ignored.
                                for (int j = 0; j < listData.get(i).getProperties().size(); j++) {
                                    if ("name".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setName(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("address".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setAddress(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("open".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setOpen(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("latitude".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setLatitude(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("berth".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setBerth(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("feeLevel".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setFeeLevel(listData.get(i).getProperties().get(j).getRowValue());
                                    else if ("longitude".equals(listData.get(i).getProperties().get(j).getRowKey()))
                                        parrkInfo.setLongitude(listData.get(i).getProperties().get(j).getRowValue());
                                }
                                // Parks whose latitude or longitude is missing or not numeric are
                                // dropped here, which keeps later parseDouble calls from failing.
                                if (isNumber(parrkInfo.getLatitude()) && isNumber(parrkInfo.getLongitude()))
                                    parkInfoList.add(parrkInfo);
                            }
                            // If every park was dropped, the list stays empty and the screen is
                            // left unchanged.
                            if (parkInfoList.isEmpty())
                                return;

                            //转换坐标 wgs转bd09
                            for (int i = 0; i < parkInfoList.size(); i++) {
                                // Converts each park in place and stores the result back as
                                // strings, so every later reader sees bd09 values that match the
                                // map.
                                HYCoodinates result1 = HYCoordinateTransform.wgs4490ToBd09(Double.parseDouble(parkInfoList.get(i).getLatitude()), Double.parseDouble(parkInfoList.get(i).getLongitude()));
                                double latitude = result1.getLat();
                                double longitude = result1.getLon();
                                parkInfoList.get(i).setLatitude(latitude + "");
                                parkInfoList.get(i).setLongitude(longitude + "");
                                latlng_end = new LatLng(Double.parseDouble(parkInfoList.get(i).getLatitude()), Double.parseDouble(parkInfoList.get(i).getLongitude()));
                            }
                            // Until distances arrive, the card shows 0.00km and the first park in
                            // server order.
                            addMapMarks();//添加地图标识
                            tv_distance.setText("0.00km");
                            tv_number.setText(parkInfoList.size() + "个");
                            tv_more_park.setText("查看附近" + parkInfoList.size() + "个停车场");

                            // Index 0 exists here because the list is not empty. It is only the first
                            // park from the server until the distance sort replaces it.
                            tv_map_name.setText(parkInfoList.get(0).getName());
                            tv_map_detail.setText(parkInfoList.get(0).getFeeLevel() + "·" + parkInfoList.get(0).getOpen() + "泊位");
                            loc_end = new Location(Double.parseDouble(parkInfoList.get(0).getLatitude()), Double.parseDouble(parkInfoList.get(0).getLongitude()), parkInfoList.get(0).getName());
                            lat_n = Double.parseDouble(parkInfoList.get(0).getLatitude());
                            lon_n = Double.parseDouble(parkInfoList.get(0).getLongitude());
                        }
                    } else {
                        Toast.makeText(NewParkActivity.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    //异常信息打印
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewParkActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley policy of a 15000 ms timeout, one retry and a backoff multiplier of 1.0, so the
        // retry also waits 15000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // The tag lets onDestroy cancel this request if the screen closes first.
        jsonRequest.setTag(requestTag);
        IpApplication.getHttpQueues().add(jsonRequest);
    }

    /**
     * Catches RuntimeException, so a null value (parseDouble throws NullPointerException) and a
     * malformed one such as "" or "abc" both return false.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Rows for the bottom-sheet list, showing distance, name and fee/berth text. Its parkInfoList
     * field is the list reference passed in, not the activity field of the same name.
     */
    class ParkAdapter extends BaseAdapter {
        private Context context;
        private List<ParkInfo> parkInfoList;

        public ParkAdapter(Context c, List<ParkInfo> l) {
            context = c;
            parkInfoList = l;
        }

        @Override
        public int getCount() {
            return parkInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position instead of the park; callers read parks from the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView;
            // View-holder reuse: views are looked up only when a row is first inflated and then
            // recovered from the tag.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_location_detail, null);
                holdView.tv_park_name = (TextView) convertView.findViewById(R.id.tv_park_name);
                holdView.tv_park_detail = (TextView) convertView.findViewById(R.id.tv_park_detail);
                holdView.tv_park_distance = (TextView) convertView.findViewById(R.id.tv_park_distance);
                holdView.lin_navigation = (LinearLayout) convertView.findViewById(R.id.lin_navigation);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_park_distance.setText(df.format((parkInfoList.get(position).getDistance()))+"km");
            holdView.tv_park_name.setText(parkInfoList.get(position).getName());
            holdView.tv_park_detail.setText(parkInfoList.get(position).getFeeLevel() + "·" + parkInfoList.get(position).getOpen() + "泊位");
            // A new listener is bound on each getView so it captures the row's current position.
            holdView.lin_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loc_end = new Location(Double.parseDouble(parkInfoList.get(position).getLatitude()), Double.parseDouble(parkInfoList.get(position).getLongitude()), parkInfoList.get(position).getName());
                    // Also overwrites the activity's loc_end, so the main navigation button then
                    // targets this row's park.
                    if (loc_now != null && loc_end != null) {
                        NativeDialog dialog = new NativeDialog(context, loc_now, loc_end);
                        dialog.show();
                    }
                }
            });
            return convertView;
        }

        class HoldView {
            private TextView tv_park_name;
            private TextView tv_park_detail;
            private TextView tv_park_distance;
            private LinearLayout lin_navigation;
        }
    }
}
