/*
 * Shows the hospitals open for booking, ordered by distance from the user when a position is
 * known. onCreate sends request 2316 and starts Baidu location at the same time. onPostHandle
 * fills hospitalList from the reply, and both it and MyLocationListener pass lat and lon to
 * setData, which fills in each hospital's distance, sorts the list and hands it to the adapter.
 * setData does nothing while the list is empty, so a fix that arrives before the reply changes
 * nothing. Tapping a hospital opens its detail screen. The two header actions open the patient
 * screen or the my-reservation screen, or open ReserToLoginActivity instead.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.park.ListUtils;
import com.talrolia.intelligenceportal.adapter.reservation.ReservationListAdapter;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.reservation.HospitalBean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView text_title,tv_no_data;
	private RelativeLayout btn_left;
	private LinearLayout lin_add_people,lin_no_data;
	private ListView lv_reservation;
	private ImageView img_my_reservation;
	private HttpManger http;
	/**
	 * Replaced as a whole by the parsed server reply. The adapter is given this list when it is
	 * first created and reads it by position, as onItemClick does.
	 */
	private ArrayList<HospitalBean> hospitalList;
	private ReservationListAdapter reservationListAdapter ;
	/**
	 * Written by both the location listener and onPostHandle; 0 in either marks a stored position
	 * that could not be used.
	 */
	private double lat,lon; //定位的经纬度
	public MyLocationListener myListener = new MyLocationListener();
	private LocationClient mLocClient ; //定位
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_list);
		
		// Replies come back through mHandler to onPostHandle, so this helper must exist before
		// getHospitalList sends its request.
		http = new HttpManger(this, mHandler);
		initView();
		setListener();
		getHospitalList();
		initLocation();
	}
	
	private void initView() {
		hospitalList = new ArrayList<HospitalBean>();
		tv_no_data=(TextView)findViewById(R.id.tv_no_data);
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		lin_add_people = (LinearLayout)findViewById(R.id.lin_add_people);
		lin_no_data = (LinearLayout)findViewById(R.id.lin_no_data);
		lv_reservation = (ListView)findViewById(R.id.lv_reservation);
		img_my_reservation = (ImageView)findViewById(R.id.img_my_reservation);
	}
	
	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_add_people.setOnClickListener(this);
		lv_reservation.setOnItemClickListener(this);
		img_my_reservation.setOnClickListener(this);
	}
	
	/**
	 * 开始百度定位
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, so onReceiveLocation keeps firing until setData stops
		// the client.
		option.setScanSpan(1000);

		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	private void getHospitalList() {
		Map<String, String> param = new HashMap<String, String>();
		// Request code 2316 carries no parameters; onPostHandle picks out the reply by the same
		// code.
		http.httpRequest(2316, param);
		// The progress dialog shown here is dismissed at the top of onPostHandle, whether the
		// request succeeded or failed.
		if (mPopupDialog != null&&!mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	/**
	 * 设置数据 进行排序
	 * @param lat2
	 * @param lon2
	 */
	private void setData(double lat2, double lon2) {
		
		LatLng la = new LatLng(lat2, lon2);
		
		// A fix that arrives before the hospital list is loaded sees a size of 0 and changes
		// nothing, so updates keep running until a fix comes after the reply.
		int num = hospitalList.size();
		if(num>0){
			mLocClient.stop();
		}
		if(num>0){
			for(int i=0;i<num;i++){
				try {
					// The distance is in metres. A hospital with an unparsable or missing
					// coordinate is skipped and keeps whatever distance it already had.
					double dis = DistanceUtil.getDistance(la, new LatLng(Double
							.parseDouble(hospitalList.get(i).getHOSPITAL_LAT()), Double
							.parseDouble(hospitalList.get(i).getHOSPITAL_LON())));
					// Locale.US fixes the decimal separator as a dot so the formatted text parses
					// back; a locale with a comma decimal would give "1,2" and throw. Example:
					// 1234.5 m / 1000 = 1.2345, formatted to one decimal as "1.2" and stored as
					// 1.2.
					DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
					String distanceStr = df.format(dis/1000);
					hospitalList.get(i).setDistance(Double.parseDouble(distanceStr));
				} catch (NumberFormatException e) {
					Log.d("---", "异常");
				} catch (NullPointerException e) {
					Log.d("---", "异常");
				}
			}
			// 排序操作
			ListUtils.sort(hospitalList, true, "distance");
			setHospitalList();
		}
	}

	/**
	 * 设置列表
	 */
	private void setHospitalList() {
		// The adapter is built only once; later calls just notify it and rely on it still holding
		// the list that was sorted.
		if(reservationListAdapter==null){
			reservationListAdapter = new ReservationListAdapter(this, hospitalList);
			lv_reservation.setAdapter(reservationListAdapter);
		}else{
			reservationListAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.lin_add_people://添加就诊人

			// Only a real-name state of exactly "0" opens the patient screen; any other value
			// sends the user to ReserToLoginActivity with the same title.
			if("0".equals(IpApplication.getInstance().getRealNameState())){
				Intent PatientActivityIntent=new Intent(ReservationListActivity.this,PatientActivity.class);
				PatientActivityIntent.putExtra("title","就诊人");
				startActivity(PatientActivityIntent);
			}
			else
			{
				Intent ReserToLoginActivityIntent=new Intent(ReservationListActivity.this,ReserToLoginActivity.class);
				ReserToLoginActivityIntent.putExtra("title","就诊人");
				startActivity(ReserToLoginActivityIntent);
			}

			break;
		case R.id.img_my_reservation:// 我的预约
			if("0".equals(IpApplication.getInstance().getRealNameState())){
				Intent MyReserVationActivityIntent=new Intent(ReservationListActivity.this,MyReserVationActivity.class);
				MyReserVationActivityIntent.putExtra("title","我的预约");
				startActivity(MyReserVationActivityIntent);
			}else{
				Intent ReserToLoginActivityIntent=new Intent(ReservationListActivity.this,ReserToLoginActivity.class);
				ReserToLoginActivityIntent.putExtra("title","我的预约");
				startActivity(ReserToLoginActivityIntent);
			}
			break;
		}
	}
	@Override
	protected void onPostHandle(int RequestCode, Object ResultData, boolean success,
			int resultType, String resultMsg) {
		
		// Dismissed before the base handler runs, so the progress dialog does not stay up after a
		// reply.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(RequestCode, ResultData, success, resultType, resultMsg);
		
		if (success) {
		switch (RequestCode) {
		case 2316:
			Gson gson = new Gson();
			try {
				JSONObject jobject = new JSONObject(ResultData.toString());
				JSONArray jarray = jobject.getJSONArray("hospitalList");
				// An empty array keeps the existing list instead of replacing it.
				if(jarray.length()!=0){
					hospitalList = gson.fromJson(jarray.toString(), new TypeToken<List<HospitalBean>>(){}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply shows the error panel but still falls through to the location
				// step below.
				tv_no_data.setText("请求失败，请稍后再试");
				lin_no_data.setVisibility(View.VISIBLE);
			}
			
			
			// The position stored in IpApplication is read as text; a value that fails to parse
			// becomes 0.
			try {
				lat = Double
						.parseDouble(IpApplication.getInstance()
								.getLat());
			} catch (NumberFormatException e) {
				lat = 0.00;
			}
			
			try {
				lon = Double
						.parseDouble(IpApplication.getInstance()
								.getLon());
			} catch (NumberFormatException e) {
				lon = 0.00;
			}
			
			// When both coordinates are known, the list is sorted by distance at once. Otherwise
			// it is shown in server order, and a later fix from the listener can still sort it.
			if(lat!=0.00&&lon!=0.00){
				setData(lat,lon);
			}else{
				setHospitalList();
			}
			break;

		default:
			break;
		}
		
		}else {
			switch (RequestCode) {
			case 2316:
				// The failure text depends on whether the device has a network at all; with a
				// network, the message reports that the request failed.
				if (NetworkUtils.isNetworkAvailable(ReservationListActivity.this)) {
					tv_no_data.setText("请求失败，请稍后再试");
				} else {
					tv_no_data.setText("网络异常，请稍后再试");
				}
				
				lin_no_data.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		Intent mintent = new Intent(ReservationListActivity.this, HospitalDetailActivity.class);
		// position indexes hospitalList directly, so it must match what the adapter shows. The
		// picture extra is the hospital's picture path prefixed with Constants.URLPRE_Hospital.
		mintent.putExtra("title", hospitalList.get(position).getHOSPITAL_NAME());
		mintent.putExtra("hospitalId", hospitalList.get(position).getHOSPITAL_ID());
		mintent.putExtra("img_pic", Constants.URLPRE_Hospital
				+ hospitalList.get(position).getHOSPITAL_PIC());
		startActivity(mintent);
	}
	
	/**
	 * 百度地图
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Runs for every fix. Each one that has a position recomputes all distances and sorts again.
			int locType = location.getLocType();
			// Only GPS, network and offline fixes go on; any other type returns without touching
			// lat and lon.
			if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
					&& locType != BDLocation.TypeOffLineLocation) {
				return;
			}
			lat = location.getLatitude();
			lon = location.getLongitude();

			setData(lat, lon);
		}

	}
	
	@Override
	protected void onDestroy() {
		// Stops further fixes, so the listener no longer calls setData after the activity is gone.
		mLocClient.stop();
		super.onDestroy();
	}

}
