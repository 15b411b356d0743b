/*
 * Shows public bike stations as markers on a map around the user's position. On creation the
 * station list is read from the local database when the stored "bicyle_version" preference matches
 * the configured one; otherwise it is requested from the server with request 8000. Either path
 * then starts a timer that requests live counts (2973) every three minutes. Each count response is
 * merged into stationList, and once curLoc is known the stations within MINDISTANCE are drawn
 * first and the whole list 500 ms later. MyLocationListener keeps curLoc current and uploads the
 * first fix, and tapping a marker maps its z-index back into drawnStations to fill the info
 * window.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.db.DataUtil;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationEntity;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公共自行车
 */
public class CityPublicBikeActivity extends BaseActivity{

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    //显示位置图标
    private BitmapDescriptor mMarkerOrange = BitmapDescriptorFactory.fromResource(R.drawable.ico_bike_ora);
    private BitmapDescriptor mMarkerGreen = BitmapDescriptorFactory.fromResource(R.drawable.ico_bike_green);
    private BitmapDescriptor mMarkerRed = BitmapDescriptorFactory.fromResource(R.drawable.ico_bike_red);
    private BitmapDescriptor mMarkerBlue = BitmapDescriptorFactory.fromResource(R.drawable.ico_bike_blue);
    /**
     * Icon for the user's own position, passed to MyLocationConfiguration in onCreate; it and the
     * four station icons are recycled in onDestroy.
     */
    private BitmapDescriptor mMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_my_loc);
    private MyLocationConfiguration.LocationMode mLocationMode;
    private LatLng llInit;      //地图默认初始化位置
    private LatLng llError;
    private LocationClient mLocClient;
    /**
     * Only the first successful fix uploads the position and zooms the map to level 18; later
     * fixes only move the location dot.
     */
    boolean isFirstLoc = true;
    private MyLocationListener myListener;

    private RelativeLayout butLeft;
    private LinearLayout btn_banka_shuoming;//办卡说明
    private LinearLayout btn_banka_dian;//办卡点
    private TextView textTitle;

    private HttpManger http;

    private boolean isUpdate=false;

    private Timer timer;
    private View bike_pop_view;
    private TextView station_name;
    private TextView station_loc;
    private TextView useable_num;
    private TextView kongwei_num;
    private TextView go_to_place;
    private InfoWindow mInfoWindow;
    private BikeStationList stationList;
    /**
     * Starts empty and is replaced by every count response, so the listener's size() > 0 checks
     * fail until the first 2973 response has arrived.
     */
    List<BikeStationEntity> bikeStations = new ArrayList<BikeStationEntity>();
    /**
     * Stays null until drawScopeNearBy runs for the first time. The listener reads null as "not
     * drawn yet", so it starts the nearby drawing at most once.
     */
    List<BikeStationEntity> nearByBikeStations =null;
    /**
     * The list passed to the most recent drawScope call. Marker z-indexes are positions in this
     * list, so it must be the list whose markers are on the map.
     */
    private List<BikeStationEntity> drawnStations;

    /**
     * Radius in metres, the unit DistanceUtil.getDistance returns, used by getNearByStations for
     * the first quick draw.
     */
    public static final int MINDISTANCE = 2000;//地图显示的半径

    /**
     * Last position from the listener, either a real fix or the fixed fallback point. No station
     * drawing happens while it is null.
     */
    LatLng curLoc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.city_public_bike);

        // Inflated once and reused: each marker tap overwrites its text views and renders it to a
        // bitmap with fromView.
        bike_pop_view = getLayoutInflater().inflate(R.layout.bike_pop_view, null);
        station_name = (TextView)bike_pop_view.findViewById(R.id.station_name_text);
        station_loc = (TextView)bike_pop_view.findViewById(R.id.station_loc);
        useable_num = (TextView)bike_pop_view.findViewById(R.id.useable_num);
        kongwei_num = (TextView)bike_pop_view.findViewById(R.id.kongwei_num);
        go_to_place = (TextView)bike_pop_view.findViewById(R.id.go_to_place);


        llInit = new LatLng(32.079022, 118.803945);
        llError = new LatLng(32.079022, 118.803945);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setTextColor(getResources().getColor(R.color.color_new_module));
        textTitle.setText("公共自行车");
        //返回控件
        butLeft = (RelativeLayout) this.findViewById(R.id.btn_left);
        btn_banka_shuoming = (LinearLayout) this.findViewById(R.id.btn_banka_shuoming);
        btn_banka_dian = (LinearLayout) this.findViewById(R.id.btn_banka_dian);

        butLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//返回
                finish();
            }
        });

        btn_banka_shuoming.setOnClickListener(new View.OnClickListener() {//办卡说明

            @Override
            public void onClick(View v) {
                // The tap does nothing unless the config map has this key with a non-empty value;
                // the card-point button below follows the same rule.
                if(IpApplication.configMap.containsKey("bicyle_cardInstructions")&&!"".equals(IpApplication.configMap.get("bicyle_cardInstructions").getValue())){
                    String url = IpApplication.configMap.get("bicyle_cardInstructions").getValue();
                    Intent in = new Intent(CityPublicBikeActivity.this, MoudleWebActivity.class);
                    in.putExtra("url",url);
                    in.putExtra("title","公共自行车办卡说明");
                    in.putExtra("key","cszxc_bksm");
                    startActivity(in);
                }
            }
        });
        btn_banka_dian.setOnClickListener(new View.OnClickListener() {//办卡点

            @Override
            public void onClick(View v) {
                if(IpApplication.configMap.containsKey("bicyle_cardPlace")&&!"".equals(IpApplication.configMap.get("bicyle_cardPlace").getValue())){
                    String url = IpApplication.configMap.get("bicyle_cardPlace").getValue();
                    Intent in = new Intent(CityPublicBikeActivity.this, MoudleWebActivity.class);
                    in.putExtra("url",url);
                    in.putExtra("title","公共自行车办卡点");
                    in.putExtra("key","cszxc_bkd");
                    startActivity(in);
                }
            }
        });
        // Responses to every httpRequest made through this manager come back to onPostHandle,
        // keyed by request id.
        http = new HttpManger(CityPublicBikeActivity.this,mHandler,CityPublicBikeActivity.this);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapsview);
        mBaiduMap = mMapView.getMap();

        // 定位初始化
        mLocClient = new LocationClient(this);
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // With a 5000 ms scan span the listener fires repeatedly, so curLoc keeps following the
        // device.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode with direction enabled (the true argument) and mMarker as the custom
        // location icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mLocationMode, true, mMarker));
        // Starts at llInit with zoom 12 until the first fix animates to zoom 18.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(llInit.latitude,llInit.longitude), 12.0f));//切换地图位置

        // The cache is used only if the stored version is non-empty and equals the configured one.
        // For example, stored "3" and config "3" read the database. A missing config key leaves
        // version "", which never equals a non-empty stored value, so the network path runs.
        String version="";
        if(IpApplication.configMap!=null&&IpApplication.configMap.containsKey("bicyle_version")){
            version=IpApplication.configMap.get("bicyle_version").getValue();
        }
        String oldversion=IpApplication.getInstance().getPublicSharedPreference(CityPublicBikeActivity.this, "bicyle_version");

        try {
            if(!oldversion.equals("")&&oldversion.equals(version)){
                List<BikeStationEntity> queryForAll = DataUtil.GetInstance().getDao(this, BikeStationEntity.class)
                        .queryForAll();
                // An empty table leaves stationList null, so the request below still runs.
                if(queryForAll.size()>0){
                    stationList = new BikeStationList();
                    System.out.println("-----stationList-------"+queryForAll.size());
                    stationList.setBicycleEntities(queryForAll);
                    startTimer();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // stationList is still null when there is no usable cache: a version mismatch, an empty
        // table or an SQLException. Request 8000 fetches the list, and its success handler starts
        // the timer.
        if(stationList==null){
            HashMap<String, String> data = new HashMap<String, String>();
            http.httpRequest(8000, data,false);
        }

        // mPopupDialog is dismissed later by the delayed full draw, by the location fallback, or
        // by a failed request.
        if(mPopupDialog != null && !mPopupDialog.isShowing()){
            mPopupDialog.show();
        }

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng ll) {
                // Tapping empty map closes any open station window.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int zIndex = marker.getZIndex();
                // drawScope stores each station's index in the list it drew as the marker's z-index.
                BikeStationEntity bikeStationEntity = drawnStations.get(zIndex);
                LatLng position = marker.getPosition();
                station_name.setText(bikeStationEntity.getStationName());
                station_loc.setText(bikeStationEntity.getAreaName());
                // Only when both counts are "0" are they shown as "--". For example, "0" available
                // with "5" vacancies still shows the numbers.
                if("0".equals(bikeStationEntity.getArailableCount())&&"0".equals(bikeStationEntity.getVacanciesCount())){
                    useable_num.setText("--"+"辆");
                    kongwei_num.setText("--"+"辆");
                }else{
                    useable_num.setText(bikeStationEntity.getArailableCount()+"辆");
                    kongwei_num.setText(bikeStationEntity.getVacanciesCount()+"辆");
                }
                //创建InfoWindow的点击事件监听者
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                //创建InfoWindow
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(bike_pop_view), position, -47, listener);
                // Centres the map on the tapped station before showing its window.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));

                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
        ShareUtil.getInstance().shareStaticOper(CityPublicBikeActivity.this, "cszxc");
    }

    private void startTimer() {

        // Each call creates a new Timer; the task runs on the timer thread, so it posts to the UI
        // thread before touching the dialog or the HTTP manager.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("-------CITY_QUERY_BIKE_STATION---");
                        if( mPopupDialog != null && !mPopupDialog.isShowing()){
                            mPopupDialog.show();
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Request 2973 asks for the current counts; its response is merged and
                        // drawn in onPostHandle.
                        http.httpRequest(2973, map,false);

                    }
                });
            }
        }, 0 * 1000, 3 * 60 * 1000);
    }

    /**
     * Dispatches results by request id. Success with 8000 sets up the station list, success with
     * 2973 refreshes counts and markers, and any failure hides the dialog and reports an error.
     */
    @Override
    protected void onPostHandle(int id, Object message, boolean isSuccess,
                                int arg0) {
        super.onPostHandle(id, message, isSuccess, arg0);
        if (isSuccess) {
            switch (id) {
                case 8000://获取公共自行车站点信息
                    System.out.println("----bikestation---");
                    // mMapView is set to null in onDestroy, so a response that arrives after the
                    // activity is gone is ignored.
                    if(mMapView==null){
                        return;
                    }
                    // Replaces any previous list. The version stored below is what onCreate
                    // compares on the next launch.
                    stationList = (BikeStationList)message;
                    String version="";
                    if(IpApplication.configMap!=null&&IpApplication.configMap.containsKey("bicyle_version")){
                        version=IpApplication.configMap.get("bicyle_version").getValue();
                        //缓存 bicyle_version
                        IpApplication.getInstance().setPublicSharedPreference(CityPublicBikeActivity.this, "bicyle_version", version);
                        System.out.println("---bicycle--updateVersionTo--"+version);
                    }
                    // The first count request is sent immediately (delay 0), then every 180000 ms
                    // (3 × 60 × 1000).
                    startTimer();
                    break;
                case 2973://获取公共自行车站点数量信息
                    BikeStationList stationListTemp = (BikeStationList)message;
                    // Merges the count response into stationList through attachCountInfo, then
                    // takes its entity list as the new bikeStations.
                    stationList.attachCountInfo(stationListTemp);
                    bikeStations = stationList.getBicycleEntities();
                    // Without a location nothing is drawn here; the listener draws when it gets a
                    // fix, because nearByBikeStations is still null.
                    if(curLoc!=null){
                        drawScopeNearBy(bikeStations);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if(mPopupDialog != null && mPopupDialog.isShowing()){
                mPopupDialog.dismiss();
            }

            // Station requests get a toast; any other id, such as the 2708 location upload, gets
            // the generic network error.
            if(id==2973||id==8000){
                Toast.makeText(CityPublicBikeActivity.this,"网络请求失败，请检查网络！", Toast.LENGTH_LONG).show();
            }else{
                NetworkUtils.showNetWorkError(CityPublicBikeActivity.this);
            }
        }

    }

    /**
     * Keeps the stations whose distance to curLoc is below MINDISTANCE. For example, 1500 m gives
     * 2000 − 1500 = 500 > 0, so the station is kept; exactly 2000 m gives 0, so it is dropped.
     * Coordinates are parsed from strings, so a non-numeric value throws NumberFormatException.
     */
    private List<BikeStationEntity> getNearByStations(LatLng curLoc,List<BikeStationEntity> bikeStations) {
        List<BikeStationEntity> nearBys = new ArrayList<BikeStationEntity>();
        for (int i = 0; i < bikeStations.size(); i++) {
            BikeStationEntity bikeStationEntity = bikeStations.get(i);
            LatLng latlng = new LatLng(Double.parseDouble(bikeStationEntity.getLatitude()), Double.parseDouble(bikeStationEntity.getLongitude()));
            double juli = MINDISTANCE-DistanceUtil.getDistance(curLoc, latlng);
            if(juli>0){
                nearBys.add(bikeStationEntity);
            }
        }
        return nearBys;
    }

    // 先绘制附近的站点，500ms 后再绘制全部站点
    private void drawScopeNearBy(List<BikeStationEntity> stations) {
        // The argument is not used: the field bikeStations is filtered around curLoc, and nothing
        // happens while curLoc is null.
        if(curLoc!=null){
            nearByBikeStations = getNearByStations(curLoc,bikeStations);
            System.out.println("----nearByBikeStations--size---"+nearByBikeStations.size());
            drawScope(nearByBikeStations);
            // The delayed full draw re-checks mMapView because the activity may be destroyed
            // within those 500 ms.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(mMapView!=null){
                        drawScope(bikeStations);
                        if( mPopupDialog != null && mPopupDialog.isShowing()){
                            mPopupDialog.dismiss();
                        }
                    }

                }
            }, 500);


        }
    }

    /**
     * Clears every overlay on the map, including the previous markers, then adds one marker per
     * station. Each marker's z-index is its position in the list so that marker taps can find the
     * station again. Three areaid values get orange, red and green icons; every other value gets
     * blue.
     */
    public void drawScope(List<BikeStationEntity> bikeStations) {
        // Set before drawing so that taps on the new markers index into this list.
        drawnStations = bikeStations;
        try {
            mBaiduMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }//清空地图
        for (int i = 0; i < bikeStations.size(); i++) {
            BikeStationEntity bikeStationEntity = bikeStations.get(i);
            LatLng m15LatLng = new LatLng(Double.parseDouble(bikeStationEntity.getLatitude()), Double.parseDouble(bikeStationEntity.getLongitude()));
            MarkerOptions option=null;
            if(bikeStationEntity.getAreaid().equals("320105")){
                option = new MarkerOptions()
                        .position(m15LatLng)
                        .icon(mMarkerOrange)
                        .zIndex(i);
            }else if(bikeStationEntity.getAreaid().equals("320113")){
                option = new MarkerOptions()
                        .position(m15LatLng)
                        .icon(mMarkerRed)
                        .zIndex(i);
            }else if(bikeStationEntity.getAreaid().equals("320115")){
                option = new MarkerOptions()
                        .position(m15LatLng)
                        .icon(mMarkerGreen)
                        .zIndex(i);
            }else{
                option = new MarkerOptions()
                        .position(m15LatLng)
                        .icon(mMarkerBlue)
                        .zIndex(i);
            }
            mBaiduMap.addOverlay(option);
        }

    }

    /**
     * Destroys the map view, cancels the count timer so no further 2973 requests are sent, stops
     * location updates and recycles the icons. The final null on mMapView is the flag the
     * listener, onPostHandle and the delayed draw check.
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
        mLocClient.stop();

        mMarker.recycle();
        mMarkerGreen.recycle();
        mMarkerOrange.recycle();
        mMarkerRed.recycle();
        mMarkerBlue.recycle();
        mMapView = null;
    }

    /**
     * Forwards the lifecycle so that the map view resumes together with the activity.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Forwards the lifecycle so that the map view pauses together with the activity.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 上送定位信息
     * @param latitude
     * @param longitude
     */
    private void sendCreateInfoUpload(String latitude,String longitude){
        // Sends request 2708 with the coordinates as strings and the module key "cszxc". It is
        // called only for the first successful fix, and a failure falls to the generic network
        // error branch.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("moudlekey", "cszxc");
        http.httpRequest(2708, map);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Called every scan span with a new position. It updates curLoc and the location dot, and
         * it starts the first station drawing once both a position and stations are available.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Location types 167, 63 and 62 are treated as a failed fix. The fallback runs at most
            // once: only while there is no location yet, nothing has been drawn nearby, and
            // stations have loaded. It puts curLoc at a fixed point, draws all stations without
            // the nearby step, and shows the location dot there. Because nearByBikeStations stays
            // null, a later real fix still runs drawScopeNearBy.
            if(location.getLocType()==167||location.getLocType()==63||location.getLocType()==62){//63网络连接失败,网络不同步
                if(curLoc==null&&nearByBikeStations==null&&bikeStations!=null&&bikeStations.size()>0){
                    curLoc = new LatLng(32.047999, 118.790610);
                    drawScope(bikeStations);
                    location.setLatitude(curLoc.latitude);
                    location.setLongitude(curLoc.longitude);
                    LatLng ll = FamilyUtil.getLocation(location);
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(ll.latitude)
                            .longitude(ll.longitude).build();
                    mBaiduMap.setMyLocationData(locData);
                    if( mPopupDialog != null && mPopupDialog.isShowing()){
                        mPopupDialog.dismiss();
                    }
                }
                //定位返回码为:63，之前绘制在地图上，如果有数据
                System.out.println("---locationError---");
                return;
            }
            try {
                // Updated on every good fix, so the next count refresh filters the nearby stations
                // around the newest position.
                curLoc = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstLoc) {
                    sendCreateInfoUpload(""+location.getLatitude(),""+location.getLongitude());
                    isFirstLoc = false;

                    LatLng ll = FamilyUtil.getLocation(location);
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(ll.latitude)
                            .longitude(ll.longitude).build();
                    mBaiduMap.setMyLocationData(locData);

                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(curLoc, 18.0f);
                    mBaiduMap.animateMapStatus(msu);
                }else{
                    LatLng ll = FamilyUtil.getLocation(location);
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(ll.latitude)
                            .longitude(ll.longitude).build();
                    mBaiduMap.setMyLocationData(locData);
                }
                // The listener draws only the first time. After that, redraws come from the 2973
                // responses in onPostHandle.
                if(nearByBikeStations==null&&bikeStations!=null&&bikeStations.size()>0){
                    System.out.println("--bikestation--drawScopeNearBy--1");
                    drawScopeNearBy(bikeStations);
                }

            } catch (Exception e) {
                // Any exception while handling a fix, such as a parse error in the station
                // coordinates, is printed and the fix is dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
