/*
 * Shows one booked appointment passed in as a ResSuccessInfo extra: hospital, section, day and
 * time range, the appointment code as text and as a QR image, and the hospital picture. When the
 * is_finish extra is false, a cancel button opens a confirmation dialog, and confirming sends
 * request 2321 built from the same ResSuccessInfo. The caller learns the outcome from the result
 * code: 2 when the user leaves by the back key or the back button, and 3 after the server confirms
 * a cancellation.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CreateQRCode;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约成功
 */

public class ReservationSuccessActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title,tv_section,tv_hospital,tv_time,tv_code;
	private RelativeLayout btn_left;
	private Button btn_cancel;
	private ImageView img_head,img_qcode,img_qr;
	private HttpManger http;
	/**
	 * Read from the intent in initView and used both for the display and for the cancel request,
	 * so it must be present when the activity starts.
	 */
	private ResSuccessInfo resSuccessInfo;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_success);
		// Must be created before any request, since replies come back through mHandler to
		// onPostHandle.
		http = new HttpManger(this, mHandler);
		
		initView();
		setListener();
	}
	
	private void initView() {
		
		Intent intent = getIntent();
		resSuccessInfo = (ResSuccessInfo) intent.getSerializableExtra("resSuccessInfo");
		text_title = (TextView)findViewById(R.id.text_title);
		tv_section = (TextView)findViewById(R.id.tv_section);
		tv_hospital = (TextView)findViewById(R.id.tv_hospital);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_code = (TextView)findViewById(R.id.tv_code);
		img_head = (ImageView)findViewById(R.id.img_head);
		img_qcode = (ImageView)findViewById(R.id.img_qcode);
		img_qr = (ImageView)findViewById(R.id.img_qr);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		
		// Runs at the end of initView, after every view is found and resSuccessInfo is read,
		// because it writes into those views.
		setBaseInfo();
	}
	
	
	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private void setBaseInfo() {
		
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader with default settings before displayImage below uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(ReservationSuccessActivity.this));
		
		text_title.setText(getIntent().getStringExtra("title"));
		tv_section.setText(resSuccessInfo.getSection());
		tv_hospital.setText(resSuccessInfo.getHospital());
		tv_code.setText(resSuccessInfo.getCodeImg());
		
		BitmapFactory.decodeResource(getResources(),com.hoperun.zxing.client.android.R.drawable.icon);
		// The same code string shown in tv_code is encoded into the QR bitmap.
		Bitmap qrBitmap = CreateQRCode.createImage(resSuccessInfo.getCodeImg());
		img_qr.setImageBitmap(qrBitmap);
		
		
		tv_time.setText(changeTime(resSuccessInfo.getStartTime(),resSuccessInfo.getEndTime()));
		// The same icon appears while loading, on failure and for an empty URL. RGB_565 uses 2
		// bytes a pixel instead of 4 and has no transparency.
		final DisplayImageOptions optionsPic = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.reservation_list_icon)
		.showImageOnFail(R.drawable.reservation_list_icon)
		.showImageForEmptyUri(R.drawable.reservation_list_icon).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.displayImage(getIntent().getStringExtra("img_pic"), img_head, optionsPic);
		
		// A finished appointment shows img_qcode and hides the cancel button; otherwise the button
		// is visible and can cancel.
		boolean flag = getIntent().getBooleanExtra("is_finish", false);
		if(flag){//完成状态
			img_qcode.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.INVISIBLE);
			btn_cancel.setClickable(false);
		}else{
			img_qcode.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Both inputs must match yyyy-MM-dd HH:mm. The result is the start date with weekday and AM/PM
	 * marker from f1, then the start and end clock times in H:mm joined by "~"; for 08:30 to 09:00
	 * the time part reads "8:30~9:00". The weekday and marker follow the default locale. If a
	 * parse fails, the pieces not yet set stay empty, so a bad start time returns just "~".
	 */
	private String changeTime(String starttime,String endtime) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd E a "); 

		SimpleDateFormat f2 = new SimpleDateFormat("H:mm");

		String start_time = "";
		String end_time = "";
		String start = "";
		try {
			start = f1.format(f.parse(starttime));
			start_time = f2.format(f.parse(starttime));
			end_time = f2.format(f.parse(endtime));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return start + start_time + "~" + end_time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			setResult(2,new Intent());
			finish();
			break;
		case R.id.btn_cancel:
			cancelreservationdialog();
			break;
		}
	}
	
	/**
	 * 取消确定对话框
	 * 
	 */
	private void cancelreservationdialog() {
		// Only the OK listener is set, so closing the dialog any other way sends nothing.
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示","是否取消预约？", "取 消", "确 定");
		dialog.show(getSupportFragmentManager(), "");
		dialog.setOkListener(new CustomDialogListener() {
			@Override
			public void Onclick() {
				//发送取消预约请求
				getcancelAppointment();
			}
		});
	}
	
	private void getcancelAppointment() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("hospitalId", resSuccessInfo.getHospitalId());//院区id
		parameters.put("hospitalName", resSuccessInfo.getHospital());//院区名字
		parameters.put("sectionId", resSuccessInfo.getSectionId());//科室id
		parameters.put("sectionName", resSuccessInfo.getSection());//科室名字
		// The doctor fields go out as empty strings; every other value comes from resSuccessInfo.
		parameters.put("doctorId", "");//医生id
		parameters.put("doctorName", "");//医生名字
		parameters.put("patientCard", resSuccessInfo.getPatientCard());//就诊人就诊卡号
		parameters.put("patientName", resSuccessInfo.getPatientName());//就诊人名字
		parameters.put("startTime", resSuccessInfo.getStartTime());//预约开始时间
		parameters.put("endTime", resSuccessInfo.getEndTime());//预约结束时间
		http.httpRequest(2321, parameters);
		if (mPopupDialog != null&&!mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	@Override
	protected void onPostHandle(int RequestCode, Object ResultData, boolean success,
			int resultType, String resultMsg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(RequestCode, ResultData, success, resultType, resultMsg);
		Gson gson = new Gson();
		if (success) {
			switch (RequestCode) {
			case 2321:
				try {
					JSONObject mjobject = new JSONObject(ResultData.toString());
					// Success is read from the nested result object, not from the success flag
					// alone. A reply without that object throws, and the exception is only logged.
					JSONObject mmjobject = mjobject.getJSONObject("result");
					String result = mmjobject.optString("result");//1：成功
					if("1".equals(result)){
						Toast.makeText(ReservationSuccessActivity.this, "已取消预约", Toast.LENGTH_SHORT).show();
						// Result code 3 tells the caller that the appointment was cancelled.
						setResult(3,new Intent());
						finish();
					}else {
						// When a reply arrives but reports another result, the server's message is
						// shown instead.
						Toast.makeText(ReservationSuccessActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}else {
			switch (RequestCode) {
			case 2321:
				Toast.makeText(ReservationSuccessActivity.this, "取消预约失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		// Same result code as the back button, so both ways out return 2 to the caller.
		setResult(2,new Intent());
		super.onBackPressed();
	}
	
	
}
