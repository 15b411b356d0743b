/*
 * Shows parking sites on a map around the device's position. onCreate builds the views, starts a
 * location client that asks for a fix every 1000 ms, and posts a query. The query's response fills
 * parkInfoList, converts each site's coordinates to the map's frame and places a marker for each
 * site. Each location fix updates the own-position icon and the address line, and computes the
 * distance to every site once sites are loaded. A later fix with sites loaded sorts the list by
 * distance and shows the nearest site. Taps on the list, navigation and nearest-site controls stay
 * detached until one fix after that sort.
 */
package com.talrolia.intelligenceportal.activity.park;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.sports.SportsWebViewActivity;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车点
 */
public class ParkActivity extends BaseActivity implements View.OnClickListener ,BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener
{
    /**
     * Created in setLocation and stopped in onDestroy; it delivers fixes to
     * mLocationClientListener.
     */
    public LocationClient mLocationClient = null;
    /**
     * Built at field initialisation, so it already exists when setLocation registers it.
     */
    public LocationListener mLocationClientListener = new LocationListener();
    /**
     * While true, the next fix with parks loaded computes distances.
     */
    boolean firstLoc = true;
    /**
     * Keeps the camera from being animated to the own position more than once while firstLoc stays
     * true across several fixes; the refresh tap resets it.
     */
    private boolean mapCentred = false;
    /**
     * Zoom state that controlZoomShow reads; the zoom buttons and onMapStatusChangeListener write
     * it.
     */
    private MapStatus mapStatus;
    private float current = 0;
    /**
     * Zoom level used when the first fix centres the map.
     */
    private float fcurrent = 18;
    private TextView text_title,tv_more_park,tv_location;
    private TextView tv_distance,tv_map_name,tv_map_detail,tv_number;//距离最近的停车场
    private LinearLayout lin_refresh;//刷新
    private ImageView img_refresh_loc,img_details;
    private RelativeLayout btn_left,rel_n_park;
    private LinearLayout lin_add_map,lin_low_map,lin_navigation;
    private BitmapDescriptor myBitmapLocation;//我的定位
    private BitmapDescriptor myMarks;//地图标记
    private View markLayout;
    // 定位图标手机方向
    private float myCurrentX;
    /** 方向改变的监听器 */
    private MyOrientationListener myOrientationListener;
    /**
     * Start point is the latest fix; end point is overwritten by each loop that builds a site's
     * point, so it ends at the last site handled.
     */
    private LatLng latLng_start=null;
    private LatLng  latlng_end = null;
    /**
     * Endpoints for NativeDialog: loc_now follows each fix, and loc_end follows the query
     * response, the distance sort, a list pick or a row's navigation tap.
     */
    private Location loc_now=null,loc_end=null;
    private BottomView bottomView;
    private ListView lv_list;
    private ParkAdapter parkAdapter;
    private MapView mMapView;
    /**
     * Static, so all instances share it; setLocation reassigns it each time an activity is
     * created.
     */
    private static BaiduMap mBaiduMap;
    private View defaultBaiduMapLogo;//百度地图logo
    private View defaultBaiduMapScaleButton;//放大缩小控件
    private View defaultBaiduMapScaleUnit;//比例尺
    private SensorManager mSensorManager;
    /**
     * Coordinates of the last fix; both are 0.0 until the first fix arrives.
     */
    private double latitude,longtitude;
    private String sLocation,requestTag;
    /**
     * Raw records from the last successful query, before they are turned into ParkInfo objects.
     */
    private List<SportActivityBean.ActivityBean> listData;
    /**
     * The one list read by the markers, the summary panel and the bottom-sheet adapter; a
     * successful query clears and refills it, and the distance callback may replace it.
     */
    private List<ParkInfo> parkInfoList;
    /**
     * Counts fixes that arrive while sites are loaded, from creation or from the last refresh tap;
     * it selects the branch in onReceiveLocation.
     */
    private int mark = 0;
    private List<ParkInfo> parkInfolist_Sort;
    /**
     * Target of the nearest-site tap; it stays 0,0 until the sort branch or a list pick sets it.
     */
    private double lat_n,lon_n;//最近停车场坐标

