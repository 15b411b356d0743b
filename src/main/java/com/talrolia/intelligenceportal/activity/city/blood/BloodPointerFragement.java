/*
 * Shows donation points as markers on a Baidu map and lets the user track their own position on
 * it. Each time the fragment becomes visible it sends request 1000005 through HttpManger. The
 * reply reaches onPostHandle, which stores the list and calls showLocation to draw one marker per
 * entry. Tapping a marker finds its index, and getView builds an info window from the entry at
 * that same index, so mMarkerA and bloodPointerList must stay in the same order. The location
 * button restarts a LocationClient whose listener moves the camera on the first fix only.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodPointerList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;

/**
 * 网点
 */
public class BloodPointerFragement extends BaseFragment {

    private MapView mMapView;
    private BloodRecordMainActivity mActivity;
    private ImageView imgLocation;

    private BitmapDescriptor mCurrentMarker;
    private final boolean isFirst = true;  //是不是第一次定位
    // 定位图层显示方式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;
    /**
     * True means the next location fix also moves the camera there. The listener clears it after
     * that fix, and the location button sets it again.
     */
    private boolean isFirstLoc = true; //是否首次定位
    LocationClient mLocClient;
    /**
     * One listener instance is registered on every new LocationClient, so all clients share the
     * isFirstLoc state.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private BitmapDescriptor markerIcon;

    //地址信息
    private HttpManger httpManger;
    private BloodPointerList bloodPointerList;

    public BloodPointerFragement() {

    }

    public static BloodPointerFragement newInstance() {
            return new BloodPointerFragement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be BloodRecordMainActivity, because its mPopupDialog serves as this
        // fragment's loading indicator.
        mActivity = (BloodRecordMainActivity) getActivity();
        // Responses come back through mHandler to onPostHandle; the request path depends on this
        // object being built here.
        httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler, mActivity);
        View view = inflater.inflate(R.layout.bloodpointer, null);
        initMapRes(view);
        // Must run after initMapRes, because it needs mBaiduMap to be set.
        moveToXJK();
        return view;
    }

    private void initMapRes(View view) {
        mMapView = (MapView) view.findViewById(R.id.bmapsview);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.blood_pointer_bg);
        imgLocation = (ImageView) view.findViewById(R.id.imgLocation);
        mBaiduMap = mMapView.getMap();
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag makes the first fix from the new client recenter the map, not
                // just move the dot.
                isFirstLoc = true;
                initLocation();
            }
        });
    }

    @Override
    protected void onPostHandle(int id, Object object, boolean isSucceed, int statusCode, String message) {
        super.onPostHandle(id, object, isSucceed, statusCode, message);
        // Closes the loading dialog opened in sendQueryBloodBcpEntity, for both success and
        // failure.
        if (mActivity.mPopupDialog != null && mActivity.mPopupDialog.isShowing())
            mActivity.mPopupDialog.dismiss();
        if(isSucceed){
            switch (id){
                // Matches the id sent in sendQueryBloodBcpEntity; responses with any other id are
                // ignored.
                case 1000005:
                  // Kept in a field because getView later reads entries by marker index from this
                  // same list.
                  bloodPointerList = (BloodPointerList) object;
                    showLocation(bloodPointerList.getBloodBcpEntityList());
                    break;
            }
        }else{
            // An empty message is treated as a connectivity failure; any other text is shown to
            // the user as given.
            if("".equals(message)){
                NetworkUtils.showNetWorkError(mActivity);
            }else Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
        }

    }
    private void sendQueryBloodBcpEntity(){
        if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing())
            mActivity.mPopupDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent with an empty parameter map; the id alone selects the query.
        httpManger.httpRequest(1000005, params);
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before the map is torn down, so the listener gets no
        // further fixes for a destroyed map.
        if (mLocClient != null)
            mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        if (null != mCurrentMarker)
            mCurrentMarker.recycle();
        // The marker bitmap is shared by all markers, so it is released only once, here.
        markerIcon.recycle();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    /**
     * 初始化
     */
    private void initLocation() {
        // 地图初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        // Stops the previous client, so repeated button taps leave only one client delivering
        // fixes.
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(myListener);
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 返回的定位结果包含手机机头的方向
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_my_loc);
        // The second argument enables the direction arrow, drawn with the map_my_loc icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 rather than taken from the fix, and the accuracy circle
            // uses the fix radius.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix after initLocation animates to zoom 18; later fixes, every 5000
            // ms, only move the dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * Entry i is the marker for list item i; the click handler and getView rely on this order.
     */
    private Marker[] mMarkerA;
    private InfoWindow mInfoWindow;

