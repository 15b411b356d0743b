/*
 * Runs a 120 emergency-call screen built on a Baidu map. onCreate binds the views, prefills the
 * phone row from the SIM and starts a location client that delivers a fix every 5000 ms. Only the
 * first fix is drawn and uploaded automatically; later fixes are just kept in curLocation until
 * the GPS button redraws and re-uploads it. The fields latitude and lontitude hold the point to
 * report, overwritten either by a GPS fix or by a tap on the map. When call is pressed, the phone
 * number and those coordinates are reported. One edit panel serves both the address and phone
 * rows, and isEdtAddress decides which row the confirm button writes back to.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.emergencytreatment.EmergencyTreatmentUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 120急救界面：启动后自动定位，也可在地图上点选位置，拨打120并上报位置信息
 */
public class EmergencyTreatmentActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout butBack;
	private TextView textTitle;

	private MapView mMapView;
	private Button butGps, butChoose, butCall, butConfirm, butZoomIn, butZoomOut;
	private RelativeLayout layoutAddressInfo, layoutPhoneNum,
			layoutEditInfo;
	private TextView textEdtTitle, textAddress, textPhoneNum;
	private EditText edtInput;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;

	/**
	 * Stays true until the first non-null fix arrives, so setLocation runs automatically only
	 * once.
	 */
	private boolean isFirstLoc = true;// 是否首次定位

	private String address = "";
	/**
	 * Both values stay 0.0 until a fix is drawn or the map is tapped; the call button treats that
	 * pair as no position and skips the report.
	 */
	private double latitude, lontitude;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only drives button highlighting; map taps move the point whether or not this is set.
	 */
	private boolean isChooseLocation = false;
	/**
	 * True while the shared edit panel edits the address, false while it edits the phone number.
	 */
	private boolean isEdtAddress = false;
	/**
	 * Latest non-null fix, replaced on every listener callback, and read by setLocation when the
	 * GPS button is pressed.
	 */
	private BDLocation curLocation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_treatment);
		initView();
	}

	/**
	 * Marker icon handed to the my-location layer in initMap.
	 */
	private BitmapDescriptor bdMyLoc = BitmapDescriptorFactory
			.fromResource(R.drawable.map_my_loc);

	private void initView() {
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		mMapView = (MapView) findViewById(R.id.mapview);

		layoutPhoneNum = (RelativeLayout) findViewById(R.id.emergency_treatment_phonenumlayout);
		layoutEditInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_editlayout);
		edtInput = (EditText) findViewById(R.id.emergency_treatment_edit);

		butGps = (Button) findViewById(R.id.emergency_treatment_gps);
		butChoose = (Button) findViewById(R.id.emergency_treatment_choose);
		butCall = (Button) findViewById(R.id.emergency_treatment_call);
		butConfirm = (Button) findViewById(R.id.emergency_treatment_confirm);

		textEdtTitle = (TextView) findViewById(R.id.emergency_treatment_title);
		textAddress = (TextView) findViewById(R.id.emergency_treatment_address);
		textPhoneNum = (TextView) findViewById(R.id.emergency_treatment_phonenum);

		layoutAddressInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_addresslayout);
		layoutEditInfo = (RelativeLayout) findViewById(R.id.emergency_treatment_editlayout);

		butZoomIn = (Button) findViewById(R.id.emergency_treatment_zoomin);
		butZoomOut = (Button) findViewById(R.id.emergency_treatment_zoomout);

		textTitle.setText("120急救");
		// Prefills the phone row with the SIM's line-1 number after formatting; the user can still
		// replace it through the edit panel.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		String phoneNum = tm.getLine1Number();
		phoneNum = EmergencyTreatmentUtil.formatPhoneNum(phoneNum);
		textPhoneNum.setText(phoneNum);

		butBack.setOnClickListener(this);
		butConfirm.setOnClickListener(this);
		butChoose.setOnClickListener(this);
		butGps.setOnClickListener(this);
		layoutAddressInfo.setOnClickListener(this);
		layoutPhoneNum.setOnClickListener(this);
		butCall.setOnClickListener(this);
		butZoomIn.setOnClickListener(this);
		butZoomOut.setOnClickListener(this);

		initMap();
	}

	private void initMap() {
		// 定位初始化
		mBaiduMap = mMapView.getMap();
		// Fixed start view at zoom 16, shown until the first fix or a tap recenters the map.
		LatLng clCenter = new LatLng(32.005, 118.73);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(clCenter, 16);
		mBaiduMap.setMapStatus(u);
		mLocClient = new LocationClient(this);
		// The listener is registered and the options set before start() so the first fix reaches
		// onReceiveLocation.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// NORMAL mode draws bdMyLoc at the set position with heading enabled, without making the
		// camera follow it.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, bdMyLoc));
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapPoiClick(MapPoi poi) {

			}

			@Override
			public void onMapClick(LatLng point) {
				// A tap switches into choose mode the first time; later taps skip the recolouring.
				if (!isChooseLocation) {
					butGps.setTextColor(getResources().getColor(
							com.webank.mbank.ocr.R.color.white));
					butChoose.setTextColor(getResources().getColor(
							R.color.family_oriange));
					isChooseLocation = true;
				}

				// The tapped point carries zero accuracy and heading because it is a manual pick,
				// not a measured fix.
				MyLocationData data = new MyLocationData.Builder()
						.accuracy(0f).direction(0)
						.latitude(point.latitude)
						.longitude(point.longitude).build();
				mBaiduMap.setMyLocationData(data);
				// These become the coordinates the call button reports.
				latitude = data.latitude;
				lontitude = data.longitude;
				mBaiduMap
						.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
			}
		});
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("--onreceivelocation--" + location);
			// A null fix is ignored, so curLocation keeps the previous value.
			if (location == null)
				return;

			curLocation = location;
			// Later fixes are only stored, so a point the user picked on the map is not
			// overwritten by the periodic updates.
			if (isFirstLoc) {
				setLocation();
			}
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Does nothing before the first fix. Otherwise it uploads the raw coordinates as strings
	 * (32.01 becomes "32.01"), moves the marker with the fix's radius and heading, copies the
	 * point into latitude/lontitude and pans the map there.
	 */
	private void setLocation() {
		if (curLocation == null) {
			return;
		}
		sendCreateInfoUpload(curLocation.getLatitude() + "",
				curLocation.getLongitude() + "");
		LatLng ll = new LatLng(curLocation.getLatitude(),
				curLocation.getLongitude());
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(curLocation.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(curLocation.getDirection())
				.latitude(ll.latitude).longitude(ll.longitude).build();
		mBaiduMap.setMyLocationData(locData);
		latitude = locData.latitude;
		lontitude = locData.longitude;
		mBaiduMap
				.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(ll));

	}

	@Override
	public void onDestroy() {
		// Location updates stop first, so the listener no longer feeds data to a map that is being
		// torn down.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// MapView must receive the activity's pause and resume calls for the map SDK to manage
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			back();
			break;
		case R.id.emergency_treatment_confirm:
			// The address is written back even when the input is empty, while an empty phone input
			// keeps the number already shown.
			if (isEdtAddress)
				textAddress.setText(edtInput.getText());
			else if (!edtInput.getText().toString().equals(""))
				textPhoneNum.setText(edtInput.getText());
			layoutEditInfo.setVisibility(View.GONE);
			hideInputMethod();
			break;
		case R.id.emergency_treatment_call:
			// Non-empty phone edit text replaces the shown phone number before it is reported.
			if (!isEdtAddress && !edtInput.getText().toString().equals(""))
				textPhoneNum.setText(edtInput.getText());
			// The call starts first. Once a position is known, the report then goes out with
			// coordinates converted by FamilyUtil, unlike the raw values sent by sendCreateInfoUpload.
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + 120));
			startActivity(it);
			// Example: with no fix yet and no tap, both values are 0.0, so the call is placed and
			// nothing is reported.
			if (latitude != 0 || lontitude != 0) {
				LatLng ll = new LatLng(latitude, lontitude);
				ll = FamilyUtil.getInstance().convertCoord(ll);
				EmergencyTreatmentUtil.sendUpdateLoc(textPhoneNum.getText()
						.toString(), "" + ll.latitude, "" + ll.longitude);
			}
			// Hide the keyboard only after any report has been sent.
			hideInputMethod();
			break;
		case R.id.emergency_treatment_choose:
			// Only marks choose mode; the actual point is set by the next map tap.
			butGps.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
			butChoose.setTextColor(getResources().getColor(
					R.color.family_oriange));
			isChooseLocation = true;
			break;
		case R.id.emergency_treatment_gps:
			butGps.setTextColor(getResources().getColor(
					R.color.family_oriange));
			butChoose.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
			isChooseLocation = false;
			// Returns the marker to the latest fix and uploads it again; before any fix only the
			// button colours change.
			setLocation();
			break;
		case R.id.emergency_treatment_addresslayout:
			// Opens the shared panel prefilled with the current address; confirm later copies the
			// input back.
			layoutEditInfo.setVisibility(View.VISIBLE);
			layoutEditInfo.requestFocus();
			textEdtTitle.setText("修改地址");
			edtInput.setText(textAddress.getText());
			isEdtAddress = true;
			break;
		case R.id.emergency_treatment_phonenumlayout:
			layoutEditInfo.setVisibility(View.VISIBLE);
			layoutEditInfo.requestFocus();
			textEdtTitle.setText("修改电话");
			edtInput.setText(textPhoneNum.getText());
			isEdtAddress = false;
			break;
		case R.id.emergency_treatment_zoomin:
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.emergency_treatment_zoomout:
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// While the edit panel is open, back only closes it; a second back finishes the activity.
		// onBackPressed routes through here, so the system back key behaves the same way.
		if (layoutEditInfo.getVisibility() == View.VISIBLE) {
			layoutEditInfo.setVisibility(View.GONE);
		} else
			finish();
	}

	/**
	 * Any failure while hiding the keyboard is printed and ignored so the click handling
	 * continues.
	 */
	private void hideInputMethod() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new HttpManger for each upload; the coordinates go as strings with the module key,
	 * under request code 2708, and the reply is delivered to the inherited mHandler.
	 */
	private void sendCreateInfoUpload(String latitude, String lontitude) {
		HttpManger httpmgr = new HttpManger(this, mHandler, this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("latitude", latitude);
		param.put("longitude", lontitude);
		param.put("moudlekey", "cs120");
		httpmgr.httpRequest(2708, param);
	}
}