    /**
     * The order matters: initView reaches setLocation, which assigns mBaiduMap, and setListener
     * then calls methods on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);
        // The timestamp makes the tag unique to this instance, so onDestroy cancels only the
        // requests this activity queued.
        requestTag = getClass().getSimpleName()+System.currentTimeMillis();
        initView();
        setListener();
        queryParkLocation();
    }

    private void initView() {
        listData = new ArrayList<>();
        parkInfoList = new ArrayList<>();
        parrkInfo = new ParkInfo();
        parkInfolist_Sort = new ArrayList<>();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        text_title =(TextView)findViewById(R.id.text_title);
        tv_more_park = (TextView)findViewById(R.id.tv_more_park);
        tv_location = (TextView)findViewById(R.id.tv_location);
        tv_distance =(TextView)findViewById(R.id.tv_distance);
        tv_map_name =(TextView)findViewById(R.id.tv_map_name);
        tv_map_detail = (TextView)findViewById(R.id.tv_map_detail);
        tv_number =(TextView)findViewById(R.id.tv_number);
        lin_refresh = (LinearLayout) findViewById(R.id.lin_refresh);
        img_refresh_loc =(ImageView)findViewById(R.id.img_refresh_loc);
        img_details = (ImageView)findViewById(R.id.img_details);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        rel_n_park = (RelativeLayout) findViewById(R.id.rel_n_park);
        lin_add_map = (LinearLayout)findViewById(R.id.lin_add_map);
        lin_low_map = (LinearLayout)findViewById(R.id.lin_low_map);
        lin_navigation = (LinearLayout)findViewById(R.id.lin_navigation);
        mMapView = (MapView)findViewById(R.id.mapView);
        text_title.setText(getIntent().getStringExtra("title"));
        // Must run after mMapView is found, because it rearranges the map view's children.
        changeDefaultBaiduMapView();
        setLocation();
    }

    private void setListener() {
        // Kept so the location listener can later attach this activity as the click handler.
        // tv_more_park, lin_navigation and rel_n_park get no listener here; they get one only
        // through that path.
        ol = this;
        lin_refresh.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        img_refresh_loc.setOnClickListener(this);
        lin_add_map.setOnClickListener(this);
        lin_low_map.setOnClickListener(this);
        img_details.setOnClickListener(this);
        // Relies on mBaiduMap having been assigned by setLocation inside initView.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * 设置定位
     */
    private void setLocation()
    {
        // 开启定位图层
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(this);
        // The listener is registered before start() is called, so the first fix reaches it.
        mLocationClient.registerLocationListener(mLocationClientListener);
        // 设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll matches the bd09 frame the query converts site coordinates to, so the fix and the
        // markers share one coordinate frame when distances are computed.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // Asks for a fix every 1000 ms, and each fix drives the mark count in onReceiveLocation.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // 设置方向监听
        useLocationOrientationListener();
        // useLocationOrientationListener must run first, because it creates myOrientationListener.
        myOrientationListener.start();
    }

    /*
  * 地址获取方向的监听
  */
    private void useLocationOrientationListener()
    {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setMyOrientationListener(new MyOrientationListener.onOrientationListener()
        {
            @Override
            public void onOrientationChanged(float x)
            {
                // Stored only; the next location fix passes it to MyLocationData as the direction.
                myCurrentX = x;
                System.out.println("方向:x---->" + x);
            }
        });
    }