    private void showLocation(final List<BloodBcpEntity> tempList) {
        // 初始化地图
        mBaiduMap = mMapView.getMap();
        // Removes the markers from the previous response first, because every visit to the page
        // queries again and would otherwise stack duplicates.
        if (mMarkerA != null) {
            for (Marker old : mMarkerA) {
                if (old != null)
                    old.remove();
            }
        }
        mMarkerA = new Marker[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            BloodBcpEntity bcp = tempList.get(i);
            // Coordinates arrive as strings; a non-numeric value throws NumberFormatException and
            // stops the loop.
            LatLng pt = new LatLng(Double.parseDouble(bcp.getLatitude())
                                    , Double.parseDouble(bcp.getLongitude()));

            MarkerOptions markeroptions = new MarkerOptions().position(pt)
                    .icon(markerIcon).zIndex(14);
            mMarkerA[i] = (Marker) mBaiduMap.addOverlay(markeroptions);
        }
        // Replaces any earlier listener; this one captures the current tempList.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(Marker marker) {
                for (int i = 0; i < tempList.size(); i++) {
                    // Markers are matched by identity against mMarkerA to recover the list index.
                    // The click is consumed (returns true) even when no marker matches.
                    if (marker == mMarkerA[i]) {
                        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                            }
                        };
                        LatLng ll = marker.getPosition();
                        // The window is a bitmap of the view from getView, drawn 47 pixels above
                        // the marker point.
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(getView(i)), ll, -47,
                                listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        break;
                    }
                }
                return true;
            }
        });
        // 点击地图隐藏信息窗
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }

            public void onMapPoiClick(MapPoi poi) {

            }
        });
    }


    private View getView(int i) {

        View view=LayoutInflater.from(mActivity).inflate(R.layout.blood_pointer_info, null);
        TextView textView1=(TextView) view.findViewById(R.id.text_name);
        TextView textView2=(TextView) view.findViewById(R.id.text_add);
        LinearLayout linear_Tel=(LinearLayout) view.findViewById(R.id.linear_tel);
        BloodBcpEntity bcp=bloodPointerList.getBloodBcpEntityList().get(i);
        textView1.setText(bcp.getPointName());
        textView2.setText(bcp.getLocation());
        int mapOverlayWidth = getResources().getInteger(R.integer.map_overlay_width);
        // Roughly estimates the text width as the character count times the text size in pixels.
        // For example, 20 characters at 30 px is 600; if map_overlay_width is 500, the field is
        // fixed at 500 wide so the address wraps.
        if((bcp.getLocation().length() * textView2.getTextSize()) > mapOverlayWidth) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mapOverlayWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView2.setLayoutParams(params);
        }
        // The phone field holds space-separated numbers; "A B" gives two rows, each set up to dial
        // its own number.
        final String[] tels = bcp.getTelePhone().split(" ");
        for(int k=0;k<tels.length;k++){
            // The loop index is copied into a final variable so the click listener can use it.
            final int index = k;
            View view2=LayoutInflater.from(mActivity).inflate(R.layout.blood_pointer_tel_item,null);
            TextView textView3=(TextView) view2.findViewById(R.id.text_tel);
            textView3.setText(tels[k]);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstRegister.isShowGrid=true;
                    Uri uri = Uri.parse("tel:" + tels[index]);
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    mActivity.startActivity(intent);
                }
            });
            linear_Tel.addView(view2);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Queries again each time the page becomes visible; showLocation removes the old markers
        // before adding new ones.
        if (isVisibleToUser) {
            sendQueryBloodBcpEntity();
        }
    }

    /**
     * 移动到新街口
     */
    private void moveToXJK() {
        // Sets a fixed start point at zoom 12 without animation, before any location fix arrives.
        LatLng latLng = new LatLng(32.047999, 118.790610);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 12);
        mBaiduMap.setMapStatus(u);
    }

}