    /*
   * 地图标记自定义图标
   */
    private void changeLocationIcon()
    {
        // 自定义icon图标
        myBitmapLocation = BitmapDescriptorFactory.fromResource(R.drawable.mylocation_icon);
        // Called on every fix, so a new descriptor and configuration are built each time one
        // arrives.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                myBitmapLocation);
        mBaiduMap.setMyLocationConfigeration(config);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.img_refresh_loc://刷新定位
                 // Moves to the last fix; before any fix this targets 0,0.
                 getMyLatestLocation(latitude,longtitude);
                break;
            case R.id.lin_add_map://地图＋
                // Stores the expected post-zoom status in mapStatus, so controlZoomShow judges the
                // target level and not the level before the animation; for example, 17.5 is stored
                // as 18.5.
                mapStatus= mBaiduMap.getMapStatus();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom + 1));
                mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1).build();
                controlZoomShow();
                    break;
            case R.id.lin_low_map://地图-
                    mapStatus= mBaiduMap.getMapStatus();
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom - 1));
                    mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1).build();
                    controlZoomShow();
                    break;

           case R.id.lin_refresh://重新加载
               // Resetting all three makes the next fixes recentre the map, recompute distances
               // and pass through the detached-tap phase again. The list itself is cleared only if
               // the new query succeeds.
               mark = 0;
               firstLoc = true;
               mapCentred = false;
               queryParkLocation();
                    break;

            case R.id.lin_navigation://导航

                // Either endpoint can be null before the first fix or before any site is known;
                // the dialog is then skipped.
                if(loc_now == null||loc_end == null)
                    break;

                    new NativeDialog(this, loc_now, loc_end).show();

                 break;

            case R.id.rel_n_park://最近停车场
                    // Returns to the sorted nearest site or to the last list pick.
                    getMyLatestLocation(lat_n,lon_n);
                    break;

            case R.id.img_details:
                    // The tap is skipped whenever OnClickUtil.isMostPosts() returns true.
                    if (OnClickUtil.isMostPosts())
                        return;
                    Intent intent=new Intent(this, SportsWebViewActivity.class);
                    intent.putExtra("title","停车须知");
                    intent.putExtra("url", "http://203.0.113.10:8000/portal-third-party/static/parkingNotice.html ");
                    startActivity(intent);
                    break;

            case R.id.tv_more_park:

                // Each tap builds a new sheet and a new adapter; the adapter sorts the list as it
                // is constructed.
                bottomView = new BottomView(this,
                        R.style.BottomViewTheme_Transparent, R.layout.bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView)bottomView.getView().findViewById(R.id.lv_list);
                tv_lv_location = (TextView) bottomView.getView().findViewById(R.id.tv_lv_location);
                tv_lv_location.setText(""+tv_location.getText());
                parkAdapter = new ParkAdapter(this,parkInfoList);
                lv_list.setAdapter(parkAdapter);
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            //关闭弹窗
                            bottomView.dismissBottomView();
                            // The adapter holds the same list object, so position i here is the
                            // row that was tapped.
                            double lat = Double.parseDouble(parkInfoList.get(i).getLatitude());
                            double lon = Double.parseDouble(parkInfoList.get(i).getLongitude());
                            // Stored so a later nearest-site tap recentres on this pick.
                            lat_n = lat;
                            lon_n = lon;
                            getMyLatestLocation(lat,lon);
                            //获取距离
                            tv_distance.setText(parkInfoList.get(i).getDistance()+"km");
                            //最近停车场名称
                            tv_map_name.setText(parkInfoList.get(i).getName());
                            //费用
                            tv_map_detail.setText(parkInfoList.get(i).getFeeLevel() + "·" + parkInfoList.get(i).getOpen()+"泊位");
                            // Makes the picked site the navigation target for lin_navigation.
                            loc_end =new Location(lat,lon,parkInfoList.get(i).getName());
                        }
                    });
                break;
        }
    }
    @Override
    protected void onPause() {
        // The map view must receive the activity's lifecycle calls.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onStart() {//跳转其他窗口又回到这里
        super.onStart();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy()
    {
        // 退出时销毁定位
        mLocationClient.unRegisterLocationListener(mLocationClientListener);
        // 关闭方向感应
        myOrientationListener.stop();
        // The listener is unregistered before the client stops, so no further fixes reach a
        // destroyed activity.
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // Drops pending queries with this tag, so a late response does not update views after
        // destruction.
        IpApplication.getHttpQueues().cancelAll(requestTag);
        super.onDestroy();
    }
    /**
     * Parameters shadow the fields of the same name; the camera moves to the point and the zoom is
     * left unchanged.
     */
    private void getMyLatestLocation(double latitude,double longtitude)
    {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longtitude));
        mBaiduMap.animateMapStatus(update);
    }
    /**
     * 改变默认的百度地图界面
     */
    private void changeDefaultBaiduMapView() {
        // 找到默认的缩放按钮
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            // The zoom control is found and stored, but it is not removed.
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                defaultBaiduMapScaleButton = child;
                break;
            }
        }
        // Index 1 is removed first. The children then shift down, so the view that was at index 3
        // is at index 2 for the second removal. For example, [A,B,C,D] becomes [A,C,D], and
        // getChildAt(2) is D.
        defaultBaiduMapLogo = mMapView.getChildAt(1);
        defaultBaiduMapLogo.setPadding(300, -10, 100, 100);
        mMapView.removeViewAt(1);

        defaultBaiduMapScaleUnit = mMapView.getChildAt(2);
        defaultBaiduMapScaleUnit.setPadding(100,0,115,200);
        mMapView.removeViewAt(2);

    }
    /**
     * Reads mapStatus, so callers must set it first. At the map's maximum zoom the plus button is
     * disabled, and at its minimum the minus button is disabled.
     */
    private void  controlZoomShow(){
        float size = mapStatus.zoom;
        if (size >= mBaiduMap.getMaxZoomLevel()) {
            lin_add_map.setEnabled(false);
        } else {
            lin_add_map.setEnabled(true);
        }
        if (size <= mBaiduMap.getMinZoomLevel()) {
            lin_low_map.setEnabled(false);
        } else {
            lin_low_map.setEnabled(true);
        }
    }

    /**
     * 地图添加标注物
     */
    private void addMapMarks()
    {
        // Clears earlier overlays, so markers from a repeated query do not stack up.
        mBaiduMap.clear();
        // 自定义图标
        myMarks = BitmapDescriptorFactory .fromResource(R.drawable.map_mark_icon);

        for (int i = 0; i < parkInfoList.size(); i++) {

            double la = Double.parseDouble(parkInfoList.get(i).getLatitude());
            double lo = Double.parseDouble(parkInfoList.get(i).getLongitude());
            LatLng lng = new LatLng(la, lo);

            MarkerOptions options = new MarkerOptions().position(lng)
                    .icon(myMarks).zIndex(1);
            // The overlay is cast to Marker because it was added from MarkerOptions.
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle b = new Bundle();
            // The site travels with the marker so onMarkerClick can recover it; putSerializable
            // requires ParkInfo to be Serializable.
            b.putSerializable("mark", parkInfoList.get(i));
            marker.setExtraInfo(b);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // A fresh layout is inflated on each click. It is kept in markLayout so onMapClick can
        // hide it.
        markLayout=getLayoutInflater().inflate(R.layout.view_marklayout, null);
        Bundle extraInfo = marker.getExtraInfo();
        initInfoWindow((ParkInfo) extraInfo.getSerializable("mark"), marker);
        markLayout.setVisibility(View.VISIBLE);

        // Returning true consumes the click.
        return true;
    }

    //地图点击事件处理
    @Override
    public void onMapClick(LatLng point) {
        // markLayout is null until a marker has been clicked, so an earlier map tap does nothing.
        if (markLayout != null) {
            markLayout.setVisibility(View.GONE);
            mBaiduMap.hideInfoWindow();
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    private void initInfoWindow(ParkInfo park, Marker marker) {
        TextView address = (TextView) markLayout.findViewById(R.id.tv_address);
        TextView name = (TextView) markLayout.findViewById(R.id.name);
        TextView  tv_num = (TextView) markLayout.findViewById(R.id.tv_num);

        address.setText(park.getAddress());
        name.setText(park.getName());
        tv_num.setText(park.getFeeLevel()+"·"+park.getOpen()+"泊位");

        LatLng ll = marker.getPosition();// 得到标记的位置；
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);// 获得该标记的位置在窗口中的位置坐标
        // Moves the anchor 47 screen pixels up and converts it back to map coordinates, so the
        // window sits above the icon; the yOffset of 10 is applied on top of that.
        p.y -= 47;// 将坐标往屏幕上方移动47像素
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);// 将往上移动之后的标记的位置坐标转化成地理坐标；

        // 参数  view -- 需要显示的view ，  position -- view所显示的位置坐标 ， yOffset -- view的位置纵坐标偏移值
        InfoWindow mInfoWindow = new InfoWindow(markLayout, llInfo, 10);

        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    // 定位接口监听函数
    public class LocationListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            if (location == null) {
                // 为空时表明还没有拿到地址位置
                return;
            } else {

                location.getRadius();
                latitude = location.getLatitude();
                longtitude = location.getLongitude();

                MyLocationData.Builder locationData = new MyLocationData.Builder();
                // Accuracy 0 is passed in place of the fix's radius.
                locationData.accuracy(0);
                locationData.latitude(latitude);
                locationData.longitude(longtitude);
                locationData.direction(myCurrentX);
                MyLocationData data = locationData.build();
                // 将定位数据设置到BaiduMap中，然后Baidumap就会给我们显示哦
                mBaiduMap.setMyLocationData(data);
                // 自定义图标
                changeLocationIcon();
                // The address string from the fix; it is also shown in the bottom sheet header.
                sLocation = location.getAddrStr();
                tv_location.setText(""+sLocation);
                loc_now = new Location(latitude,longtitude,sLocation);
                latLng_start = new LatLng(latitude,longtitude);
                // The first fix centres the map at zoom fcurrent. firstLoc holds until a fix
                // arrives with parks loaded; that fix computes the distance from here to every
                // park.
                if (firstLoc)
                {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(latitude, longtitude));
                    builder.zoom(fcurrent);
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newMapStatus(builder.build());
                    // The builder is rebuilt on every fix while firstLoc is true, but the
                    // animation runs only once.
                    if (!mapCentred) {
                        mBaiduMap.animateMapStatus(u);
                        mapCentred = true;
                    }
                    //用当前位置计算到各停车场的距离
                    if(parkInfoList== null||parkInfoList.size()<=0){
                        // An empty list keeps firstLoc true, so the distance pass is retried on the
                        // next fix, by which time the query may have filled the list.
                        firstLoc = true;
                    }else {
                        for (int i = 0; i < parkInfoList.size(); i++) {
                        // Each GetInstence gets the fix, site i's point, the list and the index.
                        // Its callback may hand back a list that replaces parkInfoList.
                        latlng_end = new LatLng(Double.parseDouble(parkInfoList.get(i).getLatitude()), Double.parseDouble(parkInfoList.get(i).getLongitude()));
                        GetInstence getInstence = new GetInstence(latLng_start, latlng_end, ParkActivity.this,parkInfoList, i);
                        getInstence.distance(new GetInstence.DistanceImp() {
                            @Override
                            public void setDistance(List<ParkInfo> list, int dispoint) {
                                parkInfoList = list;
                            }
                        });
                        getInstence.cal();
                    }
                        // Cleared only after distances have been requested for every site, so
                        // later fixes skip this block until a refresh tap.
                        firstLoc = false;
                        //距离最近的停车场 展示到控件
                        //获取距离
                        tv_distance.setText(parkInfoList.get(0).getDistance()+"km");
                        //停车场个数
                        tv_number.setText(parkInfoList.size()+"个");
                        tv_more_park.setText("查看附近"+parkInfoList.size()+"个停车场");
                        //最近停车场名称
                        tv_map_name.setText(parkInfoList.get(0).getName());
                        //费用
                        tv_map_detail.setText(parkInfoList.get(0).getFeeLevel() + "·" + parkInfoList.get(0).getOpen()+"泊位");
                        loc_end =new Location(Double.parseDouble(parkInfoList.get(0).getLatitude()),Double.parseDouble(parkInfoList.get(0).getLongitude()),parkInfoList.get(0).getName());
                    }
                }
                // Worked example, counting fixes with sites loaded: fixes 1–5 (mark 0–4) detach
                // the three taps. Fix 6 (mark 5) sorts the list and shows the nearest site,
                // leaving the taps detached. Fix 7 and every later fix reattach them.
                if(parkInfoList!=null&&parkInfoList.size()>0){
                    //第5次定位时按距离排序并刷新最近停车场；之前禁用相关点击，之后恢复
                    if(mark==5){
                        // Sorts by the distance field, ascending, so index 0 becomes the nearest
                        // site.
                        ListUtils.sort(parkInfoList,true,"distance");
                        //距离最近的停车场 展示到控件
                        //获取距离
                        tv_distance.setText(parkInfoList.get(0).getDistance()+"km");
                        //停车场个数
                        tv_number.setText(parkInfoList.size()+"个");
                        tv_more_park.setText("查看附近"+parkInfoList.size()+"个停车场");
                        //最近停车场名称
                        tv_map_name.setText(parkInfoList.get(0).getName());
                        //费用
                        tv_map_detail.setText(parkInfoList.get(0).getFeeLevel() + "·" + parkInfoList.get(0).getOpen()+"泊位");
                        loc_end =new Location(Double.parseDouble(parkInfoList.get(0).getLatitude()),Double.parseDouble(parkInfoList.get(0).getLongitude()),parkInfoList.get(0).getName());
                        // Makes the nearest-site tap target this site.
                        lat_n = Double.parseDouble(parkInfoList.get(0).getLatitude());
                        lon_n = Double.parseDouble(parkInfoList.get(0).getLongitude());
                    }else if(mark<5){
                        tv_more_park.setOnClickListener(null);
                        lin_navigation.setOnClickListener(null);
                        rel_n_park.setOnClickListener(null);
                    }else {
                        tv_more_park.setOnClickListener(ol);
                        lin_navigation.setOnClickListener(ol);
                        rel_n_park.setOnClickListener(ol);
                    }
                    mark++;
                }
            }

        }
    }

    /**
     * Tracks each status change in mapStatus and re-evaluates the zoom buttons.
     */
    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
           ParkActivity.this.mapStatus = mapStatus;
           controlZoomShow();
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }
    };
    /**
     * Bound each time the bottom sheet opens, to show the current address.
     */
    private TextView tv_lv_location;
    class ParkAdapter extends BaseAdapter{
        private List<ParkInfo> parkInfoList;
        private Context context;
        public ParkAdapter(Context context, List<ParkInfo> list){
            //得到升序的list
            ListUtils.sort(list, true, "distance");
            this.context = context;
            this.parkInfoList = list;
        }
        @Override
        public int getCount() {
            return parkInfoList.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the site.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            HoldView holdView = null;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
            // row is first inflated.
            if(view == null){
                holdView = new HoldView();
                view = LayoutInflater.from(context).inflate(R.layout.item_location_detail,null);
                holdView.tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
                holdView.tv_park_detail=(TextView)view.findViewById(R.id.tv_park_detail);
                holdView.tv_park_distance =(TextView)view.findViewById(R.id.tv_park_distance);
                holdView.lin_navigation = (LinearLayout)view.findViewById(R.id.lin_navigation);
                view.setTag(holdView);
            }else
                holdView = (HoldView) view.getTag();
            holdView.tv_park_distance.setText(parkInfoList.get(position).getDistance()+"km");
            holdView.tv_park_name.setText(parkInfoList.get(position).getName());
            holdView.tv_park_detail.setText(parkInfoList.get(position).getFeeLevel()+"·"+parkInfoList.get(position).getOpen()+"泊位");
            // A new listener is built on each bind, so a recycled row captures its current
            // position.
            holdView.lin_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // loc_end was assigned just above, so only a missing loc_now can stop the
                    // dialog.
                    loc_end =new Location(Double.parseDouble(parkInfoList.get(position).getLatitude()),Double.parseDouble(parkInfoList.get(position).getLongitude()),parkInfoList.get(position).getName());
                    if(loc_now == null||loc_end == null)
                        return;
                    new NativeDialog(context, loc_now, loc_end).show();
                }
            });
            return view;
        }
        /**
         * Caches a row's views so a recycled row skips repeated lookups.
         */
        class HoldView{
            private TextView tv_park_name,tv_park_detail;
            private TextView tv_park_distance;//距离
            private LinearLayout lin_navigation;//导航
        }
    }

    private void queryParkLocation()
    {
        final Gson gson = new Gson();

        Map<String, String> params = new HashMap<String, String>();
        // Asks for the first page of up to 100 records.
        params.put("catalogId", "135");
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        params.put("sourceType", "01");

        // The map becomes the JSON body of the POST.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do", jsonObject,
                new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                            try {
                                // Only the value "1" counts as success. Any other value shows a
                                // toast and leaves the current list and markers as they are.
                                if("1".equals(jsonObject.getString("result"))) {
                                    // The list is cleared only after a successful result is seen.
                                    parkInfoList.clear();
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    listData = gson.fromJson(array.toString(), new TypeToken<List<SportActivityBean.ActivityBean>>() {}.getType());

                                    // With zero records the list stays empty, and nothing else
                                    // changes.
                                    int count = listData.size();
                                    //判断是否有数据返回
                                    if(count!=0){
                                        for (int i = 0; i<count; i++) {
                                            // A new ParkInfo per record keeps the list entries
                                            // distinct objects. Properties are matched by rowKey:
                                            // unknown keys are ignored and a repeated key keeps
                                            // the last value. A record whose latitude or
                                            // longitude is not a numeric string is left out,
                                            // because both are parsed with Double.parseDouble below.
                                            parrkInfo = new ParkInfo();
                                        for(int j = 0;j<listData.get(i).getProperties().size();j++) {

                                            if ("name".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setName(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("address".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setAddress(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("open".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setOpen(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("latitude".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setLatitude(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("berth".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setBerth(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("feeLevel".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setFeeLevel(listData.get(i).getProperties().get(j).getRowValue());
                                            } else if ("longitude".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                                parrkInfo.setLongitude(listData.get(i).getProperties().get(j).getRowValue());
                                            }
                                        }
                                            //添加到全局集合
                                        if (isNumber(parrkInfo.getLatitude()) && isNumber(parrkInfo.getLongitude()))
                                            parkInfoList.add(parrkInfo);
                                        }
                                        // If every record was dropped, the earlier markers stay on
                                        // the map and the panel is left unchanged.
                                        if (parkInfoList.isEmpty())
                                            return;
                                        //经纬度转换
                                        for (int i = 0; i < parkInfoList.size(); i++) {
                                            //转换后的百度坐标
                                            HYCoodinates hyCoodinates = HYCoordinateTransform.wgs4490ToBd09(Double.parseDouble(parkInfoList.get(i).getLatitude()),Double.parseDouble(parkInfoList.get(i).getLongitude()));
                                            double latitude_n=hyCoodinates.getLat();
                                            double longtitude_n=hyCoodinates.getLon();
                                            parkInfoList.get(i).setLatitude(""+latitude_n);
                                            parkInfoList.get(i).setLongitude(""+longtitude_n);
                                            latlng_end = new LatLng(Double.parseDouble(parkInfoList.get(i).getLatitude()), Double.parseDouble(parkInfoList.get(i).getLongitude()));
                                        }
                                        //停车场个数
                                        tv_number.setText(parkInfoList.size()+"个");
                                        tv_more_park.setText("查看附近"+parkInfoList.size()+"个停车场");
                                        //最近停车场名称
                                        tv_map_name.setText(parkInfoList.get(0).getName());
                                        //费用
                                        tv_map_detail.setText(parkInfoList.get(0).getFeeLevel() + "·" + parkInfoList.get(0).getOpen()+"泊位");
                                        loc_end = new Location(Double.parseDouble(parkInfoList.get(0).getLatitude()),Double.parseDouble(parkInfoList.get(0).getLongitude()),parkInfoList.get(0).getName());
                                        // Markers are added after the conversion, so they use map
                                        // coordinates.
                                        addMapMarks();
                                    }
                                }else {
                                    Toast.makeText(ParkActivity.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // An exception after the clear leaves the list partly filled or
                                // empty, and the markers are not redrawn.
                                e.printStackTrace();
                            }
                            }
                            },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Toast.makeText(ParkActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
        // Timeout of 15000 ms, one retry, backoff multiplier 1. The retry's timeout grows by 15000
        // × 1 to 30000 ms, so the request can wait about 45 s in total before the error toast.
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        httpRequest.setTag(requestTag);
        // The shared queue runs the request, and the response listeners update this activity's
        // views.
        IpApplication.getHttpQueues().add(httpRequest);
    }

    /**
     * A null input throws NullPointerException and bad text throws NumberFormatException; both are
     * RuntimeExceptions, so both return false. " 12.5 " returns true because parseDouble trims
     * whitespace, and "NaN" also returns true.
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
     * Reference that is reassigned to a new object for each record in the query response.
     */
    private ParkInfo parrkInfo;
    /**
     * Set in setListener; the location listener attaches it to the three detached controls.
     */
    private View.OnClickListener ol;
}
